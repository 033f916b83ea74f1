/*
 * Holds one public String field, null until assigned, with no accessors or checks.
 */
package com.selvirio.skycall.beans;

public class CallLineBean {
    public String call_line;
}
