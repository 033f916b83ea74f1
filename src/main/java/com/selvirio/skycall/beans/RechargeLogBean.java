package com.selvirio.skycall.beans;

/**
 * Every field, including fee and insert_time, is an unparsed String that starts as null.
 */
public class RechargeLogBean {
    public String id;
    public String body;
    public String fee;
    public String insert_time;
    public String out_trade_no;
    public String pay_type;

}
