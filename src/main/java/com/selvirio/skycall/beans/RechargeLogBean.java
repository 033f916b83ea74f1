/*
 * Six public String fields, all null until assigned, with no accessors or checks.
 */
package com.selvirio.skycall.beans;

public class RechargeLogBean {
    public String id;
    public String body;
    public String fee;
    public String insert_time;
    public String out_trade_no;
    public String pay_type;

}
