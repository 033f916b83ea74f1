// Stand-in for the Linphone SDK's class LinphoneProxyConfig: an account's settings, kept as keys of its
// section in the core's config (saved at once when the account belongs to a core).
package org.linphone.core;

import java.util.LinkedHashMap;
import java.util.Map;

public class LinphoneProxyConfig {
    final Map<String, String> values;
    LinphoneCore lc;

    LinphoneProxyConfig(Map<String, String> values) {
        this.values = values;
    }

    LinphoneProxyConfig(String identity, String proxy, String route, boolean enableRegister) {
        this(new LinkedHashMap<String, String>());
        setIdentity(identity);
        setProxy(proxy);
        setRoute(route);
        enableRegister(enableRegister);
    }

    private LinphoneProxyConfig set(String key, Object value) {
        if (value == null) values.remove(key);
        else values.put(key, String.valueOf(value));
        // Changes take effect and are saved at once, with no edit() and done() pair around them as
        // the SDK requires for an added account.
        if (lc != null) lc.saveAccounts();
        return this;
    }

    public String getIdentity() {
        return values.get("reg_identity");
    }

    public LinphoneProxyConfig setIdentity(String identity) {
        return set("reg_identity", identity);
    }

    /**
     * The address is not checked here, unlike the SDK's setProxy, which throws on a bad uri.
     */
    public LinphoneProxyConfig setProxy(String proxy) {
        return set("reg_proxy", proxy);
    }

    /** 外呼代理（outbound proxy），null 为不用 */
    public LinphoneProxyConfig setRoute(String route) {
        return set("reg_route", route);
    }

    public LinphoneProxyConfig setExpires(int expires) {
        return set("reg_expires", expires);
    }

    public LinphoneProxyConfig setTransport(LinphoneAddress.TransportType transport) {
        return set("transport", transport);
    }

    public LinphoneProxyConfig enableRegister(boolean enable) {
        return set("reg_sendregister", enable ? 1 : 0);
    }

    public LinphoneProxyConfig setDialPrefix(String prefix) {
        return set("dial_prefix", prefix);
    }

    public LinphoneProxyConfig enableAvpf(boolean enable) {
        return set("avpf", enable ? 1 : 0);
    }

    public LinphoneProxyConfig setAvpfRRInterval(int interval) {
        return set("avpf_rr_interval", interval);
    }

    public LinphoneProxyConfig setQualityReportingCollector(String collector) {
        return set("quality_reporting_collector", collector);
    }

    public LinphoneProxyConfig enableQualityReporting(boolean enable) {
        return set("quality_reporting_enabled", enable ? 1 : 0);
    }

    public LinphoneProxyConfig setQualityReportingInterval(int interval) {
        return set("quality_reporting_interval", interval);
    }

    public LinphoneProxyConfig setContactParameters(String params) {
        return set("contact_parameters", params);
    }
}
