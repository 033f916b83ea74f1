/*
 * Stateless static helpers that report device and package facts (SDK level, model, OS release, app
 * version name and code, screen size class), read the saved login flag and adjust list and window
 * UI. Login status comes from SharedPreferencesUtils, reading the "isLogin" boolean in the
 * preferences named by Constant.USER_INFO.
 */
package com.selvirio.skycall.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

public class AppUtils {
    /**
     * 获取系统SDK版本号
     */
    public static int getSDKVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * 过渡拖动效果
     */
    public static void setOverScrollMode(ListView listview) {
        // 过渡拖动监听
        if (getSDKVersion() >= 8) {
            // Turns off the glow or bounce shown when the list is dragged past either end.
            listview.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
    }

    /**
     * 判断用户是否登陆
     *
     * @return false 未登录；true 已登录
     */
    public static boolean islogin(Context context) {
        return SharedPreferencesUtils.getBoolean(context, Constant.USER_INFO, "isLogin");
    }

    /***
     * 获取版本名称
     *
     * @return 当前应用的版本名称
     */
    public static String getappVersion(Context context) {
        // Stays "" if the package lookup throws, so callers get an empty name rather than null on
        // failure.
        String version = "";
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return version;
    }

    /***
     * 获取版本号
     *
     * @return 当前应用的版本号
     */
    public static int getappVersionCode(Context context) {
        // Stays -1 if the lookup fails, which no installed build reports as its version code.
        int localversion = -1;
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            localversion = info.versionCode;
            String versionName = info.versionName;
            Log.i("AppUtils", "---------localversion=" + localversion + "--------versionName=" + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return localversion;
    }

    /**
     * 获取手机型号
     */
    public static String getDeviceBrand() {
        return android.os.Build.MODEL;
    }

    /**
     * 获取手机系统版本
     */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 判断是否为平板
     */
    public static boolean isTablet(Context context) {
        // The mask keeps only the screen-size bits, so LARGE (3) and XLARGE (4) count as tablet
        // while NORMAL (2) and SMALL (1) do not; for example XLARGE gives 4 >= 3, true.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * 隐藏底部“虚拟按键”
     */
    public static void hideBottomUIMenu(Activity mActivity){

        Window window = mActivity.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The flags are assigned rather than OR-ed, so any other visibility flags already in these
        // params are dropped. With IMMERSIVE the navigation bar can be brought back by a swipe
        // from the edge, and it stays visible until it is hidden again.
        params.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE;
        // Nothing changes on screen until the modified params are written back to the window here.
        window.setAttributes(params);
    }
}
