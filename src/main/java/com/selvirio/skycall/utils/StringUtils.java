/*
 * Small static string helpers: trimming noise around JSON from the server or after a trailing
 * number, emptiness checks, whitespace removal, and the SHA-256 hex digest the app keeps instead
 * of a password. None of them keep state.
 */
package com.selvirio.skycall.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * 截取第一个'{'到最后一个'}'(含),去掉服务器返回JSON前后的杂质;没有括号时原样返回
     */
    public static String subStartToLastIndexOf(String str) {
        if (str == null) {
            return null;
        }
        int start = str.indexOf('{');
        int end = str.lastIndexOf('}');
        // Returns the input unchanged when there is no '{', no '}', or the last '}' comes before
        // the first '{'; e.g. xx{a:1}yy gives {a:1}, while }x{ comes back as is.
        if (start == -1 || end < start) {
            return str;
        }
        return str.substring(start, end + 1);
    }

    /**
     * 截取到最后一个数字(含),如 "host:port" 后面的杂质去掉;空或没有数字时返回 ""
     */
    public static String subStartToLastIndexOfLNmb(String str) {
        if (isEmpty(str)) {
            return "";
        }
        // Scans from the end, so "host:5060" followed by a line break gives "host:5060", and a
        // string with no digit gives "".
        for (int i = str.length() - 1; i >= 0; i--) {
            if (Character.isDigit(str.charAt(i))) {
                return str.substring(0, i + 1);
            }
        }
        return "";
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isBlank(CharSequence cs) {
        return cs == null || cs.toString().trim().length() == 0;
    }

    /**
     * 去掉所有空白字符
     */
    public static String wipeOutSpace(String str) {
        return str == null ? null : str.replaceAll("\\s", "");
    }

    /**
     * SHA-256 摘要(十六进制);本地只保存密码的摘要,不保存明文
     */
    public static String sha256(String str) {
        try {
            StringBuilder sb = new StringBuilder();
            // %02x formats a negative byte as its unsigned value, so -1 becomes "ff"; the result
            // is 64 lowercase hex characters.
            for (byte b : MessageDigest.getInstance("SHA-256").digest(str.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so this path is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
