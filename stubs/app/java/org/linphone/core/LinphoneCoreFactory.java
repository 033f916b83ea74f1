// Stand-in for the Linphone SDK's class LinphoneCoreFactory: makes the stand-in core and its objects.
package org.linphone.core;

public class LinphoneCoreFactory {
    private static final LinphoneCoreFactory INSTANCE = new LinphoneCoreFactory();

    public static LinphoneCoreFactory instance() {
        return INSTANCE;
    }

    /** 配置文件存在时读入（账号、认证信息、设置） */
    public LinphoneCore createLinphoneCore(LinphoneCoreListener listener, String configPath) {
        return new LinphoneCore(listener, configPath);
    }

    public LinphoneAccountCreator createAccountCreator(LinphoneCore lc, String xmlrpcUrl) {
        return new LinphoneAccountCreator(lc, xmlrpcUrl);
    }

    public LinphoneAddress createLinphoneAddress(String uri) throws LinphoneCoreException {
        return new LinphoneAddress(uri);
    }

    /** identity、proxy（及非空的 route）须是合法的 sip 地址 */
    public LinphoneProxyConfig createProxyConfig(String identity, String proxy, String route, boolean enableRegister)
            throws LinphoneCoreException {
        createLinphoneAddress(identity);
        createLinphoneAddress(proxy);
        if (route != null) createLinphoneAddress(route);
        return new LinphoneProxyConfig(identity, proxy, route, enableRegister);
    }

    public LinphoneAuthInfo createAuthInfo(String username, String password, String ha1, String realm, String domain) {
        return new LinphoneAuthInfo(username, password, ha1, realm, domain);
    }
}
