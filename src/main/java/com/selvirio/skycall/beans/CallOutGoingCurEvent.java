/*
 * Event for the outgoing-call screen that carries only an integer type, set once in the
 * constructor.
 */
package com.selvirio.skycall.beans;

/**
 * 呼出界面事件: 1 通话结束/失败,关闭界面
 */
public class CallOutGoingCurEvent {
    private int type;

    public CallOutGoingCurEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
