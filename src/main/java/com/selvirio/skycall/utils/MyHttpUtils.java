/*
 * Turns a string map into xUtils request parameters for the given URL, adding one body parameter
 * per entry.
 */
package com.selvirio.skycall.utils;

import org.xutils.http.RequestParams;

import java.util.Map;

/**
 * 生成 xutils 请求参数
 */
public class MyHttpUtils {

    public static RequestParams getRequestParams(Map<String, String> map, String url) {
        RequestParams params = new RequestParams(url);
        for (Map.Entry<String, String> entry : map.entrySet()) {
            // Null values are sent as empty strings.
            params.addBodyParameter(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        return params;
    }
}
