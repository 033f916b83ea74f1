// Stand-in for the Linphone SDK's class LinphoneCore: no network. It keeps a config file (like a linphonerc),
// the accounts (proxy configs) and auth infos in it, and the calls it is given. The far end's part
// (remoteAnswered, remoteHungUp, remoteFailed, receiveCall) is called by a test or the start.
package org.linphone.core;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LinphoneCore {
    private final LinphoneCoreListener listener;
    private final Config config;
    private final List<LinphoneProxyConfig> proxies = new ArrayList<>();
    private final List<LinphoneAuthInfo> authInfos = new ArrayList<>();
    private final List<LinphoneCall> calls = new ArrayList<>();
    private LinphoneProxyConfig defaultProxy;

    LinphoneCore(LinphoneCoreListener listener, String configPath) {
        this.listener = listener;
        config = new Config(configPath);
        for (int i = 0; config.sections.containsKey("proxy_" + i); i++) {
            LinphoneProxyConfig cfg = new LinphoneProxyConfig(config.sections.get("proxy_" + i));
            cfg.lc = this;
            proxies.add(cfg);
        }
        for (int i = 0; config.sections.containsKey("auth_info_" + i); i++) {
            LinphoneAuthInfo info = new LinphoneAuthInfo(config.sections.get("auth_info_" + i));
            info.lc = this;
            authInfos.add(info);
        }
        int d = config.getInt("sip", "default_proxy", -1);
        defaultProxy = d >= 0 && d < proxies.size() ? proxies.get(d) : null;
    }

    public Config getConfig() {
        return config;
    }

    /** 账号和认证信息写回配置文件的 proxy_N / auth_info_N 段 */
    void saveAccounts() {
        config.sections.keySet().removeIf(s -> s.startsWith("proxy_") || s.startsWith("auth_info_"));
        for (int i = 0; i < proxies.size(); i++) config.sections.put("proxy_" + i, proxies.get(i).values);
        for (int i = 0; i < authInfos.size(); i++) config.sections.put("auth_info_" + i, authInfos.get(i).values);
        config.setInt("sip", "default_proxy", proxies.indexOf(defaultProxy));
    }

    public void addProxyConfig(LinphoneProxyConfig cfg) {
        cfg.lc = this;
        proxies.add(cfg);
        saveAccounts();
    }

    public void removeProxyConfig(LinphoneProxyConfig cfg) {
        proxies.remove(cfg);
        cfg.lc = null;
        if (defaultProxy == cfg) defaultProxy = null;
        saveAccounts();
    }

    public LinphoneProxyConfig[] getProxyConfigList() {
        return proxies.toArray(new LinphoneProxyConfig[0]);
    }

    public void setDefaultProxyConfig(LinphoneProxyConfig cfg) {
        defaultProxy = cfg;
        saveAccounts();
    }

    public LinphoneProxyConfig getDefaultProxyConfig() {
        return defaultProxy;
    }

    public void addAuthInfo(LinphoneAuthInfo info) {
        info.lc = this;
        authInfos.add(info);
        saveAccounts();
    }

    public void removeAuthInfo(LinphoneAuthInfo info) {
        authInfos.remove(info);
        info.lc = null;
        saveAccounts();
    }

    public void clearAuthInfos() {
        for (LinphoneAuthInfo info : authInfos) info.lc = null;
        authInfos.clear();
        saveAccounts();
    }

    public LinphoneAuthInfo[] getAuthInfosList() {
        return authInfos.toArray(new LinphoneAuthInfo[0]);
    }

    /**
     * The listener hears each state at once, inside the method that changed it, whereas the SDK
     * reports call states from its iterate() loop.
     */
    private void setState(LinphoneCall call, LinphoneCall.State state, String message) {
        call.state = state;
        if (state == LinphoneCall.State.Released) calls.remove(call);
        listener.callState(this, call, state, message);
    }

    public LinphoneCall invite(LinphoneAddress to) {
        // No INVITE goes out, unlike the SDK: the call waits in OutgoingProgress until
        // remoteAnswered, remoteHungUp or remoteFailed is called.
        LinphoneCall call = new LinphoneCall(to);
        calls.add(call);
        setState(call, LinphoneCall.State.OutgoingInit, "Starting outgoing call");
        setState(call, LinphoneCall.State.OutgoingProgress, "Outgoing call in progress");
        return call;
    }

    public boolean isIncomingInvitePending() {
        for (LinphoneCall call : calls) if (call.state == LinphoneCall.State.IncomingReceived) return true;
        return false;
    }

    public void acceptCall(LinphoneCall call) {
        setState(call, LinphoneCall.State.Connected, "Connected");
        setState(call, LinphoneCall.State.StreamsRunning, "Streams running");
    }

    /** 最近一个尚未释放的通话，没有为 null */
    public LinphoneCall getCurrentCall() {
        // An incoming call that has not been accepted counts here too, whereas the SDK's current
        // call is only one that has been accepted or placed.
        return calls.isEmpty() ? null : calls.get(calls.size() - 1);
    }

    public LinphoneCall[] getCalls() {
        return calls.toArray(new LinphoneCall[0]);
    }

    // ---- 对端的动作（没有网络：由测试或启动程序调用） ----

    public void remoteAnswered(LinphoneCall call) {
        acceptCall(call);
    }

    public void remoteHungUp(LinphoneCall call) {
        setState(call, LinphoneCall.State.CallEnd, "Call ended");
        setState(call, LinphoneCall.State.Released, "Call released");
    }

    public void remoteFailed(LinphoneCall call, String reason) {
        setState(call, LinphoneCall.State.Error, reason);
        setState(call, LinphoneCall.State.Released, "Call released");
    }

    public LinphoneCall receiveCall(String fromUri) throws LinphoneCoreException {
        LinphoneCall call = new LinphoneCall(LinphoneCoreFactory.instance().createLinphoneAddress(fromUri));
        calls.add(call);
        setState(call, LinphoneCall.State.IncomingReceived, "Incoming call");
        return call;
    }

    public void destroy() {
        calls.clear();
    }

    /** 配置：section/key -> value，每次修改都写回文件（[section] 与 key=value 行） */
    public static class Config {
        private final File file;
        final Map<String, Map<String, String>> sections = new LinkedHashMap<>();

        Config(String path) {
            file = new File(path);
            if (!file.exists()) return;
            try (BufferedReader r = new BufferedReader(new FileReader(file))) {
                Map<String, String> section = null;
                for (String line; (line = r.readLine()) != null; ) {
                    line = line.trim();
                    int eq = line.indexOf('=');
                    if (line.startsWith("[") && line.endsWith("]")) {
                        section = new LinkedHashMap<>();
                        sections.put(line.substring(1, line.length() - 1), section);
                    } else if (section != null && eq > 0) {
                        // A '#' comment line that holds '=' is read as a key here, while the SDK's
                        // config reader skips comment lines.
                        section.put(line.substring(0, eq), line.substring(eq + 1));
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }

        public String getString(String section, String key, String def) {
            Map<String, String> s = sections.get(section);
            return s == null || !s.containsKey(key) ? def : s.get(key);
        }

        public void setString(String section, String key, String value) {
            Map<String, String> s = sections.computeIfAbsent(section, k -> new LinkedHashMap<>());
            if (value == null) s.remove(key);
            else s.put(key, value);
            // The file is rewritten at every change, whereas the SDK's config is written out when
            // it is synced.
            save();
        }

        public boolean getBool(String section, String key, boolean def) {
            String v = getString(section, key, null);
            return v == null ? def : "1".equals(v);
        }

        public void setBool(String section, String key, boolean value) {
            setString(section, key, value ? "1" : "0");
        }

        public int getInt(String section, String key, int def) {
            String v = getString(section, key, null);
            return v == null ? def : Integer.parseInt(v);
        }

        public void setInt(String section, String key, int value) {
            setString(section, key, String.valueOf(value));
        }

        private void save() {
            try (Writer w = new FileWriter(file)) {
                for (Map.Entry<String, Map<String, String>> s : sections.entrySet()) {
                    w.write("[" + s.getKey() + "]\n");
                    for (Map.Entry<String, String> e : s.getValue().entrySet()) w.write(e.getKey() + "=" + e.getValue() + "\n");
                    w.write("\n");
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }
}
