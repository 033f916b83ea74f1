// Stand-in for the Linphone SDK's class LinphoneAccountCreator: only keeps what it is given (no network).
package org.linphone.core;

public class LinphoneAccountCreator {
    final LinphoneCore lc;
    final String xmlrpcUrl;
    String domain, username, password, ha1;

    LinphoneAccountCreator(LinphoneCore lc, String xmlrpcUrl) {
        this.lc = lc;
        this.xmlrpcUrl = xmlrpcUrl;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setHa1(String ha1) {
        this.ha1 = ha1;
    }
}
