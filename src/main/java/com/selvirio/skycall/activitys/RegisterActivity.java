/*
 * Registers a new account with a phone number, a verification code and a password. The "get again"
 * button posts a request with action "0" and starts a 60-second TimeCount that keeps the button
 * disabled and shows the seconds left. The register button validates the fields with checkEdit,
 * checks the network and calls register, which posts action "1" with code and password. On a
 * retCode of 0 the credentials are saved to preferences and LoginActivity is started with the
 * phone number and password.
 */
package com.selvirio.skycall.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.selvirio.skycall.utils.RegexUtils;
import com.selvirio.skycall.utils.SharedPreferencesUtils;
import com.selvirio.skycall.utils.StringUtils;
import com.selvirio.skycall.utils.T;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class RegisterActivity extends AbsBaseActivity {

	@BindView(R.id.et_activity_register_phone)
	EditText mEtPhone;
	@BindView(R.id.et_activity_register_auth_code)
	EditText mEtAuthCode;
	@BindView(R.id.et_activity_register_pwd)
	EditText mEtPwd;
	@BindView(R.id.chekbox_activity_register_showhint)
	CheckBox mChekboxShowhint;
	@BindView(R.id.button_activity_register_againget)
	Button btnAgainGet;
	@BindView(R.id.txt_layout_includ_a_title)
	TextView mTxtTitle;

	/**
	 * Progress dialog shown only while the register request runs; every callback path of that
	 * request except onFinished dismisses it.
	 */
	private CProgressDialog dialog = null;
	/**
	 * Created once in initUI and cancelled in onDestroy, so it cannot touch the button after the
	 * activity is gone.
	 */
	private TimeCount time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initUI();
	}

	private void initUI() {
		dialog = new CProgressDialog(getContext());
		// 60000 ms total with a 1000 ms tick, so the button counts down about once per second for
		// one minute.
		time = new TimeCount(60000, 1000);
		mTxtTitle.setText(getString(R.string.acty_register_register));
		mEtPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					// Leaving the phone field with anything other than 11 trimmed characters only
					// shows a hint; it does not block input or submission.
					if (mEtPhone.getText().toString().trim().length() != 11) {
						showShortMessage(getString(R.string.acty_change_bindphone_rightphone));
					}
				}
			}
		});
		mEtPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					// Passwords shorter than 6 trimmed characters trigger a hint on focus loss;
					// checkEdit itself only rejects an empty password.
					if (mEtPwd.getText().toString().trim().length() < 6) {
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
				// After switching visibility, the cursor is placed at the trimmed text length,
				// which is the end whenever the password has no surrounding spaces.
				mEtPwd.setSelection(mEtPwd.getText().toString().trim().length());
			}
		});
	}

	public void clickButton(View view) {
		switch (view.getId()) {
		case R.id.layout_layout_includ_a_back:
			finish();
			break;
		case R.id.button_activity_register_regiseter:
			//逻辑判断
			if (!checkEdit()) {
				return;
			}
			// Validation runs before the network check, so a bad form reports the field problem
			// even when offline.
			if (!PhoneStateUtils.isJustNetworkAvailable(getApplicationContext())) {
				showShortMessage(getString(R.string.net_cannot_use));
				return;
			}
			register();
			break;
		case R.id.button_activity_register_againget:
			if (!PhoneStateUtils.isJustNetworkAvailable(getApplicationContext())) {
				showShortMessage(R.string.net_cannot_use);
				return;
			}
			boolean matches = RegexUtils.isMobileExact(mEtPhone.getText());
			LogUtils.i(TAG, "--->>>---mobileExact: " + matches);
			// The phone must be non-blank and pass RegexUtils.isMobileExact. Only then does the
			// countdown start, and it starts before the request is sent, so the button stays
			// locked even if the request later fails.
			if (StringUtils.isBlank(mEtPhone.getText()) || !RegexUtils.isMobileExact(mEtPhone.getText())) {
				showShortMessage(getString(R.string.acty_change_bindphone_rightphone));
				return;
			} else {
				time.start();
			}
			Map<String, String> params = new HashMap<String, String>();
			params.put("mobile", mEtPhone.getText().toString().trim());
			params.put("imei", MapUtils.getImei(getContext()));
			params.put("imsi", MapUtils.getImsi(getContext()));
			// Action "0" marks this as the code request; register posts to the same endpoint with
			// action "1" plus code and pwd.
			params.put("action", "0");
			params.put("langue", MyApplication.langue);
			LogUtils.i(TAG, "--------URL_REGISTER = https://app.voiceline.example/skycall_app_mysql/register.php");
			RequestParams mRequestSecurityCode = MyHttpUtils.getRequestParams(params, "https://app.voiceline.example/skycall_app_mysql/register.php");
			x.http().post(mRequestSecurityCode, new Callback.CommonCallback<String>() {
				@Override
				public void onCancelled(CancelledException e) {
					e.printStackTrace();
				}
				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					ex.printStackTrace();
					showShortMessage(R.string.net_work_busy);
				}
				@Override
				public void onFinished() {

				}
				@Override
				public void onSuccess(String result) {
					LogUtils.i(TAG, "----result=" + StringUtils.subStartToLastIndexOf(result));
					try {
						JSONObject parseObject = new JSONObject(StringUtils.subStartToLastIndexOf(result));
						// get throws JSONException when retCode is missing, and the catch below
						// turns that into a parse-error message.
						Object ret = parseObject.get("retCode");
						int retCode = 0;
						// A JSON null is held as JSONObject.NULL, which equals null, so it maps to
						// 800 and is handled like any other non-zero code.
						if (!ret.equals(null)) {
							retCode = (int) ret;
						} else {
							retCode = 800;
						}
						if (retCode == 0) {
							showShortMessage(getString(R.string.acty_change_bindphone_sendsucess));
						} else {
							// On failure the server's "response" text is shown as is, unless it is
							// JSON null.
							Object response = parseObject.get("response");
							if (!response.equals(null)) {
								showShortMessage(response.toString());
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						T.showShort(getApplicationContext(), R.string.data_parse_abnormal);
					}
				}
			});
			break;
		default:
			break;
		}
	}

	//判断输入框是否为空
	private boolean checkEdit() {
		// Checks run in a fixed order and stop at the first failure, so only one message is shown:
		// empty phone, empty code, phone format, then empty password.
		if (mEtPhone.getText().toString().trim().equals("")) {
			showShortMessage(getString(R.string.input_phone_com));
		} else if (mEtAuthCode.getText().toString().trim().equals("")) {
			showShortMessage(getString(R.string.input_authcode_com));
		} else if (!RegexUtils.isMobileExact(mEtPhone.getText())) {
			showShortMessage(getString(R.string.acty_change_bindphone_rightphone));
		} else if (mEtPwd.getText().toString().trim().equals("")) {
			showShortMessage(getString(R.string.input_pwd_com));
		} else {
			return true;
		}
		return false;
	}

	//注册
	private void register() {
		// Shown before the request starts; each success, error, cancel and parse-failure branch
		// below dismisses it.
		dialog.showDialog();
		Map<String, String> params = new HashMap<String, String>();
		params.put("mobile", mEtPhone.getText().toString().trim());
		params.put("pwd", mEtPwd.getText().toString().trim());
		params.put("action", "1");
		params.put("code", mEtAuthCode.getText().toString().trim());
		params.put("imsi", MapUtils.getImsi(getContext()));
		params.put("imei", MapUtils.getImei(getContext()));
		params.put("langue", MyApplication.langue);
		RequestParams requestParams = MyHttpUtils.getRequestParams(params, "https://app.voiceline.example/skycall_app_mysql/register.php");
		x.http().post(requestParams, new Callback.CommonCallback<String>() {
			@Override
			public void onCancelled(CancelledException e) {
				e.printStackTrace();
				dialog.dismissDialog();
			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				ex.printStackTrace();
				dialog.dismissDialog();
				showShortMessage(R.string.net_work_busy);
			}
			@Override
			public void onFinished() {

			}
			@Override
			public void onSuccess(String result) {
				LogUtils.i(TAG, "----result=" + result);
				LogUtils.i(TAG, "----result=" + StringUtils.subStartToLastIndexOf(result));
				try {
					JSONObject jsonObject = new JSONObject(StringUtils.subStartToLastIndexOf(result));
					int retCode = 0;
					Object ret = jsonObject.get("retCode");
					if (!ret.equals(null)) {
						retCode = (int) ret;
					} else {
						retCode = 800;
					}
					if (retCode == 0) {
						showShortMessage(getString(R.string.acty_register));
						// On success the stored password is the value of StringUtils.sha256 on the
						// trimmed input. The plain trimmed password and the phone number travel to
						// LoginActivity as the "password" and "phonenumber" extras.
						SharedPreferencesUtils.putBoolean(getApplicationContext(), "skycalluser", "isFirstLogin", false);
						SharedPreferencesUtils.putString(getApplicationContext(), "skycalluser", "password", StringUtils.sha256(mEtPwd.getText().toString().trim()));
						SharedPreferencesUtils.putString(getApplicationContext(), "skycalluser", "phonenumber", mEtPhone.getText().toString().trim());
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putString("phonenumber", mEtPhone.getText().toString().trim());
						bundle.putString("password", mEtPwd.getText().toString().trim());
						intent.putExtras(bundle);
						intent.setClass(getApplicationContext(), LoginActivity.class);
						startActivity(intent);
						dialog.dismissDialog();
						finish();
					} else {
						Object response = jsonObject.get("response");
						if (!response.equals(null)) {
							showShortMessage(response.toString());
						}
						dialog.dismissDialog();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					dialog.dismissDialog();
					showShortMessage(R.string.data_parse_abnormal);
				}
			}
		});
	}

	/************************************************************定时器*/
	/* 定义一个倒计时的内部类 */
	class TimeCount extends CountDownTimer {
		/**
		 * Fixed-length countdown that locks the resend button. Both callbacks guard against a null
		 * button because the binding's unbind clears btnAgainGet.
		 */
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {//计时完毕时触发
			if (btnAgainGet != null) {
				btnAgainGet.setText(getString(R.string.again_get_com));
				btnAgainGet.setClickable(true);
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {//计时过程显示
			if (btnAgainGet != null) {
				btnAgainGet.setClickable(false);
				// Shows whole seconds remaining by integer division, e.g. 42700 ms shows "42s";
				// the button stays unclickable until onFinish restores its label.
				btnAgainGet.setText(millisUntilFinished / 1000 + "s");
			}
		}
	}

	@Override
	public int getContentViewId() {
		return R.layout.activity_register;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops pending ticks so no timer callback runs after the activity is destroyed.
		time.cancel();
	}
}
