/*
 * Shows the account's phone, balance and avatar from the "skycalluser" preferences and turns each
 * settings button into either a new screen or a server request. Requests go through post(), which
 * adds the language, parses the reply and runs an OnResult only when retCode is 0; otherwise it
 * shows the reply text or an error message. EventBus events of type 2 and 4 update the phone and
 * balance while the view exists. The subscription starts in onActivityCreated and ends in
 * onDestroyView. The update, feedback and password flows use MyAlertDialog.
 */
package com.selvirio.skycall.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.selvirio.skycall.R;
import com.selvirio.skycall.activitys.AboutActivity;
import com.selvirio.skycall.activitys.BindPhoneActivity;
import com.selvirio.skycall.activitys.CallTypeActivity;
import com.selvirio.skycall.activitys.GlobalAnswerActivity;
import com.selvirio.skycall.activitys.LanguageActivity;
import com.selvirio.skycall.activitys.LeakageToRemindActivity;
import com.selvirio.skycall.activitys.LoginActivity;
import com.selvirio.skycall.activitys.RateQueryActivity;
import com.selvirio.skycall.application.MyApplication;
import com.selvirio.skycall.base.AbsBaseFragment;
import com.selvirio.skycall.dialogs.MyAlertDialog;
import com.selvirio.skycall.events.MineFragmentEvent;
import com.selvirio.skycall.linphone.LinphoneService;
import com.selvirio.skycall.utils.AppUtils;
import com.selvirio.skycall.utils.Constant;
import com.selvirio.skycall.utils.LogUtils;
import com.selvirio.skycall.utils.MapUtils;
import com.selvirio.skycall.utils.MyHttpUtils;
import com.selvirio.skycall.utils.SharedPreferencesUtils;
import com.selvirio.skycall.utils.StringUtils;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.x;

/**
 * 我的页面
 */
public class MineFragment extends AbsBaseFragment implements View.OnClickListener {

    /**
     * These views are set by binding in AbsBaseFragment.onCreateView and cleared in its
     * onDestroyView, so they are valid only while the view exists.
     */
    @BindView(R.id.image_fragment_mine_pic)
    ImageView mIvHead;
    @BindView(R.id.text_fragment_mine_phone)
    TextView mTextPhone;
    @BindView(R.id.btn_fragment_mine_feedback)
    Button mBtnFeedback;
    @BindView(R.id.layout_fragment_mine)
    RelativeLayout mLayoutMine;
    @BindView(R.id.txt_fragment_mine_account_balance)
    TextView mTxtBalance;
    @BindView(R.id.btn_fragment_mine_call_type)
    Button mBtnCallType;
    @BindView(R.id.btn_fragment_mine_bind_phone)
    Button mBtnBindPhone;
    @BindView(R.id.btn_fragment_mine_updata)
    Button mBtnUpdata;
    @BindView(R.id.btn_fragment_mine_about)
    Button mBtnAbout;
    @BindView(R.id.btn_fragment_mine_change_pwd)
    Button mBtnChangePwd;
    @BindView(R.id.btn_fragment_mine_exit)
    Button mBtnExit;
    @BindView(R.id.btn_fragment_mine_language)
    Button mBtnLanguage;
    @BindView(R.id.btn_fragment_contant_us)
    Button mBtnContantUs;
    @BindView(R.id.btn_fragment_mine_rate_query)
    Button mBtnRateQuery;
    @BindView(R.id.btn_fragment_mine_global_answer)
    Button mBtnGlobalAnswer;
    @BindView(R.id.btn_fragment_mine_leakage_to_remind)
    Button mBtnLeakageToRemind;

    //服务器返回数据后的处理
    private interface OnResult {
        /**
         * Runs only for replies whose retCode is 0. A JSONException thrown here is caught in post
         * and shown as a parse error.
         */
        void onResult(JSONObject json) throws JSONException;
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registration here pairs with the unregister in onDestroyView, so events arrive only
        // while the bound views exist. The isRegistered check avoids registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Values come from the skycalluser preferences, so the screen shows cached data until an
        // event or a request updates it.
        mTextPhone.setText(SharedPreferencesUtils.getString(getActivity(), "skycalluser", "phonenumber"));
        String balance = SharedPreferencesUtils.getString(getActivity(), "skycalluser", "surplusmoney");
        // The unit string is appended only when a balance is stored. For example, a stored "20"
        // shows as 20 followed by the unit; with no stored value the text is left unchanged.
        if (!TextUtils.isEmpty(balance)) {
            mTxtBalance.setText(balance + getString(R.string.frag_recharge_unit));
        }
        String headicon = SharedPreferencesUtils.getString(getActivity(), "skycalluser", "headicon");
        if (!TextUtils.isEmpty(headicon)) {
            // The avatar is loaded only when an image address is stored.
            x.image().bind(mIvHead, headicon);
        }
        // Twelve buttons share this fragment as their click listener, and onClick tells them apart
        // by id. The head image and mLayoutMine get no listener here.
        View[] buttons = {mBtnCallType, mBtnBindPhone, mBtnUpdata, mBtnAbout, mBtnChangePwd, mBtnExit, mBtnLanguage,
                mBtnContantUs, mBtnRateQuery, mBtnGlobalAnswer, mBtnLeakageToRemind, mBtnFeedback};
        for (View button : buttons) {
            button.setOnClickListener(this);
        }
    }

    /**
     * 类型2：绑定手机号已更换；类型4：余额已更新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MineFragmentEvent event) {
        if (event == null) {
            return;
        }
        // Type 2 only updates the text. Type 4 also saves the balance, so the next
        // onActivityCreated shows it. Other types are ignored.
        switch (event.getType()) {
            case 2:
                mTextPhone.setText(event.getPhone());
                break;
            case 4:
                SharedPreferencesUtils.putString(getActivity(), "skycalluser", "surplusmoney", event.getBalance());
                mTxtBalance.setText(event.getBalance() + getString(R.string.frag_recharge_unit));
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Seven ids open another screen, three start the update, feedback or password flows, and
        // contact-us and exit call the server directly.
        switch (v.getId()) {
            case R.id.btn_fragment_mine_call_type:
                startActivity(new Intent(getActivity(), CallTypeActivity.class));
                break;
            case R.id.btn_fragment_mine_bind_phone:
                startActivity(new Intent(getActivity(), BindPhoneActivity.class));
                break;
            case R.id.btn_fragment_mine_about:
                startActivity(new Intent(getActivity(), AboutActivity.class));
                break;
            case R.id.btn_fragment_mine_language:
                startActivity(new Intent(getActivity(), LanguageActivity.class));
                break;
            case R.id.btn_fragment_mine_rate_query:
                startActivity(new Intent(getActivity(), RateQueryActivity.class));
                break;
            case R.id.btn_fragment_mine_global_answer:
                startActivity(new Intent(getActivity(), GlobalAnswerActivity.class));
                break;
            case R.id.btn_fragment_mine_leakage_to_remind:
                startActivity(new Intent(getActivity(), LeakageToRemindActivity.class));
                break;
            case R.id.btn_fragment_mine_updata:
                checkUpdate();
                break;
            case R.id.btn_fragment_mine_feedback:
                feedback();
                break;
            case R.id.btn_fragment_mine_change_pwd:
                changePwd();
                break;
            case R.id.btn_fragment_contant_us:
                post(Constant.URL_CONTANT_US, MapUtils.getMyMapAccountId(getActivity()), new OnResult() {
                    @Override
                    public void onResult(JSONObject json) throws JSONException {
                        // json.getString throws when response is missing, which ends in the
                        // parse-error message instead of an empty dialog.
                        new MyAlertDialog(getActivity()).builder().setTitle(getString(R.string.mine_contact_us))
                                .setMsg(json.getString("response")).setPositiveButton(getString(R.string.mine_sure), null).show();
                    }
                });
                break;
            case R.id.btn_fragment_mine_exit:
                post(Constant.URL_EXIT, MapUtils.getMyMapAccountId(getActivity()), new OnResult() {
                    @Override
                    public void onResult(JSONObject json) {
                        // Runs only after the server accepts the logout; on any failure the user
                        // stays logged in. The login flag is cleared first, then the call service
                        // is stopped, the login screen opened and the host activity finished.
                        SharedPreferencesUtils.putBoolean(getActivity(), "skycalluser", "isLogin", false);
                        getActivity().stopService(new Intent(getActivity(), LinphoneService.class));
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                        getActivity().finish();
                    }
                });
                break;
        }
    }

    /**
     * 检查更新：服务器版本号与安装的版本比较
     */
    private void checkUpdate() {
        // The server's version, size and download address are saved to preferences and then read
        // back for the comparison.
        post(Constant.URL_UPTATE_VERSION, MapUtils.getMyMapAccountId(getActivity()), new OnResult() {
            @Override
            public void onResult(JSONObject json) throws JSONException {
                // getString throws if any of the three keys is absent, which sends the handler to
                // the parse-error message.
                SharedPreferencesUtils.putString(getActivity(), "skycalluser", "app_version", json.getString("app_version"));
                SharedPreferencesUtils.putString(getActivity(), "skycalluser", "app_size", json.getString("app_size"));
                SharedPreferencesUtils.putString(getActivity(), "skycalluser", "download_url", json.getString("download_url"));
                String version = SharedPreferencesUtils.getString(getActivity(), "skycalluser", "app_version");
                final String url = SharedPreferencesUtils.getString(getActivity(), "skycalluser", "download_url");
                // This is plain text equality. An empty server version, or one equal to the
                // installed version, counts as up to date. Any other text offers the download,
                // e.g. server "2.1" against installed "2.0".
                if (TextUtils.isEmpty(version) || version.equals(AppUtils.getappVersion(getActivity()))) {
                    showShortMessage(R.string.mine_latest_version);
                    return;
                }
                new MyAlertDialog(getActivity()).builder().setTitle(getString(R.string.mine_new_version))
                        .setMsg(version + " (" + SharedPreferencesUtils.getString(getActivity(), "skycalluser", "app_size") + ")")
                        .setPositiveButton(getString(R.string.mine_download), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The download address is opened with ACTION_VIEW, so another app
                                // that handles the address, such as a browser, opens it.
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                            }
                        }).setNegativeButton(getString(R.string.mine_cancel), null).show();
            }
        });
    }

    /**
     * 意见反馈
     */
    private void feedback() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_edit, null);
        final EditText content = view.findViewById(R.id.et_dialog_edit_a);
        content.setHint(R.string.mine_feedback_hint);
        // The shared two-field layout is reused with its second field hidden.
        view.findViewById(R.id.et_dialog_edit_b).setVisibility(View.GONE);
        new MyAlertDialog(getActivity()).builder().setNoTitleView(view)
                .setPositiveButton(getString(R.string.mine_sure), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String, String> params = MapUtils.getMyMapAccountId(getActivity());
                        // The text is trimmed before sending. The dialog closes after this click
                        // whatever the server answers, since MyAlertDialog dismisses after its
                        // listener.
                        params.put("content", content.getText().toString().trim());
                        post(Constant.URL_FEEDBACK, params, new OnResult() {
                            @Override
                            public void onResult(JSONObject json) {
                                showShortMessage(json.optString("response"));
                            }
                        });
                    }
                }).setNegativeButton(getString(R.string.mine_cancel), null).show();
    }

    /**
     * 修改密码，新密码至少6位
     */
    private void changePwd() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_edit, null);
        final EditText oldPwd = view.findViewById(R.id.et_dialog_edit_a);
        final EditText newPwd = view.findViewById(R.id.et_dialog_edit_b);
        oldPwd.setHint(R.string.mine_old_pwd);
        newPwd.setHint(R.string.mine_new_pwd);
        new MyAlertDialog(getActivity()).builder().setNoTitleView(view)
                .setPositiveButton(getString(R.string.mine_sure), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final String pwd = newPwd.getText().toString().trim();
                        // Length is counted after trimming; for example, "abc12" (5 characters) is
                        // rejected with a message and no request is sent. The dialog still closes,
                        // because MyAlertDialog dismisses after every button listener.
                        if (pwd.length() < 6) {
                            showShortMessage(R.string.acty_changepwd_pwd_no_six);
                            return;
                        }
                        Map<String, String> params = MapUtils.getMyMapAccountId(getActivity());
                        params.put("old_pwd", oldPwd.getText().toString().trim());
                        params.put("new_pwd", pwd);
                        post(Constant.URL_CHANGE_PWD, params, new OnResult() {
                            @Override
                            public void onResult(JSONObject json) {
                                // Only after the server accepts the change is the result of
                                // StringUtils.sha256 on the new password stored under the password
                                // key, replacing the earlier stored value.
                                SharedPreferencesUtils.putString(getActivity(), "skycalluser", "password", StringUtils.sha256(pwd));
                                showShortMessage(json.optString("response"));
                            }
                        });
                    }
                }).setNegativeButton(getString(R.string.mine_cancel), null).show();
    }

    /**
     * Adds langue to the caller's map, changing that map in place, then sends the request built by
     * MyHttpUtils.getRequestParams with a callback. Success and error replies end in OnResult or a
     * short message; a cancellation is only logged.
     */
    private void post(String url, Map<String, String> params, final OnResult onResult) {
        params.put("langue", MyApplication.langue);
        x.http().post(MyHttpUtils.getRequestParams(params, url), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i(TAG, "----result=" + StringUtils.subStartToLastIndexOf(result));
                try {
                    // The raw reply goes through StringUtils.subStartToLastIndexOf before parsing,
                    // and this is the same text that is logged.
                    JSONObject json = new JSONObject(StringUtils.subStartToLastIndexOf(result));
                    // getInt throws when retCode is missing, which counts as a parse error. A
                    // non-zero code shows the server's response text, or an empty string if there
                    // is none.
                    if (json.getInt("retCode") == 0) {
                        onResult.onResult(json);
                    } else {
                        showShortMessage(json.optString("response"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showShortMessage(R.string.data_parse_abnormal);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                // Network failures show the busy message; showShortMessage drops it if the
                // fragment has been detached.
                showShortMessage(R.string.net_work_busy);
            }

            @Override
            public void onCancelled(CancelledException cex) {
                // Cancellation is only logged, with no message to the user.
                cex.printStackTrace();
            }

            @Override
            public void onFinished() {
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onActivityCreated, so a recreated view registers again.
        EventBus.getDefault().unregister(this);
    }
}
