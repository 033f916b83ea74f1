/*
 * Event carrying only an integer type, fixed at construction.
 */
package com.selvirio.skycall.events;

/**
 * 拨号相关事件: 2 呼叫方式已改变, 4 通话记录已更新
 */
public class DialingFragEvents {
    private int type;

    public DialingFragEvents(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
