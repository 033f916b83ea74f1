/*
 * Carries the values of one login result in private fields, each read and written only through its
 * matching getter and setter pair, with no checks or derived values. Every field but retCode is a
 * String and stays null until set; retCode is an int and reads 0 until set.
 */
package com.selvirio.skycall.beans;

public class LoginInfoBean {
    private String account_id;
    private String mobile;
    private String headicon;
    /**
     * Kept as a String rather than a number, so any parsing or arithmetic is left to the caller.
     */
    private String money;
    private String app_version;
    private String app_size;
    private String response;
    /**
     * The only primitive field, so a bean that was never set reports 0 here, which a caller cannot
     * tell apart from an explicit 0.
     */
    private int retCode;
    private String sip_url;
    private String download_url;

    public String getSip_url() {
        return sip_url;
    }

    public void setSip_url(String sip_url) {
        this.sip_url = sip_url;
    }

    public int getRetCode() {
        return retCode;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }




    public String getAccount_id() {
        return account_id;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getHeadicon() {
        return headicon;
    }

    public void setHeadicon(String headicon) {
        this.headicon = headicon;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getApp_version() {
        return app_version;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public String getApp_size() {
        return app_size;
    }

    public void setApp_size(String app_size) {
        this.app_size = app_size;
    }


}
