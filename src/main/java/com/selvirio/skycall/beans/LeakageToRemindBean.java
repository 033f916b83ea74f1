/*
 * Reply made of a retCode and a list of missed-call entries, each with a caller number, a stop
 * time and a name.
 */
package com.selvirio.skycall.beans;

import java.util.List;

/**
 * 漏话提醒列表
 */
public class LeakageToRemindBean {
    private int retCode;
    private List<DataBean> data;

    public int getRetCode() {
        return retCode;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String name;//通讯录匹配到的姓名
        private String callere164;//来电号码
        private String stoptime;//时间(毫秒)

        public String getName() {
            return name;
        }

        /**
         * name is the only writable field, so a matched contact name can be filled in after the
         * reply has been read.
         */
        public void setName(String name) {
            this.name = name;
        }

        public String getCallere164() {
            return callere164;
        }

        public String getStoptime() {
            return stoptime;
        }
    }
}
