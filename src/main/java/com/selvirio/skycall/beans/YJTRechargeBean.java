/*
 * Reply listing the plans that can be bought. Each entry has an id, a name, an original and a
 * current price, a rent type message and a period. showFlag is the only mutable field and is
 * marked for local use, so a row can be flagged without touching the server data.
 */
package com.selvirio.skycall.beans;

import java.util.List;

/**
 * 可购买的套餐列表
 */
public class YJTRechargeBean {
    private int retCode;
    private List<DataBean> data;

    public int getRetCode() {
        return retCode;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String name;
        private String originPrice;//原价
        private String rentFee;//现价
        private String rentTypeMsg;
        private String rentPeriod;
        private boolean showFlag;//是否显示标签(本地用)

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getOriginPrice() {
            return originPrice;
        }

        public String getRentFee() {
            return rentFee;
        }

        public String getRentTypeMsg() {
            return rentTypeMsg;
        }

        public boolean isShowFlag() {
            return showFlag;
        }

        public void setShowFlag(boolean showFlag) {
            this.showFlag = showFlag;
        }
    }
}
