/*
 * Strips a SIP address to its user part: "sip:100@host" gives "100", while "host:5060", which has
 * no "sip:" prefix and no "@", comes back unchanged.
 */
package com.selvirio.skycall.linphone;

public class LinphoneUtils {

    /** "sip:user@domain" -> "user"；"host:port" 原样返回 */
    public static String getDisplayableUsernameFromAddress(String sipAddress) {
        String username = sipAddress.startsWith("sip:") ? sipAddress.substring(4) : sipAddress;
        int at = username.indexOf('@');
        return at < 0 ? username : username.substring(0, at);
    }
}
