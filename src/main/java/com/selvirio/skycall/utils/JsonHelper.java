/*
 * Serializes a map to a JSON string, using a fresh Gson instance for each call.
 */
package com.selvirio.skycall.utils;

import com.google.gson.Gson;

import java.util.Map;

/**
 * JSON 工具
 */
public class JsonHelper {

    public static String mapToJson(Map map) {
        return new Gson().toJson(map);
    }
}
