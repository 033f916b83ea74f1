/*
 * Exposes two native string getters backed by the MyJni library.
 */
package com.selvirio.skycall;

public class MyJni {

    public native static String getBaseUrl();

    public native static String getSipUrl();

    static {
        System.loadLibrary("MyJni");
    }
}
