/*
 * Event holding only an integer type, fixed at construction.
 */
package com.selvirio.skycall.events;

/**
 * 充值页事件: 1 刷新余额
 */
public class RechargeFragEvents {
    private int type;

    public RechargeFragEvents(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
