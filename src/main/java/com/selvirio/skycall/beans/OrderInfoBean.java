/*
 * Read-only retCode and order string returned when an order is placed.
 */
package com.selvirio.skycall.beans;

/**
 * 支付宝下单返回: orderinfo 为订单串
 */
public class OrderInfoBean {
    private int retCode;
    private String orderinfo;

    public int getRetCode() {
        return retCode;
    }

    public String getOrderinfo() {
        return orderinfo;
    }
}
