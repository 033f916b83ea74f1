/*
 * Resets a forgotten password with two requests to one server address: a code request (type "0")
 * from the get-code button, then a reset (type "1") that carries the phone, code and new password.
 * Both requests read the same inputs. The reset is sent only after checkEdit finds every field
 * filled and the network is available. A 60-second TimeCount locks the get-code button while it
 * runs, and onDestroy cancels it. A successful reset stores the phone, a password digest and a
 * cleared first-login flag, then opens LoginActivity and finishes this screen.
 */
package com.selvirio.skycall.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.selvirio.skycall.R;
import com.selvirio.skycall.application.MyApplication;
import com.selvirio.skycall.base.AbsBaseActivity;
import com.selvirio.skycall.dialogs.CProgressDialog;
import com.selvirio.skycall.utils.LogUtils;
import com.selvirio.skycall.utils.MapUtils;
import com.selvirio.skycall.utils.MyHttpUtils;
import com.selvirio.skycall.utils.PhoneStateUtils;
import com.selvirio.skycall.utils.SharedPreferencesUtils;
import com.selvirio.skycall.utils.StringUtils;
import com.selvirio.skycall.utils.T;
import com.selvirio.skycall.view.ClearEditText;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * describe:忘记密码界面
 */
public class ForgetPwdActivity extends AbsBaseActivity {

    /**
     * These fields are filled by id through ForgetPwdActivity_ViewBinding. They stay null before
     * binding and after unbind, so initUI can use them only once they are bound.
     */
    @BindView(R.id.txt_layout_includ_a_title)
    TextView mTxtTitle;
    @BindView(R.id.et_activity_forget_pwd_phone)
    ClearEditText mEtPhone;
    @BindView(R.id.et_activity_forget_pwd_auth_code)
    EditText mEtAuthCode;
    @BindView(R.id.button_activity_forget_pwd_againget)
    Button btnAgainGet;
    @BindView(R.id.et_activity_forget_pwd_pwd)
    EditText mEtPwd;
    @BindView(R.id.chekbox_activity_forget_pwd_showhint)
    CheckBox mChekboxShowhint;


    //定义倒计时
    private TimeCount time;

    /**
     * Only resetPwd uses this dialog. Every outcome of its request (success, server error, parse
     * failure, network error, cancel) dismisses it, so the spinner from the start of resetPwd does
     * not stay on screen.
     */
    private CProgressDialog dialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
    }

    private void initUI() {
        dialog = new CProgressDialog(getContext());
        // The countdown runs 60000 ms in 1000 ms steps, so there are about 60 ticks. onTick shows
        // whole seconds left; for example, 42500 ms remaining reads "42s".
        time = new TimeCount(60000, 1000);
        mTxtTitle.setText(getString(R.string.acty_forget_pwd));
        mEtPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // This check runs only when the field loses focus, and it only warns. A trimmed
                // password of 5 characters shows the message, but nothing here stops the user from
                // submitting.
                if (!hasFocus) {
                    String pwd = mEtPwd.getText().toString().trim();
                    if (pwd.length() < 6) {
                        showShortMessage(getString(R.string.acty_changepwd_pwd_no_six));
                    }
                }
            }
        });

        mChekboxShowhint.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    //显示密码
                    mEtPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    //隐藏密码
                    mEtPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                // Changing the input type can move the cursor, so it is put back at the end of the
                // trimmed text. For "abc123 " (7 characters) the cursor lands at 6, before the
                // trailing space.
                Editable mText = mEtPwd.getText();
                mEtPwd.setSelection(mText.toString().trim().length());//设光标在最后
            }
        });
    }

    /**
     * Acts on the clicked view's id; any id not listed here does nothing.
     */
    public void clickButton(View v) {
        switch (v.getId()) {
            case R.id.layout_layout_includ_a_back://返回
                finish();
                break;
            case R.id.button_activity_forget_pwd_againget://重新获取验证码
                if (!PhoneStateUtils.isJustNetworkAvailable(getApplicationContext())) {
                    showShortMessage(R.string.net_cannot_use);
                    return;
                }
                // The countdown starts before the request is sent and keeps running whatever the
                // server replies, so the button stays locked for the full minute.
                time.start();
                Map<String, String> params = new HashMap<>();
                params.put("mobile", mEtPhone.getText().toString().trim());
                params.put("imei", MapUtils.getImei(getContext()));
                params.put("imsi", MapUtils.getImsi(getContext()));
                // Type "0" marks the code request; resetPwd sends type "1" to the same address.
                params.put("type", "0");
                params.put("langue", MyApplication.langue);
                RequestParams requestParams = MyHttpUtils.getRequestParams(params,
                        "https://app.callservice.example/call_app_mysql/set/forget_pwd.php");
                x.http().post(requestParams, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.i(TAG, "----result=" + StringUtils.subStartToLastIndexOf(result));
                        try {
                            JSONObject jsonObject = new JSONObject(StringUtils.subStartToLastIndexOf(result));
                            Object obj_result = jsonObject.get("retCode");
                            // JSONObject.NULL equals null, so a JSON null retCode becomes 800 and
                            // goes to the else branch. If the retCode or response key is missing,
                            // get throws JSONException, which the catch below handles.
                            int retcode = obj_result.equals(null) ? 800 : (int) obj_result;
                            if (retcode == 0) {
                                showShortMessage(getString(R.string.acty_change_bindphone_sendsucess));
                            } else {
                                // The server's response text is shown as it arrives; a JSON null
                                // response shows no message.
                                Object obj = jsonObject.get("response");
                                if (!obj.equals(null)) {
                                    showShortMessage(obj.toString());
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            T.showShort(getApplicationContext(), R.string.data_parse_abnormal);
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // A network failure only shows the busy message; the countdown started
                        // above keeps running.
                        ex.printStackTrace();
                        showShortMessage(R.string.net_work_busy);
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
                        cex.printStackTrace();
                    }

                    @Override
                    public void onFinished() {

                    }
                });
                break;
            case R.id.button_activity_forget_pwd_submit://提交
                // Empty fields are checked before the network, so an empty field is reported even
                // when the device is offline.
                if (!checkEdit()) {
                    return;
                }
                if (!PhoneStateUtils.isJustNetworkAvailable(getApplicationContext())) {
                    showShortMessage(getString(R.string.net_cannot_use));
                    return;
                }
                resetPwd();
                break;
        }
    }

    /**
     * Returns true only when the phone, code and password are all non-empty after trimming. Fields
     * are checked in that order, and only the first empty one gets its message. For example, with
     * the phone filled and the code blank, it shows the code message and returns false whatever
     * the password holds.
     */
    private boolean checkEdit() {
        if (mEtPhone.getText().toString().trim().equals("")) {
            showShortMessage(getString(R.string.input_phone_com));
        } else {
            if (mEtAuthCode.getText().toString().trim().equals("")) {
                showShortMessage(getString(R.string.input_authcode_com));
            } else {
                if (mEtPwd.getText().toString().trim().equals("")) {
                    showShortMessage(getString(R.string.input_pwd_com));
                } else {
                    return true;
                }

            }
        }
        return false;
    }

    /**
     * Sends the reset request; the progress dialog stays up until one of the callbacks below
     * dismisses it.
     */
    private void resetPwd() {
        dialog.showDialog();
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mEtPhone.getText().toString().trim());
        params.put("new_pwd", mEtPwd.getText().toString().trim());
        // Type "1" marks the reset, as opposed to the code request's "0".
        params.put("type", "1");
        params.put("code", mEtAuthCode.getText().toString().trim());
        params.put("imsi", MapUtils.getImsi(getContext()));
        params.put("imei", MapUtils.getImei(getContext()));
        params.put("langue", MyApplication.langue);
        RequestParams requestParams = MyHttpUtils.getRequestParams(params,
                "https://app.callservice.example/call_app_mysql/set/forget_pwd.php");
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i(TAG, "----result=" + StringUtils.subStartToLastIndexOf(result));
                try {
                    JSONObject jsonObject = new JSONObject(StringUtils.subStartToLastIndexOf(result));
                    Object obj_result = jsonObject.get("retCode");
                    int retcode = obj_result.equals(null) ? 800 : (int) obj_result;
                    if (retcode == 0) {
                        // These values are written only when retCode is 0, all into the
                        // "skycalluser" preferences: first-login is set to false, the
                        // StringUtils.sha256 value of the trimmed password is saved, and the
                        // trimmed phone is saved.
                        SharedPreferencesUtils.putBoolean(getApplicationContext(), "skycalluser", "isFirstLogin", false);
                        //保存密码的摘要和手机号
                        SharedPreferencesUtils.putString(getApplicationContext(), "skycalluser", "password", StringUtils.sha256(mEtPwd.getText().toString().trim()));
                        SharedPreferencesUtils.putString(getApplicationContext(), "skycalluser", "phonenumber", mEtPhone.getText().toString().trim());
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("phonenumber", mEtPhone.getText().toString().trim());
                        // LoginActivity receives the trimmed phone and the plain trimmed password
                        // as extras.
                        bundle.putString("password", mEtPwd.getText().toString().trim());
                        intent.putExtras(bundle);
                        intent.setClass(getApplicationContext(), LoginActivity.class);
                        startActivity(intent);
                        // The dialog is dismissed before finish() so it is not left on the
                        // finishing activity.
                        dialog.dismissDialog();
                        finish();
                    } else {
                        // For a non-zero retCode the activity stays open so the user can correct
                        // the input and submit again.
                        Object obj = jsonObject.get("response");
                        if (!obj.equals(null)) {
                            showShortMessage(obj.toString());
                        }
                        dialog.dismissDialog();
                    }
                } catch (JSONException e) {
                    // This catch is also reached when retCode or response is absent from the
                    // reply, so the dialog must be dismissed here too.
                    e.printStackTrace();
                    dialog.dismissDialog();
                    showShortMessage(R.string.data_parse_abnormal);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                dialog.dismissDialog();
                showShortMessage(R.string.net_work_busy);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                cex.printStackTrace();
                // A cancelled request also dismisses the dialog, the same as the other outcomes.
                dialog.dismissDialog();
            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_forget_pwd;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so no further ticks or onFinish touch this screen's button after it
        // is destroyed.
        time.cancel();
    }

    //60秒的计时内部类
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // btnAgainGet is null once the bindings are cleared, so both callbacks check it before
            // use.
            if (btnAgainGet != null) {
                btnAgainGet.setText(getString(R.string.again_get_com));
                // Re-enables the button that onTick disables on every tick, and restores its
                // label.
                btnAgainGet.setClickable(true);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            if (btnAgainGet != null) {
                btnAgainGet.setClickable(false);
                btnAgainGet.setText(millisUntilFinished / 1000 + "s");
            }
        }
    }
}
