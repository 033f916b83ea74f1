/*
 * Accepts exactly 11 digits starting with 1, with a second digit from 3 to 9: "13000000000"
 * matches, "12000000000" does not, and null is false.
 */
package com.selvirio.skycall.utils;

import java.util.regex.Pattern;

/**
 * 正则校验
 */
public class RegexUtils {

    private static final Pattern MOBILE_EXACT = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * 是否为11位大陆手机号
     */
    public static boolean isMobileExact(CharSequence input) {
        return input != null && MOBILE_EXACT.matcher(input).matches();
    }
}
