/*
 * Event for the login screen that holds only its integer type.
 */
package com.selvirio.skycall.events;

/**
 * 登录界面事件: 1 语言已切换,关闭旧的登录界面
 */
public class LoginEvents {
    private int type;

    public LoginEvents(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
