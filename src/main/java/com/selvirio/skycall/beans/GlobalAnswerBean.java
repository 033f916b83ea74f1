/*
 * Read-only holder for the retCode, forwarding number and response text of this reply.
 */
package com.selvirio.skycall.beans;

/**
 * 全球接听(呼叫转移)返回: number 为要拨打的转移号码
 */
public class GlobalAnswerBean {
    private int retCode;
    private String number;
    private String response;

    public int getRetCode() {
        return retCode;
    }

    public String getNumber() {
        return number;
    }

    public String getResponse() {
        return response;
    }
}
