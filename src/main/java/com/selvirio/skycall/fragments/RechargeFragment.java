/*
 * Lets the user top up an account balance by picking either a package from a server-supplied list
 * or a fixed amount from a string array, then paying with Alipay or WeChat Pay. onActivityCreated
 * builds both grids, then requests the balance and the package list. The two grids share selection
 * state so only one choice is active at a time, and setMealType records which grid it came from.
 * The pay button posts an order to the server for the chosen item, then hands the returned order
 * either to the Alipay SDK on a worker thread or to WeChat through IWXAPI. Alipay results come
 * back through mHandler, which reports the outcome and reloads the balance.
 */
package com.selvirio.skycall.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.selvirio.skycall.R;
import com.selvirio.skycall.activitys.RechargeLogActivity;
import com.selvirio.skycall.application.MyApplication;
import com.selvirio.skycall.base.AbsBaseFragment;
import com.selvirio.skycall.beans.OrderInfoBean;
import com.selvirio.skycall.beans.RechargeFragBean;
import com.selvirio.skycall.beans.WxpayBean;
import com.selvirio.skycall.beans.YJTRechargeBean;
import com.selvirio.skycall.events.MineFragmentEvent;
import com.selvirio.skycall.events.RechargeFragEvents;
import com.selvirio.skycall.pay.PayResult;
import com.selvirio.skycall.utils.JsonHelper;
import com.selvirio.skycall.utils.LocaleHelper;
import com.selvirio.skycall.utils.LogUtils;
import com.selvirio.skycall.utils.MapUtils;
import com.selvirio.skycall.utils.MyHttpUtils;
import com.selvirio.skycall.utils.SharedPreferencesUtils;
import com.selvirio.skycall.utils.StringUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhili.base_adapter.CommonAdapter;
import com.zhili.base_adapter.MultiItemTypeAdapter;
import com.zhili.base_adapter.base.ViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Description:充值页面
 *
 */
public class RechargeFragment extends AbsBaseFragment implements View.OnClickListener{

    @BindView(R.id.txt_layout_includ_f_title)
    TextView mTxtTitle ;
    @BindView(R.id.txt_layout_includ_f_sure)
    Button mTxtSure ;
    @BindView(R.id.btn_frag_recharge_paytype)
    Button mBtnPay ;
    @BindView(R.id.recyclerview_frag_recharge_money)
    RecyclerView mRecyclerviewMoney;
    @BindView(R.id.txt_fragment_recharge_aplipay)
    TextView mTxtAplipay ;
    @BindView(R.id.img_fragment_recharge_aplipay)
    ImageView mImgAplipay ;
    @BindView(R.id.txt_fragment_recharge_wx)
    TextView mTxtWx ;
    @BindView(R.id.img_fragment_recharge_wx)
    ImageView mImgWx ;
    @BindView(R.id.layout_fragment_recharge_aplipay)
    RelativeLayout mLayoutAplipay ;
    @BindView(R.id.layout_fragment_recharge_wx)
    RelativeLayout mLayoutWx ;
    @BindView(R.id.txt_recharge_frag_balance)
    TextView txtBalance ;

    /*云际通*/
    @BindView(R.id.recyclerview_frag_recharge_yjt)
    RecyclerView mRecyYJTRecharge;
    /**
     * Adapter for the package grid; it shows datasYJTRecharge, so initData changes the grid by
     * editing that list and calling notifyDataSetChanged.
     */
    private CommonAdapter<YJTRechargeBean.DataBean> mAdapterYJTRecharge;
    /**
     * Filled only by initData's callback; stays empty until the package request succeeds with at
     * least one item.
     */
    private List<YJTRechargeBean.DataBean> datasYJTRecharge;

    private CommonAdapter<String> mAdapter;
    /**
     * Index into datasMoney of the selected fixed amount; -1 means no fixed amount is selected,
     * which is the case at start and whenever a package is chosen.
     */
    private int curPosition = -1;
    /**
     * Index into datasYJTRecharge of the selected package. It starts at 0 rather than -1, so the
     * first package is highlighted once the list loads, and since setMealType also starts at 1,
     * pressing pay without touching either grid buys that first package. It becomes -1 when a
     * fixed amount is chosen.
     */
    private int curPositionYJT;

    private List<String> datasMoney ;
    /**
     * false selects Alipay (the default) and true selects WeChat Pay; onClick switches it and the
     * pay button reads it.
     */
    private boolean payType ;

    /**
     * Tags the message that carries the Alipay result from the worker thread to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Created in initUI and used by sendWxpayReq to launch WeChat with the prepared order.
     */
    private IWXAPI mIWXAPI;

    /*setMealType 充值标识：1代表的是云际通充值，2代表的是普通充值 */
    private int setMealType = 1;

    @Override
    public int getContentViewId() {
        return R.layout.fragment_recharge;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initUI must run first, because the callbacks from getBalance and initData write into the
        // list, adapter and views it sets up.
        initUI();
        getBalance();
        initData();
    }

    private void initUI() {
        // EventBus rejects a second registration of the same subscriber, so registration is
        // skipped when this instance is already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mIWXAPI = WXAPIFactory.createWXAPI(getContext(), null);
        mIWXAPI.registerApp("YOUR_WX_APP_ID");

        mTxtTitle.setText(getString(R.string.acty_main_recharge));
        mTxtSure.setText(getString(R.string.frag_recharge_log));
        // Copies the resource array into an ArrayList so the adapter works on a regular list.
        datasMoney = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.moneys)));
        //固定大小
        mRecyclerviewMoney.setHasFixedSize(true);
        //每行3个
        mRecyclerviewMoney.setLayoutManager(new GridLayoutManager(getContext(),3));
        mAdapter = new CommonAdapter<String>(getContext(), R.layout.item_recharge_money, datasMoney) {
            @Override
            protected void convert(ViewHolder holder, String data, int position) {
                // Only the cell at curPosition gets the pressed background; a selection change
                // redraws every cell through notifyDataSetChanged.
                if (curPosition == position){
                    holder.setBackgroundRes(R.id.txt_item_recharge_money,R.drawable.login_seleter_press_one);
                }else {
                    holder.setBackgroundRes(R.id.txt_item_recharge_money,R.drawable.login_seleter_nor_b);
                }
                holder.setText(R.id.txt_item_recharge_money,datasMoney.get(position));
            }
        };
        mRecyclerviewMoney.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

                // The mode switches to a fixed amount before the same-position check, so tapping
                // the already selected amount still marks it as the active choice. The package
                // highlight is cleared only if one is set, which avoids a needless redraw.
                setMealType = 2;
                if (curPositionYJT != -1){
                    curPositionYJT = -1;
                    mAdapterYJTRecharge.notifyDataSetChanged();
                }

                if (curPosition == position){
                    return;
                }
                curPosition = position;
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        //选择支付宝支付
        mLayoutAplipay.setOnClickListener(this);
        //选择微信支付
        mLayoutWx.setOnClickListener(this);
        //支付
        mBtnPay.setOnClickListener(this);
        //充值记录
        mTxtSure.setOnClickListener(this);

        // Shows the cached balance with the localized unit string, so the field is filled before
        // getBalance's request returns; when nothing is cached, the field keeps its layout text.
        String balanceStr = SharedPreferencesUtils.getString(getContext(), "skycalluser", "surplusmoney");
        if (!TextUtils.isEmpty(balanceStr)) {
            txtBalance.setText(balanceStr+LocaleHelper.setLocale(getContext(), MyApplication.langue).getResources().getString(R.string.frag_recharge_unit));
        }

        mRecyYJTRecharge.setHasFixedSize(true);
        mRecyYJTRecharge.setLayoutManager(new GridLayoutManager(getContext(),2));
        datasYJTRecharge=new ArrayList<>();
        mAdapterYJTRecharge = new CommonAdapter<YJTRechargeBean.DataBean>(getContext(), R.layout.item_yjt_recharge, datasYJTRecharge) {
            @Override
            protected void convert(ViewHolder holder, YJTRechargeBean.DataBean data, int position) {
                holder.setText(R.id.tv_item_yjt_recharge_name,data.getName());
                holder.setText(R.id.tv_item_yjt_recharge_old_price,"原价:" + data.getOriginPrice());
                holder.setText(R.id.tv_item_yjt_recharge_new_price,"￥" + data.getRentFee());
                TextView old_price = holder.getView(R.id.tv_item_yjt_recharge_old_price);
                // Strikes through the original price so it reads as the pre-discount amount next
                // to the rent fee.
                old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                if (curPositionYJT == position){
                    holder.setBackgroundRes(R.id.rel_item_yjt_recharge,R.drawable.login_seleter_press_one);
                }else {
                    holder.setBackgroundRes(R.id.rel_item_yjt_recharge,R.drawable.login_seleter_nor_b);
                }
                // The tag image appears only on the items that initData flagged, which are the
                // last two packages.
                if (data.isShowFlag()){
                    holder.setVisible(R.id.img_item_yjt_recharge_tag,true);
                }else {
                    holder.setVisible(R.id.img_item_yjt_recharge_tag,false);
                }
            }
        };
        mRecyYJTRecharge.setAdapter(mAdapterYJTRecharge);

        mAdapterYJTRecharge.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

                // Mirror of the fixed-amount click: it switches to package mode and clears
                // curPosition so the amount grid loses its highlight.
                setMealType = 1;
                if (curPosition != -1){
                    curPosition = -1;
                    mAdapter.notifyDataSetChanged();
                }

                if (curPositionYJT == position){
                    return;
                }
                curPositionYJT = position;
                mAdapterYJTRecharge.notifyDataSetChanged();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    /**
     * Loads the package list for the current language and rebuilds datasYJTRecharge from it.
     */
    private void initData(){
        Map<String,String> mapAccountId = MapUtils.getMyMapAccountId(getContext());
        mapAccountId.put("langue", MyApplication.langue);
        RequestParams requestParams = MyHttpUtils.getRequestParams(mapAccountId, "https://app.example/skycall_app_mysql/get/get_suite.php");
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i("RechargeFragment","--->>>-result="+ StringUtils.subStartToLastIndexOf(result));
                YJTRechargeBean yjtRechargeBean = new Gson().fromJson(StringUtils.subStartToLastIndexOf(result), YJTRechargeBean.class);
                // A retCode of 0 means success. Any other code, or an empty data list, leaves the
                // current list and grid unchanged.
                if (yjtRechargeBean != null && yjtRechargeBean.getRetCode() == 0) {

                    List<YJTRechargeBean.DataBean> data = yjtRechargeBean.getData();
                    if (data.size() >0){
                        datasYJTRecharge.clear();
                        // With five packages, the loop reaches i = 3 and i = 4, which are the last
                        // two, and flags them; with exactly two, both are flagged. A single
                        // package is added without a flag.
                        if (data.size() >= 2){
                            for (int i = 0; i < data.size(); i++) {
                                /*最后两个套餐显示标签*/
                                if (i == data.size()-1||i == data.size()-2){
                                    YJTRechargeBean.DataBean dataBean = data.get(i);
                                    dataBean.setShowFlag(true);
                                    datasYJTRecharge.add(dataBean);
                                }else {
                                    datasYJTRecharge.add(data.get(i));
                                }
                            }
                        }else {
                            datasYJTRecharge.add(data.get(0));
                        }
                        mAdapterYJTRecharge.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                // Network failures only show a toast, so the package grid stays empty and the pay
                // button's guard blocks package payments.
                showShortMessage(R.string.net_work_busy);
            }

            @Override
            public void onCancelled(CancelledException cex) {
                cex.printStackTrace();
            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.txt_layout_includ_f_sure://充值记录
                startActivity(new Intent(getContext(), RechargeLogActivity.class));
                break;
            case R.id.btn_frag_recharge_paytype:
                //套餐列表还没有取到（或为空）时没有可支付的套餐
                if (setMealType == 1 && curPositionYJT >= datasYJTRecharge.size()){
                    return;
                }
                // Dispatches to the payment method chosen through the two layout rows.
                if (!payType){
                    pay();
                }else {
                    wxpay();
                }
                break;
            case R.id.layout_fragment_recharge_aplipay://支付宝支付
                // Restyling happens only when the choice actually changes. The selected row gets
                // the highlight colour and its check image, and the other row turns black with its
                // image hidden.
                if (payType){
                    mTxtWx.setTextColor(Color.parseColor("#000000"));
                    mImgWx.setVisibility(View.GONE);
                    mTxtAplipay.setTextColor(Color.parseColor("#1aad19"));
                    mImgAplipay.setVisibility(View.VISIBLE);
                    payType = false;
                }
                break;
            case R.id.layout_fragment_recharge_wx://微信支付
                if (!payType){
                    mTxtAplipay.setTextColor(Color.parseColor("#000000"));
                    mImgAplipay.setVisibility(View.GONE);
                    mTxtWx.setTextColor(Color.parseColor("#1aad19"));
                    mImgWx.setVisibility(View.VISIBLE);
                    payType = true;
                }
                break;
        }
    }

    /**
     * 支付宝支付
     * */
    private void pay(){
        // Both payment paths start from the account-id map plus the language and then add the
        // order fields.
        Map<String,String> params = MapUtils.getMyMapAccountId(getContext());
        params.put("langue", MyApplication.langue);

        if (setMealType == 1){

            // curPositionYJT is in range here because onClick returns early when it is past the
            // end of the list.
            YJTRechargeBean.DataBean dataBean = datasYJTRecharge.get(curPositionYJT);

            params.put("body",dataBean.getName()+dataBean.getRentTypeMsg());
            // fee and price are both sent with the same amount.
            params.put("fee",dataBean.getRentFee()+"");
            params.put("price",dataBean.getRentFee()+"");
            // Package orders send vos_order_type "1" with the package id, while fixed-amount
            // orders send "0" for both fields.
            params.put("vos_order_type", "1");
            params.put("suite_id", dataBean.getId()+"");

            // The JSON string is only logged; the request is built from the map itself.
            String mapToJson = JsonHelper.mapToJson(params);
            LogUtils.i(TAG,"-----------------------mapToJson="+mapToJson);
        }else {

            params.put("body",LocaleHelper.setLocale(getContext(), MyApplication.langue).getResources().getString(R.string.frag_recharge_alipay_body));
            // curPosition was set by the amount-grid click that put the fragment in mode 2.
            params.put("fee",datasMoney.get(curPosition));
            params.put("price",datasMoney.get(curPosition));
            params.put("vos_order_type","0");
            params.put("suite_id", "0");

            String mapToJson = JsonHelper.mapToJson(params);
            LogUtils.i(TAG,"-----------------------mapToJson="+mapToJson);
        }

        RequestParams requestParams = MyHttpUtils.getRequestParams(params, "https://app.example/skycall_app_mysql/charge/alipay/alipay_order.php");
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i(TAG,"----result="+StringUtils.subStartToLastIndexOf(result));
                final OrderInfoBean bean = new Gson().fromJson(StringUtils.subStartToLastIndexOf(result), OrderInfoBean.class);
                if (bean != null && bean.getRetCode() == 0) {
                        // payV2 blocks until the user leaves the Alipay screen, so it runs on its
                        // own thread. The second argument asks the SDK to show its loading
                        // indicator.
                        Runnable payRunnable = new Runnable() {
                            @Override
                            public void run() {
                                PayTask alipay = new PayTask(getActivity());
                                Map<String, String> result = alipay.payV2(bean.getOrderinfo(), true);
                                Message msg = new Message();
                                msg.what = SDK_PAY_FLAG;
                                msg.obj = result;
                                // The result map is handed to mHandler so the toast and the
                                // balance refresh run on the handler's thread rather than on the
                                // worker thread.
                                mHandler.sendMessage(msg);
                            }
                        };
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                showShortMessage(getString(R.string.net_work_busy));
            }

            @Override
            public void onCancelled(CancelledException cex) {
                cex.printStackTrace();
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 微信支付
     * */
    private void wxpay(){
        // Builds the same order fields as pay and sends them to the WeChat order endpoint.
        Map<String,String> params = MapUtils.getMyMapAccountId(getContext());
        params.put("langue", MyApplication.langue);

        if (setMealType == 1){

            YJTRechargeBean.DataBean dataBean = datasYJTRecharge.get(curPositionYJT);

            params.put("body",dataBean.getName()+dataBean.getRentTypeMsg());
            params.put("fee",dataBean.getRentFee()+"");
            params.put("price",dataBean.getRentFee()+"");
            params.put("vos_order_type", "1");
            params.put("suite_id", dataBean.getId()+"");

            String mapToJson = JsonHelper.mapToJson(params);
            LogUtils.i(TAG,"---wxpay-mapToJson="+mapToJson);
        }else {

            params.put("body",LocaleHelper.setLocale(getContext(), MyApplication.langue).getResources().getString(R.string.frag_recharge_alipay_body));
            params.put("fee",datasMoney.get(curPosition));
            params.put("price",datasMoney.get(curPosition));
            params.put("vos_order_type","0");
            params.put("suite_id", "0");

            String mapToJson = JsonHelper.mapToJson(params);
            LogUtils.i(TAG,"---wxpay-mapToJson="+mapToJson);
        }
        RequestParams requestParams = MyHttpUtils.getRequestParams(params, "https://app.example/skycall_app_mysql/charge/wxpay/wxpay_order.php");
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i(TAG,"---wxpay-result="+StringUtils.subStartToLastIndexOf(result));
                WxpayBean wxpayBean = new Gson().fromJson(StringUtils.subStartToLastIndexOf(result), WxpayBean.class);
                if (wxpayBean != null && wxpayBean.getRetCode() == 0) {
                    // Only a retCode of 0 launches WeChat; any other code is dropped silently.
                    sendWxpayReq(wxpayBean);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                showShortMessage(R.string.net_work_busy);
            }

            @Override
            public void onCancelled(CancelledException cex) {
                cex.printStackTrace();
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 微信
     * */
    private void sendWxpayReq(WxpayBean wxpayBean){
        // Uses the first entry of the orderinfo list and copies its prepay fields one to one into
        // the PayReq.
        WxpayBean.OrderinfoBean wxpayOrderBean = wxpayBean.getOrderinfo().get(0);

        PayReq request = new PayReq();
        request.appId = wxpayOrderBean.getAppid();
        request.partnerId = wxpayOrderBean.getPartnerid();
        request.prepayId = wxpayOrderBean.getPrepayid();
        request.nonceStr = wxpayOrderBean.getNoncestr();
        request.timeStamp = wxpayOrderBean.getTimestamp();
        request.packageValue = wxpayOrderBean.getPackage_tmp();
        request.sign = wxpayOrderBean.getSign();

        // WeChat's payment result does not come back through this method; here the balance
        // refreshes only when a RechargeFragEvents of type 1 reaches onEventMainThread.
        mIWXAPI.sendReq(request);
    }

    /**
     * Requests the current balance. On success it writes the balance to txtBalance and posts a
     * MineFragmentEvent of type 4 carrying the amount, so other subscribers can update their own
     * display.
     */
    public void getBalance(){
        Map<String,String> params = MapUtils.getMyMapAccountId(getContext());
        params.put("langue", MyApplication.langue);

        RequestParams requestParams = MyHttpUtils.getRequestParams(params, "https://app.example/skycall_app_mysql/user/get_balance.php");
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i("RechargeFrag","---getBalance-result="+StringUtils.subStartToLastIndexOf(result));
                RechargeFragBean bean = new Gson().fromJson(StringUtils.subStartToLastIndexOf(result), RechargeFragBean.class);
                // isAdded guards against the reply arriving after the fragment has left its
                // activity, when the view and resources are no longer usable.
                if (bean != null && bean.getRetCode() == 0 && isAdded()){
                    txtBalance.setText(bean.getMoney()+"");
                    MineFragmentEvent fragmentEvent = new MineFragmentEvent(4);
                    fragmentEvent.setBalance(bean.getMoney());
                    EventBus.getDefault().post(fragmentEvent);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                showShortMessage(R.string.net_work_busy);
            }

            @Override
            public void onCancelled(CancelledException cex) {
                cex.printStackTrace();
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 接收事件，类型1时刷新余额
     * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RechargeFragEvents events){
        // Only type 1 triggers a refresh; events of any other type are ignored.
        if (events != null){
            if (events.getType() == 1){
                getBalance();
            }
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Messages are ignored once the fragment is detached, so no toast or request is
            // started for a screen that is gone.
            if (msg.what == SDK_PAY_FLAG && isAdded()){
                String str = msg.obj.toString();
                LogUtils.i(TAG,"-----------------------obj="+str);

                // msg.obj is the map returned by payV2, which PayResult wraps to read the status
                // code.
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    Toast.makeText(getContext(), getString(R.string.frag_recharge_pay_sucess),Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getContext(), getString(R.string.frag_recharge_pay_faile),Toast.LENGTH_SHORT).show();
                }
                // The balance is reloaded whether the payment succeeded or failed.
                getBalance();
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the registration in initUI, so a recreated view registers the fragment again
        // without a duplicate.
        EventBus.getDefault().unregister(this);
    }
}
