package com.selvirio.skycall.beans;

/**
 * Plain holder with one public field and no accessors; call_line stays null until assigned.
 */
public class CallLineBean {
    public String call_line;
}
