/*
 * Read-only retCode and balance, with the balance kept as text.
 */
package com.selvirio.skycall.beans;

/**
 * 余额
 */
public class RechargeFragBean {
    private int retCode;
    private String money;

    public int getRetCode() {
        return retCode;
    }

    public String getMoney() {
        return money;
    }
}
