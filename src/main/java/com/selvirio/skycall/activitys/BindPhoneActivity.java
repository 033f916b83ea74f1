/*
 * Displays the currently bound phone number and keeps it current. It reads the stored number at
 * start, then rewrites the label when a BindPhoneEvnets of type 1 arrives on the main thread. It
 * registers with the default EventBus during setup and unregisters in onDestroy. The change button
 * opens ChangeBindPhoneActivity.
 */
package com.selvirio.skycall.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.selvirio.skycall.R;
import com.selvirio.skycall.base.AbsBaseActivity;
import com.selvirio.skycall.events.BindPhoneEvnets;
import com.selvirio.skycall.utils.SharedPreferencesUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BindPhoneActivity extends AbsBaseActivity {

    @BindView(R.id.txt_layout_includ_a_title)
    TextView mTxtTitle;
    @BindView(R.id.txt_bind_phone_phone)
    TextView mTxtPhone;

    @Override
    public int getContentViewId() {
        return R.layout.activity_bind_phone;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intiUI();
    }

    private void intiUI() {
        // EventBus throws if the same subscriber registers twice, so the check makes repeated
        // setup harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mTxtTitle.setText(getString(R.string.acty_bindphone_title));
        // Read from the "skycalluser" preferences under "phonenumber". When it is null or empty,
        // the label keeps its layout text.
        String phone = SharedPreferencesUtils.getString(getContext(), "skycalluser", "phonenumber");
        if (!TextUtils.isEmpty(phone)) {
            mTxtPhone.setText(getString(R.string.acty_bind_phone_curnmb) + ": " + phone);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BindPhoneEvnets event) {
        if (event != null) {
            int type = event.getType();
            // Only type 1 carries a new phone number; other types are ignored.
            switch (type) {
                case 1:
                    mTxtPhone.setText(getString(R.string.acty_bind_phone_curnmb) + ": " + event.getPhnne());
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops events from reaching this destroyed activity and its views.
        EventBus.getDefault().unregister(this);
    }

    public void clickButton(View view) {
        switch (view.getId()) {
            case R.id.layout_layout_includ_a_back:
                finish();
                break;
            case R.id.btn_bind_phone_change:
                startActivity(new Intent(getContext(), ChangeBindPhoneActivity.class));
                break;
        }
    }
}
