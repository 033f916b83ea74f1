// Stand-in for the Linphone SDK's class LinphoneAuthInfo: an account's credentials, kept as keys of its
// section in the core's config (saved at once when it belongs to a core).
package org.linphone.core;

import java.util.LinkedHashMap;
import java.util.Map;

public class LinphoneAuthInfo {
    final Map<String, String> values;
    LinphoneCore lc;

    LinphoneAuthInfo(Map<String, String> values) {
        this.values = values;
    }

    LinphoneAuthInfo(String username, String password, String ha1, String realm, String domain) {
        this(new LinkedHashMap<String, String>());
        put("username", username);
        put("passwd", password);
        put("ha1", ha1);
        put("realm", realm);
        put("domain", domain);
    }

    private void put(String key, String value) {
        if (value == null) values.remove(key);
        else values.put(key, value);
        if (lc != null) lc.saveAccounts();
    }

    public String getUsername() {
        return values.get("username");
    }

    public void setUsername(String username) {
        put("username", username);
    }

    public String getPassword() {
        return values.get("passwd");
    }

    public String getDomain() {
        return values.get("domain");
    }
}
