/*
 * Event with an integer type fixed at construction and an optional phone string set afterwards.
 */
package com.selvirio.skycall.events;

/**
 * 绑定手机事件: 1 绑定号码已改变
 */
public class BindPhoneEvnets {
    private int type;
    private String phnne;

    public BindPhoneEvnets(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public String getPhnne() {
        return phnne;
    }

    public void setPhnne(String phnne) {
        this.phnne = phnne;
    }
}
