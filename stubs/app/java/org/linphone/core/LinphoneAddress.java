// Stand-in for the Linphone SDK's class LinphoneAddress: a parsed "sip:user@domain[:port][;transport=x]" uri.
package org.linphone.core;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LinphoneAddress {
    public enum TransportType { LinphoneTransportUdp, LinphoneTransportTcp, LinphoneTransportTls }

    /**
     * Only a bare sip: uri with an optional transport matches here, so sips:, a display-name form
     * or any other uri parameter throws, whereas the SDK's parser accepts them.
     */
    private static final Pattern URI = Pattern.compile("sip:(?:([^@]+)@)?([^:;@]+)(?::(\\d+))?(?:;transport=(udp|tcp|tls))?",
            Pattern.CASE_INSENSITIVE);
    private String userName, displayName;
    private final String domain, port;
    private TransportType transport = TransportType.LinphoneTransportUdp;

    LinphoneAddress(String uri) throws LinphoneCoreException {
        Matcher m = URI.matcher(uri == null ? "" : uri.trim());
        if (!m.matches()) throw new LinphoneCoreException("Cannot create address for " + uri);
        userName = m.group(1);
        domain = m.group(2);
        port = m.group(3);
        String t = m.group(4);
        if (t != null) transport = TransportType.valueOf("LinphoneTransport" + t.substring(0, 1).toUpperCase(Locale.ROOT)
                + t.substring(1).toLowerCase(Locale.ROOT));
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /** 主机名，不含端口 */
    public String getDomain() {
        return domain;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String asStringUriOnly() {
        return "sip:" + (userName == null ? "" : userName + "@") + domain + (port == null ? "" : ":" + port)
                + (transport == TransportType.LinphoneTransportUdp ? "" : ";transport=" + transport.name().substring(17).toLowerCase(Locale.ROOT));
    }
}
