/*
 * Adds view binding, an overridable status-bar hook and short-message helpers on top of
 * AbsBaseActivityB.
 */
package com.selvirio.skycall.base;

import android.app.Activity;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.selvirio.skycall.utils.T;

/**
 * 基础Activity：绑定控件，提示信息
 */
public abstract class AbsBaseActivity extends AbsBaseActivityB {

    protected String TAG = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding has to follow super.onCreate, which sets the content view; before that the views
        // do not exist.
        ButterKnife.bind(this);
        setStatusBar();
    }

    //子类可设置状态栏颜色，默认保持系统状态栏
    protected void setStatusBar() {
    }

    public Activity getContext() {
        return this;
    }

    public void showShortMessage(int resId) {
        T.showShort(this, resId);
    }

    public void showShortMessage(String msg) {
        T.showShort(this, msg);
    }
}
