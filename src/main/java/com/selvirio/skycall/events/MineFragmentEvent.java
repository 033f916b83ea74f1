/*
 * Event whose type is fixed at construction, while phone and balance are set afterwards.
 * MineFragment reads phone for type 2 and balance for type 4, and other values stay null unless
 * set.
 */
package com.selvirio.skycall.events;

/**
 * 我的页面事件: 2 绑定号码已改变(phone), 4 余额已更新(balance)
 */
public class MineFragmentEvent {
    private int type;
    private String phone;
    private String balance;

    public MineFragmentEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }
}
