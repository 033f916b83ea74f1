/*
 * Holds the app's shared constants: contacts provider URIs, the user-info preferences name, the
 * SIP host and expiry value, a payment app id and the server endpoints. Every endpoint is built by
 * appending a script path to BASE_URL.
 */
package com.selvirio.skycall.utils;

import com.selvirio.skycall.MyJni;

public class Constant {
    /**
     * Used to query raw contact rows and phone data rows through the contacts content provider.
     */
    public static final String URI_RAW_CONTACTS = "content://com.android.contacts/raw_contacts";
    public static final String URI_PHONES = "content://com.android.contacts/data/phones";

    /**
     * Name of the preferences file that holds the login flag read by AppUtils.islogin.
     */
    public static final String USER_INFO = "skycalluser";

    /**
     * Computed once, when Constant is first loaded, by passing the MyJni.getSipUrl() result
     * through StringUtils.subStartToLastIndexOfLNmb. Because it is not final, it can be reassigned
     * at runtime.
     */
    public static String HOST_LINPHONE = StringUtils.subStartToLastIndexOfLNmb(MyJni.getSipUrl());

    /**
     * Kept as a string, not a number, so it can be used without conversion wherever a string is
     * needed.
     */
    public static final String EXPIRE_LINPHONE = "60";

    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * The trailing slash matters because every endpoint appends a relative path directly; for
     * example "login.php" lands inside this same directory.
     */
    public static final String BASE_URL = "https://app.callservice.example/skycall_app_mysql/";

    /**
     * Order-creation endpoint for the WeChat payment flow, next to the Alipay one below.
     */
    public static final String PAD_WXPAY_ORDER = BASE_URL+"charge/wxpay/wxpay_order.php";

    public static final String URL_LOGIN = BASE_URL + "login.php";
    public static final String URL_REGISTER = BASE_URL + "register.php";

    public static final String URL_GET_SUITE = BASE_URL + "get/get_suite.php";  //获取套餐信息
    public static final String URL_GET_CUR_SUITE = BASE_URL + "get/get_current_suite.php"; // 获取当前用户的套餐信息

    public static final String URL_GET_CALL_LINE = BASE_URL + "call/get_call_line.php";  // 获取当前用户的呼叫线路

    public static final String URL_GET_CALL_TYPE = BASE_URL + "call/get_call_type.php";

    public static final String URL_GET_CALL_STATUS = BASE_URL + "call/get_call_status.php";

    public static final String URL_GET_BALANCE = BASE_URL + "user/get_balance.php";  // 获取用户余额

    public static final String URL_GET_ERROR_CALL = BASE_URL + "get/get_error_call.php";

    public static final String URL_ALIPAY_ORDER = BASE_URL + "charge/alipay/alipay_order.php";  // 获取支付宝订单

    public static final String URL_GET_CHARGE_HISTORY = BASE_URL + "charge/get_charge_history.php";  // 获取充值记录

    public static final String URL_EXIT = BASE_URL + "logout.php";  // 退出登录

    /**
     * Endpoint for checking app updates.
     */
    public static final String URL_UPTATE_VERSION = BASE_URL + "set/version.php";  // 更新版本

    public static final String URL_FEEDBACK = BASE_URL + "set/suggestion.php";  // 意见反映和反馈

    public static final String URL_CONTANT_US = BASE_URL + "set/contact_us.php";   // 联系我们

    public static final String URL_ABOUT = BASE_URL + "set/about.php";

    public static final String URL_FORGET_PWD = BASE_URL + "set/forget_pwd.php";   // 忘记密码

    public static final String URL_CHANGE_PWD = BASE_URL + "set/change_pwd.php";   // 修改密码

    public static final String URL_SET_HEAD = BASE_URL + "user/set_headicon.php";   // 设置头像

    public static final String URL_CALL_BACK = BASE_URL + "call/callback.php";   // 回电

    /**
     * Endpoint for setting the phone number that calls are transferred to.
     */
    public static final String URL_SET_TRANSFER_TEL = BASE_URL + "set/set_transfer_tel.php";   // 设置手机转接号码
}
