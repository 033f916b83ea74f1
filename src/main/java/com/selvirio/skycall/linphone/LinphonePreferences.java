/*
 * Reads and writes SIP settings and accounts held by the LinphoneCore of the running
 * LinphoneManager. Plain settings are key/value entries in config sections such as "sip", "net"
 * and "app". Accounts are proxy configs addressed by their index in the core's proxy config list,
 * each paired with the auth info whose user name and domain match its identity. Index lookups
 * return null when there is no core or the index is out of range, so the per-account methods do
 * nothing for a bad index. AccountBuilder collects fields for a new account and registers it with
 * the core it was given in a single saveNewAccount call.
 */
package com.selvirio.skycall.linphone;

import org.linphone.core.LinphoneAddress;
import org.linphone.core.LinphoneAuthInfo;
import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCoreException;
import org.linphone.core.LinphoneCoreFactory;
import org.linphone.core.LinphoneProxyConfig;

import java.util.Locale;

/**
 * SIP 设置与账号，保存在 LinphoneCore 的配置里
 */
public class LinphonePreferences {
    /**
     * Eagerly created singleton with no state of its own; each call goes to whatever core
     * LinphoneManager holds at that moment.
     */
    private static final LinphonePreferences instance = new LinphonePreferences();

    public static LinphonePreferences instance() {
        return instance;
    }

    private LinphoneCore getLc() {
        return LinphoneManager.getLcIfManagerNotDestroyedOrNull();
    }

    private LinphoneCore.Config getConfig() {
        // Requires a running manager, because the settings methods below dereference the core
        // directly with no null check.
        return getLc().getConfig();
    }

    private LinphoneProxyConfig getProxyConfig(int n) {
        // With no core the list is empty, so every index, including negative ones, yields null;
        // with two accounts, n = 2 also returns null.
        LinphoneProxyConfig[] list = getLc() == null ? new LinphoneProxyConfig[0] : getLc().getProxyConfigList();
        return n >= 0 && n < list.length ? list[n] : null;
    }

    private LinphoneAddress getIdentity(int n) {
        LinphoneProxyConfig cfg = getProxyConfig(n);
        try {
            // The proxy config's identity string, such as "sip:100@host", is parsed into an
            // address; a parse failure is logged and reported as null.
            return cfg == null ? null : LinphoneCoreFactory.instance().createLinphoneAddress(cfg.getIdentity());
        } catch (LinphoneCoreException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** 账号 n 的认证信息（用户名与主机相同，认证信息的域名可带端口） */
    private LinphoneAuthInfo getAuthInfo(int n) {
        LinphoneAddress a = getIdentity(n);
        if (a != null) {
            for (LinphoneAuthInfo info : getLc().getAuthInfosList()) {
                // Appending ":" to both domains lets an auth domain carrying a port match its host
                // while rejecting a longer host name: identity domain "host" matches "host:5060"
                // because "host:5060:" starts with "host:", but it does not match "hostx", because
                // "hostx:" does not start with "host:".
                if (a.getUserName().equals(info.getUsername()) && (info.getDomain() + ":").startsWith(a.getDomain() + ":")) return info;
            }
        }
        return null;
    }

    public void setEchoCancellation(boolean enable) {
        // Each setter here stores one value under its section and key in the core's config and
        // overwrites any earlier value.
        getConfig().setBool("sound", "echocancellation", enable);
    }

    public void setServiceNotificationVisibility(boolean show) {
        getConfig().setBool("app", "show_service_notification", show);
    }

    public void enableVideo(boolean enable) {
        getConfig().setBool("video", "enabled", enable);
    }

    public void setSipPort(int port) {
        getConfig().setInt("sip", "sip_port", port);
    }

    public void useRandomPort(boolean random) {
        getConfig().setBool("sip", "random_port", random);
    }

    public void sendDtmfsAsRfc2833(boolean use) {
        getConfig().setBool("sip", "use_rfc2833", use);
    }

    public void setBackgroundModeEnabled(boolean enable) {
        getConfig().setBool("app", "background_mode", enable);
    }

    public void enabledFriendlistSubscription(boolean enable) {
        getConfig().setBool("app", "friendlist_subscription_enabled", enable);
    }

    public void setStunServer(String stun) {
        getConfig().setString("net", "stun_server", stun);
    }

    public void setIceEnabled(boolean enable) {
        getConfig().setBool("net", "ice_enabled", enable);
    }

    public String getXmlrpcUrl() {
        // The getters return the given default, null or false, when the key is absent.
        return getConfig().getString("assistant", "xmlrpc_url", null);
    }

    public String getPushNotificationRegistrationID() {
        return getConfig().getString("app", "push_notification_regid", null);
    }

    public boolean isPushNotificationEnabled() {
        return getConfig().getBool("app", "push_notification", false);
    }

    /** 旧版本遗留的认证信息无需再清除 */
    public void removePreviousVersionAuthInfoRemoval() {
        getConfig().setBool("sip", "delete_previous_version_authinfos", false);
    }

    // ---- 账号 ----

    public int getAccountCount() {
        // Counts proxy configs, so the result is 0 both with no core and with a core that has no
        // accounts; valid indexes run from 0 to this count minus 1.
        return getLc() == null ? 0 : getLc().getProxyConfigList().length;
    }

    public void setExpires(int n, String expires) {
        LinphoneProxyConfig cfg = getProxyConfig(n);
        // expires must be a decimal integer string; anything else, including null, makes
        // Integer.parseInt throw NumberFormatException.
        if (cfg != null) cfg.setExpires(Integer.parseInt(expires));
    }

    /** transport: "UDP" / "TCP" / "TLS" */
    public void setAccountTransport(int n, String transport) {
        LinphoneProxyConfig cfg = getProxyConfig(n);
        // The name is normalized before the enum lookup, so "udp" or "UDP" becomes
        // LinphoneTransportUdp and "tls" becomes LinphoneTransportTls. An empty string throws
        // StringIndexOutOfBoundsException, and an unknown name throws IllegalArgumentException
        // from valueOf.
        if (cfg != null) cfg.setTransport(LinphoneAddress.TransportType.valueOf("LinphoneTransport"
                + transport.substring(0, 1).toUpperCase(Locale.ROOT) + transport.substring(1).toLowerCase(Locale.ROOT)));
    }

    public void setAccountUsername(int n, String username) {
        LinphoneAddress identity = getIdentity(n);
        if (identity == null) return;
        // The auth info is looked up before the identity is rewritten, because getAuthInfo matches
        // on the user name stored in the proxy config; after setIdentity it would search for the
        // new name and miss the old entry.
        LinphoneAuthInfo info = getAuthInfo(n);
        identity.setUserName(username);
        // getProxyConfig(n) cannot be null here, since getIdentity(n) has just found that config.
        getProxyConfig(n).setIdentity(identity.asStringUriOnly());
        if (info != null) info.setUsername(username);
    }

    /** 删除账号 n 及其认证信息 */
    public void deleteAccount(int n) {
        LinphoneProxyConfig cfg = getProxyConfig(n);
        if (cfg == null) return;
        // Looked up while account n still exists, because removing the proxy config first would
        // shift the list and make index n refer to another account or to none.
        LinphoneAuthInfo info = getAuthInfo(n);
        if (info != null) getLc().removeAuthInfo(info);
        getLc().removeProxyConfig(cfg);
    }

    public static class AccountBuilder {
        private final LinphoneCore lc;
        /**
         * Unset fields stay null: transport and expires are then skipped, proxy falls back to
         * domain, and the rest are passed on unchanged.
         */
        private String username, domain, ha1, password, prefix, proxy, expires, realm, collector, contactParameters;
        private LinphoneAddress.TransportType transport;
        /**
         * Unset flags and intervals default to false and 0, so quality reporting and AVPF stay off
         * and the new account becomes the default one.
         */
        private boolean avpfEnabled, qualityReportingEnabled, noDefault;
        private int avpfRRInterval, qualityReportingInterval;

        public AccountBuilder(LinphoneCore lc) {
            this.lc = lc;
        }

        public AccountBuilder setUsername(String username) {
            this.username = username;
            return this;
        }

        public AccountBuilder setDomain(String domain) {
            this.domain = domain;
            return this;
        }

        public AccountBuilder setHa1(String ha1) {
            this.ha1 = ha1;
            return this;
        }

        public AccountBuilder setPassword(String password) {
            this.password = password;
            return this;
        }

        public AccountBuilder setPrefix(String prefix) {
            this.prefix = prefix;
            return this;
        }

        public AccountBuilder setProxy(String proxy) {
            this.proxy = proxy;
            return this;
        }

        public AccountBuilder setTransport(LinphoneAddress.TransportType transport) {
            this.transport = transport;
            return this;
        }

        public AccountBuilder setExpires(String expires) {
            this.expires = expires;
            return this;
        }

        public AccountBuilder setAvpfEnabled(boolean enable) {
            this.avpfEnabled = enable;
            return this;
        }

        public AccountBuilder setAvpfRRInterval(int interval) {
            this.avpfRRInterval = interval;
            return this;
        }

        public AccountBuilder setQualityReportingCollector(String collector) {
            this.collector = collector;
            return this;
        }

        public AccountBuilder setQualityReportingEnabled(boolean enable) {
            this.qualityReportingEnabled = enable;
            return this;
        }

        public AccountBuilder setQualityReportingInterval(int interval) {
            this.qualityReportingInterval = interval;
            return this;
        }

        public AccountBuilder setRealm(String realm) {
            this.realm = realm;
            return this;
        }

        public AccountBuilder setNoDefault(boolean noDefault) {
            this.noDefault = noDefault;
            return this;
        }

        public AccountBuilder setContactParameters(String contactParameters) {
            this.contactParameters = contactParameters;
            return this;
        }

        /** 建账号（sip:username@domain，服务器为 proxy 或 domain）和认证信息，加入 core 并设为默认 */
        public void saveNewAccount() throws LinphoneCoreException {
            LinphoneCoreFactory factory = LinphoneCoreFactory.instance();
            // With username "100", domain "host" and no proxy, the identity is "sip:100@host" and
            // the server is "sip:host"; with proxy "host:5060" the server becomes "sip:host:5060".
            String server = "sip:" + (proxy == null ? domain : proxy);
            LinphoneProxyConfig cfg = factory.createProxyConfig("sip:" + username + "@" + domain, server,
                    null, true);
            if (transport != null) cfg.setTransport(transport);
            if (expires != null) cfg.setExpires(Integer.parseInt(expires));
            cfg.setDialPrefix(prefix)
                    .enableAvpf(avpfEnabled)
                    .setAvpfRRInterval(avpfRRInterval)
                    .setQualityReportingCollector(collector)
                    .enableQualityReporting(qualityReportingEnabled)
                    .setQualityReportingInterval(qualityReportingInterval)
                    .setContactParameters(contactParameters);
            // The proxy config is added before its auth info, and it is made default last unless
            // noDefault is set; an exception from the factory or the core stops the sequence at
            // the step where it occurs.
            lc.addProxyConfig(cfg);
            lc.addAuthInfo(factory.createAuthInfo(username, password, ha1, realm, domain));
            if (!noDefault) lc.setDefaultProxyConfig(cfg);
        }
    }
}
