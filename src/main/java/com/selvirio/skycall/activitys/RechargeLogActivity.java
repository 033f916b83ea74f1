/*
 * Shows the account's recharge history as a list. onCreate first builds the RecyclerView, its
 * adapter and the backing list in initUI. Then initData posts the account id and language to the
 * server. On success, each element of the JSON "response" array becomes a RechargeLogBean, is
 * appended to datas, and the adapter is told to redraw. initUI must run first because the callback
 * writes into datas and mAdapter.
 */
package com.selvirio.skycall.activitys;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.selvirio.skycall.R;
import com.selvirio.skycall.application.MyApplication;
import com.selvirio.skycall.base.AbsBaseActivity;
import com.selvirio.skycall.beans.RechargeLogBean;
import com.selvirio.skycall.utils.LogUtils;
import com.selvirio.skycall.utils.MapUtils;
import com.selvirio.skycall.utils.MyHttpUtils;
import com.selvirio.skycall.utils.StringUtils;
import com.selvirio.skycall.view.RecycleViewDivider;
import com.zhili.base_adapter.CommonAdapter;
import com.zhili.base_adapter.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class RechargeLogActivity extends AbsBaseActivity {

	@BindView(R.id.txt_layout_includ_a_title)
	TextView mTxtTitle;
	@BindView(R.id.recyclerview_recharge_log)
	RecyclerView mRecyclerview;

	/**
	 * Filled only by the success callback and starts empty, so the list shows no rows until the
	 * server answers or when the request fails.
	 */
	private List<RechargeLogBean> datas;
	private CommonAdapter<RechargeLogBean> mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initUI();
		initData();
	}

	private void initData() {
		Map<String, String> paramRechargeLog = MapUtils.getMyMapAccountId(getContext());
		paramRechargeLog.put("langue", MyApplication.langue);
		RequestParams rechargeLog = MyHttpUtils.getRequestParams(paramRechargeLog, "https://app.voiceline.example/skycall_app_mysql/charge/get_charge_history.php");
		x.http().post(rechargeLog, new Callback.CommonCallback<String>() {
			@Override
			public void onCancelled(CancelledException e) {
				e.printStackTrace();
			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				ex.printStackTrace();
				// On a failed request the list stays empty and only a short message is shown.
				showShortMessage(R.string.net_work_busy);
			}
			@Override
			public void onFinished() {

			}
			@Override
			public void onSuccess(String result) {
				LogUtils.i(TAG, "----result=" + StringUtils.subStartToLastIndexOf(result));
				// The raw reply is first trimmed by StringUtils.subStartToLastIndexOf, then parsed
				// as a JSON object whose "response" member must be an array of records.
				JsonArray rechargelogArray = new JsonParser().parse(StringUtils.subStartToLastIndexOf(result)).getAsJsonObject().getAsJsonArray("response");
				Gson gson = new Gson();
				for (JsonElement rechargelogs : rechargelogArray) {
					// Each element is mapped by field name onto RechargeLogBean, which supplies
					// insert_time, pay_type, fee and body to the row binder.
					RechargeLogBean rechargelogBean = gson.fromJson(rechargelogs, new TypeToken<RechargeLogBean>() {}.getType());
					datas.add(rechargelogBean);
				}
				mAdapter.notifyDataSetChanged();
			}
		});
	}

	private void initUI() {
		mTxtTitle.setText(getString(R.string.acty_recharge_log));
		datas = new ArrayList<>();
		mRecyclerview.setHasFixedSize(true);
		// A one-pixel light-grey divider is drawn between rows.
		mRecyclerview.addItemDecoration(new RecycleViewDivider(getContext(), LinearLayoutManager.HORIZONTAL, 1, Color.parseColor("#D3D3D3")));
		mRecyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
		mAdapter = new CommonAdapter<RechargeLogBean>(getContext(), R.layout.item_recharge_log, datas) {
			@Override
			protected void convert(ViewHolder holder, RechargeLogBean rechargeLogBean, int position) {
				holder.setText(R.id.txt_item_recharge_log_date, rechargeLogBean.insert_time);
				// Only the exact pay_type "alipay" gets the first label; every other value falls
				// to the second.
				if (rechargeLogBean.pay_type.equals("alipay")) {
					holder.setText(R.id.txt_item_recharge_log_paytype, "支付宝支付");
				} else {
					holder.setText(R.id.txt_item_recharge_log_paytype, "微信支付");
				}
				// The fee is shown as stored with a currency suffix appended, e.g. fee "30"
				// becomes "30元".
				holder.setText(R.id.txt_item_recharge_log_price, rechargeLogBean.fee + "元");
				holder.setText(R.id.txt_item_recharge_log_name, rechargeLogBean.body);
			}
		};
		mRecyclerview.setAdapter(mAdapter);
	}

	@Override
	public int getContentViewId() {
		return R.layout.activity_recharge_log;
	}

	/**
	 * Click handler for the included title bar; only the back layout reacts, by closing the
	 * activity.
	 */
	public void clickButton(View view) {
		switch (view.getId()) {
		case R.id.layout_layout_includ_a_back:
			finish();
			break;
		default:
			break;

		}
	}
}
