/*
 * Shows the account's list of missed calls fetched from a server and lets the user call a number
 * back. initUI sets up a RecyclerView whose rows show a contact name or the number, the number
 * itself and a formatted stop time. initData posts the account id and language, parses the JSON
 * reply with Gson and fills the shared datas list. A background thread then matches those numbers
 * against the phone's contacts, fills in names and refreshes the list on the main thread.
 * onDestroy clears the list and cancels the pending request.
 */
package com.selvirio.skycall.activitys;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.selvirio.skycall.R;
import com.selvirio.skycall.application.MyApplication;
import com.selvirio.skycall.base.AbsBaseActivity;
import com.selvirio.skycall.beans.LeakageToRemindBean;
import com.selvirio.skycall.beans.PhoneDto;
import com.selvirio.skycall.utils.LogUtils;
import com.selvirio.skycall.utils.MapUtils;
import com.selvirio.skycall.utils.MyHttpUtils;
import com.selvirio.skycall.utils.PhoneStateUtils;
import com.selvirio.skycall.utils.PhoneUtil;
import com.selvirio.skycall.utils.StringUtils;
import com.selvirio.skycall.utils.TimeUtil;
import com.selvirio.skycall.view.RecycleViewDivider;
import com.zhili.base_adapter.CommonAdapter;
import com.zhili.base_adapter.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class LeakageToRemindActivity extends AbsBaseActivity {
    @BindView(R.id.txt_layout_includ_a_title)
    TextView mTxtTitle;
    @BindView(R.id.recy_acty_leakage_to_remnd)
    RecyclerView mRecy;

    /**
     * Backing list of the adapter; its whole content is replaced on each successful reply, and it
     * is set to null in onDestroy.
     */
    private List<LeakageToRemindBean.DataBean> datas;
    private CommonAdapter<LeakageToRemindBean.DataBean> mAdapter;
    /**
     * Handle to the running POST so that onDestroy can cancel it.
     */
    private Callback.Cancelable cancelable;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_leakage_to_remind;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
        initData();
    }

    public static final int READ_CONTACTS_CODE = 101;
    public static final int WRITE_CONTACTS_CODE = 102;

    private void callOutgoing(String number, String name) {
        // Sets the dialing state to 2 before opening the outgoing-call screen with the number and
        // the display name; the 0, 0 transition turns off the opening animation.
        MyApplication.setDialing(2);
        Intent intent = new Intent(LeakageToRemindActivity.this, CallOutGoingCurActivity.class);
        intent.putExtra("number", number);
        intent.putExtra("name", name);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    private void initUI() {
        mTxtTitle.setText(getString(R.string.frag_mine_leakage_to_remind));
        datas = new ArrayList<>();
        mAdapter = new CommonAdapter<LeakageToRemindBean.DataBean>(getContext(), R.layout.item_leakage_to_remind, datas) {
            @Override
            protected void convert(ViewHolder holder, final LeakageToRemindBean.DataBean bean, int position) {
                // Falls back to the number when no name is known, so the name line shows the
                // number until a contact name is filled in.
                holder.setText(R.id.name, StringUtils.isEmpty(bean.getName()) ? bean.getCallere164() : bean.getName());
                holder.setText(R.id.number, bean.getCallere164() + "");
                // stoptime is held as a numeric string; Long.parseLong throws
                // NumberFormatException if it is not one.
                holder.setText(R.id.time, TimeUtil.getTime(Long.parseLong(bean.getStoptime())));
                holder.setOnClickListener(R.id.img_call, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // No call starts without a network connection; a toast is shown instead.
                        if (!PhoneStateUtils.isJustNetworkAvailable(LeakageToRemindActivity.this)) {
                            Toast.makeText(LeakageToRemindActivity.this, getString(R.string.net_cannot_use), Toast.LENGTH_SHORT).show();
                        } else {
                            callOutgoing(bean.getCallere164(), StringUtils.isEmpty(bean.getName()) ? bean.getCallere164() : bean.getName());
                        }
                    }
                });
            }
        };
        mRecy.setHasFixedSize(true);
        RecycleViewDivider recycleViewDivider = new RecycleViewDivider(getContext(), LinearLayoutManager.HORIZONTAL, 1, Color.parseColor("#D3D3D3"));
        mRecy.addItemDecoration(recycleViewDivider);
        mRecy.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecy.setAdapter(mAdapter);
    }

    private void initData() {
        Map<String, String> myMapAccountId = MapUtils.getMyMapAccountId(getContext());
        myMapAccountId.put("langue", MyApplication.langue);
        // The request body is the account-id map from MapUtils plus the current language under key
        // langue.
        RequestParams params = MyHttpUtils.getRequestParams(myMapAccountId, "https://app.example/skycall_app_mysql/get/get_error_call.php");
        cancelable = x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i(TAG, "----result=" + StringUtils.subStartToLastIndexOf(result));
                Gson gson = new Gson();
                // The reply is trimmed by subStartToLastIndexOf before it is logged and parsed.
                // Only retCode 0 updates the list; other codes leave it unchanged with no message.
                LeakageToRemindBean leakageToRemindBean = gson.fromJson(StringUtils.subStartToLastIndexOf(result), LeakageToRemindBean.class);
                if (leakageToRemindBean != null && leakageToRemindBean.getRetCode() == 0) {
                    datas.clear();
                    final List<LeakageToRemindBean.DataBean> data = leakageToRemindBean.getData();
                    // addAll keeps the same bean objects, so names set later on data also appear
                    // in datas.
                    datas.addAll(data);
                    mAdapter.notifyDataSetChanged();
                    //------读取通讯录
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Contacts are read off the main thread; if getPhone returns null,
                            // both the name fill and the refresh are skipped.
                            PhoneUtil phoneUtil = new PhoneUtil(LeakageToRemindActivity.this);
                            List<PhoneDto> phones = phoneUtil.getPhone();
                            if (phones != null) {
                                for (int i = 0; i < data.size(); i++) {
                                    String callere164 = data.get(i).getCallere164();
                                    for (int j = 0; j < phones.size(); j++) {
                                        // Exact string match on the number. Each match overwrites
                                        // the name, so when two contacts share a number the later
                                        // one in the list wins.
                                        if (callere164.equals(phones.get(j).getTelPhone())) {//有匹配上的姓名
                                            data.get(i).setName(phones.get(j).getName());
                                        }
                                    }
                                }
                                getContext().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // mAdapter is null once onDestroy has run, so the refresh
                                        // is skipped after the screen closes.
                                        if (mAdapter != null) {
                                            mAdapter.notifyDataSetChanged();
                                        }
                                    }
                                });
                            }
                        }
                    }).start();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                // Network failures only print the stack trace and show a busy message; the list
                // keeps its current rows.
                showShortMessage(R.string.net_work_busy);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                // Reached when onDestroy cancels the request; it only logs.
                cex.printStackTrace();
                LogUtils.i(TAG, "--------=onCancelled");
            }

            @Override
            public void onFinished() {
            }
        });
    }

    public void clickButton(View view) {
        switch (view.getId()) {
            case R.id.layout_layout_includ_a_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears and drops the list and the adapter, then cancels any request still running, which
        // leads to onCancelled.
        if (datas != null) {
            datas.clear();
            datas = null;
        }
        if (mAdapter != null) {
            mAdapter = null;
        }
        if (cancelable != null) {
            cancelable.cancel();
            cancelable = null;
        }
    }
}
