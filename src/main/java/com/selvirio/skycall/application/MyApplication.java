/*
 * Keeps a static application context and the language code sent to the server. At start it runs
 * x.Ext.init and reads the saved language through LocaleHelper.
 */
package com.selvirio.skycall.application;

import android.app.Application;
import android.content.Context;

import com.selvirio.skycall.utils.LocaleHelper;

import org.xutils.x;

public class MyApplication extends Application {

    private static Context context;
    //下发到后台的语言
    public static String langue = "zh";
    //拨号状态：2 拨打中
    private static int dialing;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        x.Ext.init(this);
        // Replaces the default before any activity attaches, since AbsBaseActivityB reads langue
        // at that point.
        langue = LocaleHelper.getLangue(this);
    }

    public static Context getContext() {
        return context;
    }

    public static void setDialing(int dialing) {
        MyApplication.dialing = dialing;
    }
}
