/*
 * Reads the saved language choice from user preferences and derives locale-specific contexts and
 * codes from it.
 */
package com.selvirio.skycall.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.selvirio.skycall.R;

import java.util.Locale;

/**
 * 多语言
 */
public class LocaleHelper {

    /**
     * 保存的语言类型,默认 R.array.languages 的第一项
     */
    public static String getLanguageType(Context context) {
        String type = SharedPreferencesUtils.getString(context, Constant.USER_INFO, "languagetype");
        // An unset key reads as "", so the first entry of R.array.languages is used as the
        // default.
        return TextUtils.isEmpty(type) ? context.getResources().getStringArray(R.array.languages)[0] : type;
    }

    /**
     * 返回使用该语言的 Context
     */
    public static Context setLocale(Context context, String langue) {
        Configuration config = new Configuration(context.getResources().getConfiguration());
        // The configuration is copied, so the original context's resources stay unchanged and
        // callers must use the returned context.
        config.setLocale(new Locale(langue));
        return context.createConfigurationContext(config);
    }

    /**
     * 发给服务器的语言: "en" 或 "zh"
     */
    public static String getLangue(Context context) {
        // Only the exact value "English" maps to "en"; any other saved or default value maps to
        // "zh".
        return "English".equals(getLanguageType(context)) ? "en" : "zh";
    }
}
