/*
 * Builds the common request parameters and reads device identifiers saved in user preferences.
 */
package com.selvirio.skycall.utils;

import android.content.Context;

import java.util.HashMap;

/**
 * 请求参数公共部分
 */
public class MapUtils {

    /**
     * 新建带 account_id 的参数表
     */
    public static HashMap<String, String> getMyMapAccountId(Context context) {
        HashMap<String, String> map = new HashMap<>();
        // A missing account_id is stored as "" rather than null, because the preferences helper
        // defaults to ""; imei and imsi read the same way.
        map.put("account_id", SharedPreferencesUtils.getString(context, Constant.USER_INFO, "account_id"));
        return map;
    }

    public static String getImei(Context context) {
        return SharedPreferencesUtils.getString(context, Constant.USER_INFO, "imei");
    }

    public static String getImsi(Context context) {
        return SharedPreferencesUtils.getString(context, Constant.USER_INFO, "imsi");
    }
}
