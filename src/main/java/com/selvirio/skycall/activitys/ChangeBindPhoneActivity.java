/*
 * Lets the user change the phone number bound to the account through a two-step exchange with one
 * endpoint. The resend button checks the network and an 11-character number, starts a 60-second
 * countdown that locks it, and posts action "0" to ask for a verification code. The submit button
 * requires a non-empty number and code, shows a progress dialog and posts action "1" with the
 * code. On success it stores the number locally, notifies other screens over EventBus and
 * finishes. The countdown is created in initUI and cancelled in onDestroy.
 */
package com.selvirio.skycall.activitys;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.selvirio.skycall.R;
import com.selvirio.skycall.application.MyApplication;
import com.selvirio.skycall.base.AbsBaseActivity;
import com.selvirio.skycall.dialogs.CProgressDialog;
import com.selvirio.skycall.events.BindPhoneEvnets;
import com.selvirio.skycall.events.MineFragmentEvent;
import com.selvirio.skycall.utils.JsonHelper;
import com.selvirio.skycall.utils.LogUtils;
import com.selvirio.skycall.utils.MapUtils;
import com.selvirio.skycall.utils.MyHttpUtils;
import com.selvirio.skycall.utils.PhoneStateUtils;
import com.selvirio.skycall.utils.SharedPreferencesUtils;
import com.selvirio.skycall.utils.StringUtils;
import com.selvirio.skycall.utils.T;
import com.selvirio.skycall.view.ClearEditText;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 更换绑定手机号码
 * 
 */
public class ChangeBindPhoneActivity extends AbsBaseActivity {
	
	@BindView(R.id.txt_layout_includ_a_title)
	TextView mTxtTitle;
	
	@BindView(R.id.et_change_bind_phne_phone)
	ClearEditText mEtPhone;
	
	@BindView(R.id.et_change_bind_phne_auth_code)
	EditText mEtAuthCode;
	
	@BindView(R.id.button_change_bind_phne_againget)
	Button btnAgainGet;
	
	
	// 定义一个倒计时的内部类
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			if (btnAgainGet != null) {
				// Restores the label and makes the button clickable again once the full countdown
				// has run.
				btnAgainGet.setText(getString(R.string.again_get_com));
				btnAgainGet.setClickable(true);
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			if (btnAgainGet != null) {
				btnAgainGet.setClickable(false);
				// Integer division floors the remaining time. For example, 59,400 ms gives 59400 /
				// 1000 = 59, so the button shows "59s".
				btnAgainGet.setText(millisUntilFinished / 1000 + "s");
			}
		}
	}

	
	private CProgressDialog dialog = null;

	private TimeCount time;	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initUI();
	}
	
	/**
	 * 初始化组件
	 */
	private void initUI() {
		dialog = new CProgressDialog(getContext());
		// A total of 60000 ms with 1000 ms ticks, so the label changes about once per second.
		time = new TimeCount(60000, 1000);
		mTxtTitle.setText(getString(R.string.acty_bingphone_changephone));
		mEtPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			// 监听控件是否获得焦点的事件
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The check runs only when the field loses focus and only tests the trimmed
				// length, so any 11 characters pass. It only shows a message and blocks nothing.
				if (hasFocus == false) {
					if (mEtPhone.getText().toString().trim().length() != 11) {
						showShortMessage(getString(R.string.acty_change_bindphone_rightphone));
					}
				}
			}
		});
	}
	
	public void clickButton(View view) {
		switch (view.getId()) {
		case R.id.layout_layout_includ_a_back:
			finish();
			break;
		
		case R.id.button_change_bind_phne_againget:
			if (!PhoneStateUtils.isJustNetworkAvailable(
					getApplicationContext())) {
				showShortMessage(R.string.net_cannot_use);
				return;
			}
			if (mEtPhone.getText().toString().trim().length() != 11) {
				showShortMessage(getString(R.string.acty_change_bindphone_rightphone));
				return;
			}
			
			// The countdown starts before the request is sent, so the button stays locked for 60
			// seconds even if the request fails or gets no answer.
			time.start();
			//把标准信息在放在HashMap中，传到接口
		    Map<String, String> hashMap = MapUtils.getMyMapAccountId(getContext());
			hashMap.put("mobile", mEtPhone.getText().toString().trim());
			//0 发送验证码请求 1 绑定
			hashMap.put("action", "0");
			hashMap.put("langue", MyApplication.langue);
	        String mapToJson = JsonHelper.mapToJson(hashMap);
	        LogUtils.i(TAG, "-----------------------s=" + mapToJson);
	        //服务器接口
			String urlPath = "https://app.voiceline.example/skycall_app_mysql/set/user_bind_mobile.php";	
	        RequestParams requestParams = MyHttpUtils.getRequestParams(hashMap, urlPath);
	        //向服务器传递，并获得服务器响应数据
		    x.http().post(
					requestParams,
					new Callback.CommonCallback<String>() {
						@Override
						public void onSuccess( String result) {
							LogUtils.i(TAG,"----result="+StringUtils.subStartToLastIndexOf(result));
							
							try {
								//解析数据
								JSONObject jsonObject = new JSONObject(
										StringUtils.subStartToLastIndexOf(result));
								//获得服务器的响应
								Object object = jsonObject
										.get("retCode");
								//判断请求是否成功
								int code = object.equals(null) ? 800 : (int) object;
								// As in bindPhone, a JSON null retCode becomes 800 and takes the
								// default branch. A missing retCode or response throws
								// JSONException, which is caught below.
								switch (code) {
								//请求成功
									case 0:
										showShortMessage(getString(R.string.acty_change_bindphone_sendsucess));
										break;
									//操作失败
									default:
										object = jsonObject
												.get("response");
										// JSONObject.NULL equals null, so a JSON null response
										// shows no message.
										if (!object.equals(null)) {
											showShortMessage(object.toString()); 
										}
										break;
								}
							} catch (JSONException e) {
								e.printStackTrace();
								T.showShort(getApplicationContext(), R.string.data_parse_abnormal);
							}
						}
						@Override
						public void onError(Throwable ex, boolean isOnCallback) {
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
			
		case R.id.button_change_bind_phne_submit:
			// Only emptiness is checked here. The 11-character check applies to the resend path
			// and the focus listener, and the network is checked only after both fields pass.
			if (checkEdit()) {
				if (!PhoneStateUtils.isJustNetworkAvailable(
						getApplicationContext())) {
					showShortMessage(getString(R.string.net_cannot_use));
					return;
				}
			bindPhone();
			}
			break;
		}
	
	}

	/**
	 * 提交绑定手机号码
	 * 与发送验证码使用同一个接口
	 */
	private void bindPhone() {
		// Every outcome below closes the dialog itself: success, server failure, parse error,
		// network error and cancel. onFinished does not close it.
		dialog.showDialog();
		//把标准信息在放在HashMap中，传到接口
		Map<String, String> hashMap = MapUtils.getMyMapAccountId(getContext());
		hashMap.put("mobile", mEtPhone.getText().toString().trim());
		//1 设置绑定 0 发送绑定验证码
		hashMap.put("action", "1");
		hashMap.put("code", mEtAuthCode.getText().toString().trim());
		hashMap.put("langue", MyApplication.langue);
		//服务器接口
		String urlPath = "https://app.voiceline.example/skycall_app_mysql/set/user_bind_mobile.php";
		RequestParams params = MyHttpUtils.getRequestParams(hashMap, urlPath);
		//向服务器传递，并获得服务器响应数据
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				LogUtils.i(TAG,"----result="+StringUtils.subStartToLastIndexOf(result));
				try {
					//解析数据
					JSONObject jsonObject = new JSONObject(
							StringUtils.subStartToLastIndexOf(result));
					//获得服务器的响应
					Object object = jsonObject.get("retCode");
					//判断请求是否成功
					int code = object.equals(null) ? 800 : (int) object;
					// On code 0 the trimmed number is saved under the preference keys that
					// CallWaitActivity later reads as the caller. Both events carry the same
					// number, and the screen finishes only after the dialog is dismissed.
					switch (code) {
					//请求成功
						case 0:
							//向SharedPreferences写入绑定的手机号码
							SharedPreferencesUtils.putString(getApplicationContext(),
									"skycalluser", "phonenumber", mEtPhone.getText().toString().trim());
							//向我的fragment发送一个信息，做出相应改变
							MineFragmentEvent event = new MineFragmentEvent(2);
							event.setPhone(mEtPhone.getText().toString().trim());
							EventBus.getDefault().post(event);
							//向bindphneactivity发送一个信息，进行关闭操作
							BindPhoneEvnets phoneEvnets = new BindPhoneEvnets(1);
							phoneEvnets.setPhnne(mEtPhone.getText().toString().trim());
							EventBus.getDefault().post(phoneEvnets);
							dialog.dismissDialog();
							finish();
							break;
						//操作失败
						default:
							object = jsonObject.get("response");
							//向对话框发送信息
							if (!object.equals(null)) {
								showShortMessage(object.toString());
							}
							dialog.dismissDialog();
							break;
					}
				} catch (JSONException e) {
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
				dialog.dismissDialog();
			}

			@Override
			public void onFinished() {

			}
		});
	}

	/**
	 * 判断输入的信息是否合法；
	 */
	private boolean checkEdit() {
		boolean flag = false;
		// Both fields are trimmed first, so input made only of spaces counts as empty. When both
		// fields are empty, only the phone message is shown.
		if (mEtPhone.getText().toString().trim().equals("")) {
			showShortMessage(getString(R.string.input_phone_com));
		} else if (mEtAuthCode.getText().toString().trim().equals("")) {
			showShortMessage(getString(R.string.input_authcode_com));
		} else {
			flag = true;
		}
		return flag;
	}


	@Override
	public int getContentViewId() {
		return R.layout.activity_change_bind_phone;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops further ticks from touching the button after the screen is gone.
		time.cancel();
	}
}
