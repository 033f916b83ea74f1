/*
 * Asks the server to set up a callback between the user's saved phone number and a number passed
 * in the intent, then plays a timed waiting sequence. onCreate reads the "phone" extra and sends
 * the request at once when it is non-empty. A success response schedules two delayed UI steps. A
 * network error, a non-zero code or an unparseable reply shows a message and finishes. The retry
 * button posts again with the same number, and pausing the screen finishes it, so the flow lasts
 * only while it is visible.
 */
package com.selvirio.skycall.activitys;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selvirio.skycall.R;
import com.selvirio.skycall.application.MyApplication;
import com.selvirio.skycall.base.AbsBaseActivity;
import com.selvirio.skycall.utils.JsonHelper;
import com.selvirio.skycall.utils.LogUtils;
import com.selvirio.skycall.utils.MapUtils;
import com.selvirio.skycall.utils.MyHttpUtils;
import com.selvirio.skycall.utils.SharedPreferencesUtils;
import com.selvirio.skycall.utils.StringUtils;
import com.selvirio.skycall.view.monindicator.MonIndicator;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 等待呼叫完成
 */

public class CallWaitActivity extends AbsBaseActivity {

	private Button buttonBack;

	private Button buttonAgainCall;

	private TextView textView1;

	private TextView textView2;

	private TextView textView3;

	private MonIndicator monIndicator;

	private String phone;

	private String dialerName;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 初始化界面
		initUI();
	}

	/**
	 * 初始化界面
	 */
	private void initUI() {
		buttonBack = findViewById(R.id.button_activity_call_wite_back);
		buttonAgainCall = findViewById(R.id.button_activity_call_wite_again_call);

		textView1 = findViewById(R.id.textView1_activity_call_wait);
		textView2 = findViewById(R.id.textView2_activity_call_wait);
		textView3 = findViewById(R.id.textView3_activity_call_wait);
		monIndicator = findViewById(R.id.monIndicator);
		monIndicator.setColors(new int[] { 0xFFFFFFFF, 0xFF577B8C,
				0xFFFFFFFF, 0xFF577B8C, 0xFFFFFFFF });

		// 获取传递过来的电话号码
		phone = (String) getIntent().getExtras().get("phone");
		// 设置拨号的发起方
		dialerName = (String) getIntent().getExtras().get("dialerName");

		// An empty or missing number sends no request.
		if (!TextUtils.isEmpty(phone)) {
			call(phone);
		}
	}

	/**
	 * 按钮点击事件
	 */
	public void clickButton(View view) {
		switch (view.getId()) {
		case R.id.button_activity_call_wite_back:
			this.finish();
			break;
		case R.id.button_activity_call_wite_again_call:
			// Both buttons are hidden first, so they stay hidden until a new success reaches its
			// 15-second step, or until a failure finishes the screen.
			buttonBack.setVisibility(View.INVISIBLE);
			buttonAgainCall.setVisibility(View.INVISIBLE);
			call(phone);
			break;
		}
	}

	/**
	 * 回拨
	 */
	private void call(final String phone) {
		// 从保存本地数据中取出保存的手机号码
		String mPhoneNumber = SharedPreferencesUtils.getString(
				CallWaitActivity.this, "skycalluser", "phonenumber");
		// 请求参数
		Map<String, String> hashMap = MapUtils.getMyMapAccountId(getContext());
		// The caller is the number stored locally under "skycalluser"/"phonenumber", the same keys
		// ChangeBindPhoneActivity writes after a successful binding.
		hashMap.put("caller", mPhoneNumber);

		hashMap.put("callee", phone);
		hashMap.put("langue", MyApplication.langue);

		// 把map转换成json
		String mapToJson = JsonHelper.mapToJson(hashMap);
		LogUtils.i(TAG, "-----------------------mapToJson=" + mapToJson);

		// 服务器接口
		String urlPath = "https://app.voiceline.example/skycall_app_mysql/call/callback.php";
		RequestParams requestParams = MyHttpUtils.getRequestParams(hashMap,
				urlPath);

		x.http().post(requestParams, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				LogUtils.i(TAG,
						"----result=" + StringUtils.subStartToLastIndexOf(result));
				try {
					//解析数据
					JSONObject jsonObject = new JSONObject(
							StringUtils.subStartToLastIndexOf(result));
					// 获得服务器的响应
					Object object = jsonObject.get("retCode");
					// 判断请求是否成功
					int code = object.equals(null) ? 800 : (int) object;
					// Under org.json a JSON null retCode equals null, so it maps to 800 and takes
					// the failure branch. A missing retCode throws JSONException and ends in the
					// parse-error path.
					switch (code) {
					// 成功
					case 0:
						// 过3秒调用回拨接口后，弹出文本
						new Handler().postDelayed(new Runnable() {
							// Three seconds after the response, textView3 is hidden and textView1
							// and textView2 are shown.
							public void run() {
								textView3.setVisibility(View.GONE);
								textView1.setVisibility(View.VISIBLE);
								textView2.setVisibility(View.VISIBLE);

							}
						}, 3000);
						// 15秒后，按钮可用
						new Handler().postDelayed(new Runnable() {
							// Fifteen seconds after the response, all three texts are hidden and
							// both buttons appear. Both delays are counted from the moment the
							// response arrives, not from when the request was sent.
							public void run() {
								textView3.setVisibility(View.GONE);
								textView1.setVisibility(View.GONE);
								textView2.setVisibility(View.GONE);
								buttonBack.setVisibility(View.VISIBLE);
								buttonAgainCall.setVisibility(View.VISIBLE);
							}
						}, 15000);
						break;
					// 失败
					default:
						showShortMessage(R.string.net_work_busy);
						finish();
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showShortMessage(R.string.data_parse_abnormal);
					finish();
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				ex.printStackTrace();
				showShortMessage(R.string.net_work_busy);
				finish();
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
				cex.printStackTrace();
			}

			@Override
			public void onFinished() {

			}
		});
	}

	//获取此布局id
	@Override
	public int getContentViewId() {
		return R.layout.activity_call_wait;
	}

	//此方法在页面不可见时被调用，结束此页面
	@Override
	protected void onPause() {
		super.onPause();
		// Finishing on pause means the user never comes back to a half-run sequence; a new visit
		// starts a fresh activity and a fresh request.
		finish();
	}

}
