/*
 * Resolves a host name to one IP address string with a blocking DNS lookup, and returns the input
 * unchanged when resolution fails, so callers get a usable string either way.
 */
package com.selvirio.skycall.utils;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * 域名解析
 */
public class IPUtils {

    /**
     * 域名转IP地址(需在子线程调用);解析失败时返回原域名
     */
    public static String parseHostGetIPAddress(String host) {
        try {
            return InetAddress.getByName(host).getHostAddress();
        } catch (UnknownHostException e) {
            e.printStackTrace();
            return host;
        }
    }
}
