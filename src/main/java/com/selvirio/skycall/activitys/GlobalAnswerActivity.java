/*
 * Shows the account's current packages in a list that is loaded once when the screen is created.
 * Two buttons ask the server to turn the feature on or off; the server replies with a number,
 * which is opened in the dialer. init must run before initData, because the list callback refills
 * datas and refreshes mAdapter. Tapping renew on any row finishes the screen and posts
 * MainEvents(1) on the default EventBus from a background thread. onDestroy cancels the list
 * request and clears the list and adapter.
 */
package com.selvirio.skycall.activitys;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.selvirio.skycall.R;
import com.selvirio.skycall.application.MyApplication;
import com.selvirio.skycall.base.AbsBaseActivity;
import com.selvirio.skycall.beans.GlobalAnswerBean;
import com.selvirio.skycall.beans.SetMealBean;
import com.selvirio.skycall.events.MainEvents;
import com.selvirio.skycall.utils.LogUtils;
import com.selvirio.skycall.utils.MapUtils;
import com.selvirio.skycall.utils.MyHttpUtils;
import com.selvirio.skycall.utils.StringUtils;
import com.zhili.base_adapter.CommonAdapter;
import com.zhili.base_adapter.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * describe:全局应答界面
 */
public class GlobalAnswerActivity extends AbsBaseActivity {

    @BindView(R.id.txt_layout_includ_b_title)
    TextView mTxtTitle;
    @BindView(R.id.txt_layout_includ_b_sure)
    Button mBtnSure;
    @BindView(R.id.recy_acty_global_answer)
    RecyclerView mRecy;

    /**
     * This is the adapter's backing list. It is cleared and refilled in place, so the adapter
     * keeps the list it was built with.
     */
    private List<SetMealBean.DataBean> datas;//套餐列表数据
    private CommonAdapter<SetMealBean.DataBean> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        initData();
    }

    /**
     * Holds the list request so onDestroy can cancel it.
     */
    private Callback.Cancelable cancelable;

    private void initData() {
        Map<String, String> params = MapUtils.getMyMapAccountId(getContext());
        params.put("langue", MyApplication.langue);
        RequestParams requestParams = MyHttpUtils.getRequestParams(params,
                "https://app.callservice.example/call_app_mysql/get/get_current_suite.php");
        cancelable = x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i(TAG, "------initData---result=" + StringUtils.subStartToLastIndexOf(result));
                // The reply is run through StringUtils.subStartToLastIndexOf and then parsed with
                // Gson. A non-zero retCode leaves the list unchanged and shows no message.
                SetMealBean setmeal = new Gson().fromJson(StringUtils.subStartToLastIndexOf(result), SetMealBean.class);
                if (setmeal != null) {
                    int retCode = setmeal.getRetCode();
                    if (retCode == 0) {
                        List<SetMealBean.DataBean> data = setmeal.getData();
                        // clear and addAll keep the same list object that mAdapter holds;
                        // assigning a new list would leave the adapter showing the old one.
                        datas.clear();
                        datas.addAll(data);
                        mAdapter.notifyDataSetChanged();
                    }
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
    }

    private void init() {
        mTxtTitle.setText(getString(R.string.global_answer_title));
        mBtnSure.setText(getString(R.string.global_answer_set_course));
        datas = new ArrayList<>();
        mRecy.setHasFixedSize(true);
        mRecy.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new CommonAdapter<SetMealBean.DataBean>(getContext(), R.layout.item_set_meal, datas) {
            @Override
            protected void convert(ViewHolder holder, SetMealBean.DataBean setmeal, int position) {
                // For expireTime 20, rentPeriod 30 and used 10, the row reads "20天/", "总量30天" and
                // "10天".
                holder.setText(R.id.tv_acty_global_answer_setmeal_day, setmeal.getExpireTime() + "天/");//剩余天数
                holder.setText(R.id.tv_acty_global_answer_setmeal_totalday, "总量" + setmeal.getRentPeriod() + "天");
                holder.setText(R.id.tv_acty_global_answer_setmeal_useday, setmeal.getUsed() + "天");
                holder.setOnClickListener(R.id.tv_acty_global_answer_setmeal_renew, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The activity finishes first. The event follows about 200 ms later on a
                        // new thread, and subscribers that don't set another thread mode receive
                        // it on that thread.
                        GlobalAnswerActivity.this.finish();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(200);
                                    EventBus.getDefault().post(new MainEvents(1));
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                    }
                });
            }
        };
        mRecy.setAdapter(mAdapter);
    }

    /**
     * Start sends op_type 1 and close sends op_type 2; both go through getphone.
     */
    public void clickButton(View v) {
        switch (v.getId()) {
            case R.id.layout_layout_includ_b_back://返回
                finish();
                break;
            case R.id.txt_layout_includ_b_sure://教程
                Intent intent = new Intent(this, TutorialActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_acty_global_answer_start://启动
                getphone(1);
                break;
            case R.id.btn_acty_global_answer_close://关闭
                getphone(2);
                break;
        }
    }

    private void getphone(int type) {
        Map<String, String> params = MapUtils.getMyMapAccountId(getContext());
        params.put("langue", MyApplication.langue);
        params.put("op_type", "" + type);
        RequestParams requestParams = MyHttpUtils.getRequestParams(params,
                "https://app.callservice.example/call_app_mysql/set/set_transfer_tel.php");
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i(TAG, "----result=" + StringUtils.subStartToLastIndexOf(result));
                // On retCode 0 the returned number goes to the dialer; any other code shows the
                // server's response text. A null parse result does nothing.
                GlobalAnswerBean mbean = new Gson().fromJson(StringUtils.subStartToLastIndexOf(result), GlobalAnswerBean.class);
                if (mbean != null) {
                    int retCode = mbean.getRetCode();
                    if (retCode == 0) {
                        String number = mbean.getNumber();
                        gotoDial(number);
                    } else {
                        showShortMessage(mbean.getResponse());
                    }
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
    }

    /**
     * ACTION_DIAL only fills in the dialer and does not place the call. Uri.encode escapes
     * characters such as '#' but leaves '*' and digits as they are, so "*72#" becomes
     * "tel:*72%23".
     */
    private void gotoDial(String number) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Uri.encode(number)));
        // This flag lets the dialer start in a task of its own.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        if (datas != null) {
            datas.clear();
            datas = null;
        }
        if (mAdapter != null) {
            mAdapter = null;
        }
        if (cancelable != null) {
            // Cancelling the list request keeps its callback from reaching datas, which was set to
            // null above.
            cancelable.cancel();
            cancelable = null;
        }
        super.onDestroy();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_global_answer;
    }
}
