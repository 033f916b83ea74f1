/*
 * Hosts the three main tabs as fragments. All three are added once in onCreate into one container
 * and then switched by showing one and hiding the others, so each tab keeps its state. The radio
 * group picks the tab, and a MainEvents of type 1 checks the recharge button, which goes through
 * that same listener. After creation, and again when a contacts permission is granted, a
 * PhoneBookEvents of type 2 is posted over EventBus. Registration lasts from onCreate to
 * onDestroy.
 */
package com.selvirio.skycall.activitys;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.selvirio.skycall.R;
import com.selvirio.skycall.base.AbsBaseActivity;
import com.selvirio.skycall.events.MainEvents;
import com.selvirio.skycall.events.PhoneBookEvents;
import com.selvirio.skycall.fragments.MineFragment;
import com.selvirio.skycall.fragments.PhoneBookFragment;
import com.selvirio.skycall.fragments.RechargeFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主界面：联系人、充值、我的 三个标签
 */
public class MainActivity extends AbsBaseActivity {

    /**
     * Tab order is fixed: index 0 is contacts, 1 is recharge and 2 is mine. Both showTab and the
     * radio-button mapping rely on this order.
     */
    private Fragment[] fragments;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered check keeps EventBus from rejecting a second register call for the same
        // subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        fragments = new Fragment[]{new PhoneBookFragment(), new RechargeFragment(), new MineFragment()};
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        for (Fragment fragment : fragments) {
            transaction.add(R.id.fl_activity_main_content, fragment);
        }
        transaction.commit();
        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.rg_activity_main);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any id other than recharge or mine, including the contacts button, falls back to
                // tab 0.
                showTab(checkedId == R.id.rb_activity_main_recharge ? 1 : checkedId == R.id.rb_activity_main_mine ? 2 : 0);
            }
        });
        showTab(0);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        //联系人页面已创建，加载联系人
        EventBus.getDefault().post(new PhoneBookEvents(2));
    }

    private void showTab(int index) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (i == index) {
                transaction.show(fragments[i]);
            } else {
                transaction.hide(fragments[i]);
            }
        }
        transaction.commit();
    }

    /**
     * 类型为1时切换到充值页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MainEvents event) {
        if (event != null && event.getType() == 1) {
            ((RadioButton) findViewById(R.id.rb_activity_main_recharge)).setChecked(true);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //联系人页面申请的读写联系人权限通过后重新加载
        if ((requestCode == PhoneBookFragment.READ_CONTACTS_CODE || requestCode == PhoneBookFragment.WRITE_CONTACTS_CODE)
                && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            EventBus.getDefault().post(new PhoneBookEvents(2));
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
