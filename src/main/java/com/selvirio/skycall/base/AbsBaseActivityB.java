/*
 * Gives every subclass a base context in the language held by MyApplication.langue, and sets its
 * layout from getContentViewId in onCreate.
 */
package com.selvirio.skycall.base;

import android.content.Context;
import android.os.Bundle;

import com.selvirio.skycall.application.MyApplication;
import com.selvirio.skycall.permission.PermissionActivity;
import com.selvirio.skycall.utils.LocaleHelper;

/**
 * 基础Activity：按所选语言加载界面，带动态权限
 */
public abstract class AbsBaseActivityB extends PermissionActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        // The language is read when the activity attaches, so an activity that is already running
        // keeps its old language until it is recreated.
        super.attachBaseContext(LocaleHelper.setLocale(newBase, MyApplication.langue));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
    }

    //获取布局id
    protected abstract int getContentViewId();
}
