/*
 * Lets the user pick one of three calling modes and keeps the choice in the "skycalluser"
 * preferences under "call_type". On start it highlights the stored mode. Each tap stores the new
 * mode, updates the highlight and posts DialingFragEvents type 2. Exactly one mode is shown as
 * selected: green text with a visible mark, while the other two are black with their marks hidden.
 */
package com.selvirio.skycall.activitys;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.selvirio.skycall.R;
import com.selvirio.skycall.base.AbsBaseActivity;
import com.selvirio.skycall.events.DialingFragEvents;
import com.selvirio.skycall.utils.SharedPreferencesUtils;

import org.greenrobot.eventbus.EventBus;

public class CallTypeActivity extends AbsBaseActivity {

    @BindView(R.id.txt_layout_includ_a_title)
    TextView mTxtTitle;
    @BindView(R.id.img_call_type_auto)
    ImageView mImgAuto;
    @BindView(R.id.img_call_type_callback)
    ImageView mImgCallback;
    @BindView(R.id.img_call_type_dile_directly)
    ImageView mImgDileDirectly;
    @BindView(R.id.txt_calltype_auto)
    TextView mTxtCallAuto;
    @BindView(R.id.img_1)
    TextView mTxtCallBack;
    @BindView(R.id.img_2)
    TextView mTxtDileDirectly;

    @Override
    public int getContentViewId() {
        return R.layout.activity_call_type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
    }

    private void initUI() {
        mTxtTitle.setText(getString(R.string.aty_calltype_title));
        // Stored values are "callback", "diledirectly" and "callauto". Anything else, including
        // "callauto", falls to the auto mode.
        String callType = SharedPreferencesUtils.getString(getContext(), "skycalluser", "call_type");
        if (callType.equals("callback")) {//回拨状态
            callBack();
        } else if (callType.equals("diledirectly")) {//直拨状态
            dileDirectly();
        } else {//自动状态
            callAuto();
        }
    }

    /**
     * The preference is written before the event is posted, so a subscriber reading call_type on
     * that event sees the new value.
     */
    public void clickButton(View view) {
        switch (view.getId()) {
            case R.id.layout_layout_includ_a_back:
                finish();
                break;
            case R.id.layout_call_type_auto:
                SharedPreferencesUtils.putString(getContext(), "skycalluser", "call_type", "callauto");
                callAuto();
                EventBus.getDefault().post(new DialingFragEvents(2));
                break;
            case R.id.layout_call_type_callback:
                SharedPreferencesUtils.putString(getContext(), "skycalluser", "call_type", "callback");
                callBack();
                EventBus.getDefault().post(new DialingFragEvents(2));
                break;
            case R.id.layout_call_type_dile_directly:
                SharedPreferencesUtils.putString(getContext(), "skycalluser", "call_type", "diledirectly");
                dileDirectly();
                EventBus.getDefault().post(new DialingFragEvents(2));
                break;
        }
    }

    /**
     * 自动
     */
    private void callAuto() {
        // The selected mode gets #1aad19 text plus a visible mark. Unselected modes get #000000
        // text with the mark set to GONE, so it takes no layout space.
        mTxtCallAuto.setTextColor(Color.parseColor("#1aad19"));
        mImgAuto.setVisibility(View.VISIBLE);
        mTxtCallBack.setTextColor(Color.parseColor("#000000"));
        mImgCallback.setVisibility(View.GONE);
        mTxtDileDirectly.setTextColor(Color.parseColor("#000000"));
        mImgDileDirectly.setVisibility(View.GONE);
    }

    /**
     * 直拨
     */
    private void dileDirectly() {
        // Same scheme, with direct dialing selected.
        mTxtCallAuto.setTextColor(Color.parseColor("#000000"));
        mImgAuto.setVisibility(View.GONE);
        mTxtCallBack.setTextColor(Color.parseColor("#000000"));
        mImgCallback.setVisibility(View.GONE);
        mTxtDileDirectly.setTextColor(Color.parseColor("#1aad19"));
        mImgDileDirectly.setVisibility(View.VISIBLE);
    }

    /**
     * 回拨
     */
    private void callBack() {
        // Callback selected; the order of these setters does not matter because each view is set
        // exactly once.
        mTxtCallAuto.setTextColor(Color.parseColor("#000000"));
        mImgAuto.setVisibility(View.GONE);
        mTxtDileDirectly.setTextColor(Color.parseColor("#000000"));
        mImgDileDirectly.setVisibility(View.GONE);
        mTxtCallBack.setTextColor(Color.parseColor("#1aad19"));
        mImgCallback.setVisibility(View.VISIBLE);
    }
}
