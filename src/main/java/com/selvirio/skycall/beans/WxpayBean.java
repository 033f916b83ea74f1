/*
 * Reply for a WeChat order: a retCode and a list of entries holding the order fields (app id,
 * partner id, prepay id, nonce, timestamp, package and signature). Every field is a string, and
 * only getters are offered.
 */
package com.selvirio.skycall.beans;

import java.util.List;

/**
 * 微信下单返回
 */
public class WxpayBean {
    private int retCode;
    private List<OrderinfoBean> orderinfo;

    public int getRetCode() {
        return retCode;
    }

    public List<OrderinfoBean> getOrderinfo() {
        return orderinfo;
    }

    /**
     * There are no setters, so an entry's values cannot be changed through this class once it has
     * been built.
     */
    public static class OrderinfoBean {
        private String appid;
        private String partnerid;
        private String prepayid;
        private String noncestr;
        private String timestamp;
        private String package_tmp;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getPackage_tmp() {
            return package_tmp;
        }

        public String getSign() {
            return sign;
        }
    }
}
