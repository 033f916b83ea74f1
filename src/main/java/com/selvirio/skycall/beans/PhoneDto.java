/*
 * Immutable pair of a contact name and one phone number, both fixed in the constructor.
 */
package com.selvirio.skycall.beans;

/**
 * 通讯录中的一条号码
 */
public class PhoneDto {
    private String name;
    private String telPhone;

    public PhoneDto(String name, String telPhone) {
        this.name = name;
        this.telPhone = telPhone;
    }

    public String getName() {
        return name;
    }

    public String getTelPhone() {
        return telPhone;
    }
}
