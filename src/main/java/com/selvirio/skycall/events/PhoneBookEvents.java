package com.selvirio.skycall.events;

/**
 * 电话本事件: 2 加载联系人, 3 刷新列表, 4 重新读取, 5 呼叫失败重拨, 6 已接通不再重拨
 */
public class PhoneBookEvents {
    private int type;

    public PhoneBookEvents(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
