/*
 * Holds the integer type that MainActivity checks; only type 1 acts there.
 */
package com.selvirio.skycall.events;

/**
 * 主界面事件: 1 切换到充值页
 */
public class MainEvents {
    private int type;

    public MainEvents(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
