/*
 * Routes the launch: a logged-in user gets LinphoneService started and MainActivity opened, and
 * anyone else gets LoginActivity.
 */
package com.selvirio.skycall.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.selvirio.skycall.linphone.LinphoneService;
import com.selvirio.skycall.utils.AppUtils;

/**
 * 启动页：已登录进入主界面并启动通话服务，否则进入登录界面
 */
public class WelcomeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppUtils.islogin(this)) {
            startService(new Intent(Intent.ACTION_MAIN).setClass(this, LinphoneService.class));
            startActivity(new Intent(this, MainActivity.class));
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
        // Finishing in both branches removes this screen from the back stack, so Back from the
        // next screen does not return here.
        finish();
    }
}
