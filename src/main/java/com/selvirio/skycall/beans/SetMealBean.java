/*
 * Reply made of a retCode and a list of plan entries. Each entry's day counts (remaining, total,
 * used) are strings, so any arithmetic on them needs parsing first.
 */
package com.selvirio.skycall.beans;

import java.util.List;

/**
 * 当前套餐
 */
public class SetMealBean {
    private int retCode;
    private List<DataBean> data;

    public int getRetCode() {
        return retCode;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String expireTime;//剩余天数
        private String rentPeriod;//总天数
        private String used;//已用天数

        public String getExpireTime() {
            return expireTime;
        }

        public String getRentPeriod() {
            return rentPeriod;
        }

        public String getUsed() {
            return used;
        }
    }
}
