/*
 * Stands in for the app's backend (the HTTP server behind the *_app_mysql/ URLs, which cannot be had here).
 * 代替应用的后台服务器：http 在 :80，https 在 :443（127.0.0.1），状态全部在内存里。
 * Endpoint = the path after the first "/...app_mysql/" segment; bodies are urlencoded or multipart (UTF-8);
 * answers are JSON with int retCode (0 ok) and, on failure, a "response" text (English when langue=en, else Chinese).
 * Settings come from stubs/backend.properties (system property "skycall.backend.settings" overrides the path),
 * the https key from backend.p12 next to it (password "skycall").
 */
package com.selvirio.skycall.stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class BackendStub {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Pattern ENDPOINT = Pattern.compile("^/[^/]*app_mysql/(.+)$");
    private static final SecureRandom RND = new SecureRandom();
    private static final long DAY = 24L * 3600 * 1000;

    /** 账户 */
    static class Account {
        String id, mobile, pwd, appType = "1";
        BigDecimal money = new BigDecimal("0.00");
        final List<Pkg> pkgs = new ArrayList<>();
    }

    /** 已付款的套餐：settings 里的套餐行 + 开始时间 */
    record Pkg(String[] suite, long start) {}

    /** 一次呼叫：主叫号码 -> 被叫号码，状态 "0" 等待 / "1" 接通 / "-1" 挂断 */
    static class Call {
        String caller, callee, status = "0";
        long time = System.currentTimeMillis();
    }

    /** 订单 */
    static class Order {
        int id;
        String no, account, body, fee, payType, type, suiteId, time;
        boolean paid;
    }

    private static final Properties settings = new Properties();
    private static final Map<String, Account> accounts = new LinkedHashMap<>();
    private static final Map<String, String> codes = new HashMap<>();
    private static final List<Call> calls = new ArrayList<>();
    private static final List<Order> orders = new ArrayList<>();
    private static final Map<String, Map<String, String>> lastParams = new HashMap<>();
    private static final List<String> plainHttp = new ArrayList<>(); // 经明文 http 收到的接口请求
    private static int accountSeq = 10000, orderSeq = 0;
    private static boolean started;

    public static void main(String[] args) {
        start();
        System.out.println("[backend] running on :80 and :443");
    }

    /** 启动 http(:80) 与 https(:443)；每个 JVM 只启动一次 */
    public static synchronized void start() {
        if (started) return;
        try {
            File file = new File(System.getProperty("skycall.backend.settings", "stubs/backend.properties"));
            try (InputStream in = new FileInputStream(file)) {
                settings.load(new InputStreamReader(in, UTF_8));
            }
            InetAddress lo = InetAddress.getLoopbackAddress();
            HttpServer http = HttpServer.create(new InetSocketAddress(lo, 80), 0);
            HttpsServer https = HttpsServer.create(new InetSocketAddress(lo, 443), 0);
            char[] pw = "skycall".toCharArray();
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(new File(file.getAbsoluteFile().getParentFile(), "backend.p12"))) {
                ks.load(in, pw);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pw);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            for (HttpServer s : new HttpServer[]{http, https}) {
                s.createContext("/", BackendStub::handle);
                s.setExecutor(Executors.newCachedThreadPool());
                s.start();
            }
            started = true;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** 清空全部数据（账户、验证码、呼叫、订单、请求记录） */
    public static synchronized void reset() {
        accounts.clear();
        codes.clear();
        calls.clear();
        orders.clear();
        lastParams.clear();
        plainHttp.clear();
    }

    public static synchronized String lastSmsCode(String mobile) {
        return codes.get(mobile);
    }

    /** 直接建一个账户，返回 account_id */
    public static synchronized String addAccount(String mobile, String password, String appType) {
        Account a = newAccount(mobile, password);
        a.appType = appType;
        return a.id;
    }

    /** 支付方的到账通知：订单记为已付；充值加余额，套餐成为当前套餐 */
    public static synchronized void payOrder(String outTradeNo) {
        for (Order o : orders) {
            if (!o.no.equals(outTradeNo) || o.paid) continue;
            o.paid = true;
            Account a = accounts.get(o.account);
            if ("1".equals(o.type)) {
                String[] s = suite(o.suiteId);
                if (s != null) a.pkgs.add(new Pkg(s, System.currentTimeMillis()));
            } else {
                a.money = a.money.add(new BigDecimal(o.fee)).setScale(2, RoundingMode.HALF_UP);
            }
        }
    }

    public static synchronized String lastOrder() {
        return orders.isEmpty() ? null : orders.get(orders.size() - 1).no;
    }

    public static synchronized Map<String, String> lastParams(String endpoint) {
        return lastParams.get(endpoint);
    }

    public static synchronized List<String> plainHttpRequests() {
        return new ArrayList<>(plainHttp);
    }

    /** 改一项设置（如 suites），测试用完要改回 */
    public static synchronized String setting(String key, String value) {
        return (String) settings.setProperty(key, value);
    }

    /** 被叫（如 iOS 端）接听 "1" 或挂断 "-1" */
    public static synchronized void setCallStatus(String calleeMobile, String status) {
        Call c = lastCall(calleeMobile, false);
        if (c != null) c.status = status;
    }

    public static synchronized String balance(String mobile) {
        Account a = byMobile(mobile);
        return a == null ? null : a.money.toPlainString();
    }

    public static synchronized String password(String mobile) {
        Account a = byMobile(mobile);
        return a == null ? null : a.pwd;
    }

    // ---------------------------------------------------------------- HTTP

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = new LinkedHashMap<>();
            if (ex.getRequestURI().getRawQuery() != null) parseForm(ex.getRequestURI().getRawQuery(), p);
            byte[] body = ex.getRequestBody().readAllBytes();
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            if (ct != null && ct.contains("multipart/")) parseMultipart(body, ct, p);
            else parseForm(new String(body, UTF_8), p);
            Matcher m = ENDPOINT.matcher(path);
            Object answer = null;
            if (path.endsWith(".png")) {
                send(ex, 200, "image/png", png(path));
            } else if (m.matches() && (answer = answer(m.group(1), p, ex instanceof HttpsExchange)) != null) {
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(UTF_8));
            } else {
                send(ex, 404, "text/plain; charset=utf-8", ("not found: " + path).getBytes(UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] out) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length);
        ex.getResponseBody().write(out);
    }

    private static void parseForm(String s, Map<String, String> p) {
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
            p.put(URLDecoder.decode(k, UTF_8), URLDecoder.decode(v, UTF_8));
        }
    }

    private static void parseMultipart(byte[] body, String ct, Map<String, String> p) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(ct);
        if (!b.find()) return;
        for (String part : new String(body, ISO_8859_1).split(Pattern.quote("--" + b.group(1)))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            Matcher n = Pattern.compile("name=\"([^\"]*)\"").matcher(part.substring(0, h));
            if (!n.find()) continue;
            String v = part.substring(h + 4);
            if (v.endsWith("\r\n")) v = v.substring(0, v.length() - 2);
            p.put(n.group(1), new String(v.getBytes(ISO_8859_1), UTF_8));
        }
    }

    /** 头像等图片：纯色 PNG，颜色由路径而定 */
    private static byte[] png(String path) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(new Color(path.hashCode() & 0xffffff));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- 接口

    /** 返回要写出的 JSON 对象；未知接口返回 null (404) */
    static synchronized Object answer(String ep, Map<String, String> p, boolean https) {
        lastParams.put(ep, p);
        if (!https) plainHttp.add(ep);
        boolean en = "en".equals(p.get("langue"));
        try {
            return dispatch(ep, p, en);
        } catch (NumberFormatException e) {
            return fail(en, "参数错误", "Bad parameter");
        }
    }

    private static Object dispatch(String ep, Map<String, String> p, boolean en) {
        Account a = accounts.get(v(p, "account_id"));
        String mobile = v(p, "mobile");
        switch (ep) {
            case "login.php": {
                Account u = byMobile(mobile);
                if (u == null) return fail(en, "该手机号未注册", "This mobile number is not registered");
                if (!u.pwd.equals(v(p, "pwd"))) return fail(en, "密码错误", "Wrong password");
                if (!v(p, "app_type").isEmpty()) u.appType = v(p, "app_type");
                return ok("account_id", u.id, "mobile", u.mobile, "headicon", headicon(u), "money", u.money.toPlainString(),
                        "app_version", s("app_version"), "app_size", s("app_size"), "download_url", s("download_url"),
                        "sip_url", s("sip_url"));
            }
            case "register.php":
                if (byMobile(mobile) != null) return fail(en, "该手机号已注册", "This mobile number is already registered");
                if ("0".equals(v(p, "action"))) return sendCode(mobile, en);
                if (!codeOk(mobile, p)) return badCode(en);
                newAccount(mobile, v(p, "pwd"));
                return ok();
            case "set/forget_pwd.php": {
                Account u = byMobile(mobile);
                if (u == null) return fail(en, "该手机号未注册", "This mobile number is not registered");
                if ("0".equals(v(p, "type"))) return sendCode(mobile, en);
                if (!codeOk(mobile, p)) return badCode(en);
                u.pwd = v(p, "new_pwd");
                return ok();
            }
            case "set/user_bind_mobile.php":
                if (a == null) return noAccount(en);
                if (byMobile(mobile) != null) return fail(en, "该手机号已被绑定", "This mobile number is already bound");
                if ("0".equals(v(p, "action"))) return sendCode(mobile, en);
                if (!codeOk(mobile, p)) return badCode(en);
                a.mobile = mobile;
                return ok();
            case "logout.php":
                return a == null ? noAccount(en) : ok();
            case "set/change_pwd.php":
                if (a == null) return noAccount(en);
                if (!a.pwd.equals(v(p, "old_pwd"))) return fail(en, "原密码错误", "The old password is wrong");
                if (v(p, "new_pwd").length() < 6) return fail(en, "新密码至少6位", "The new password needs at least 6 characters");
                a.pwd = v(p, "new_pwd");
                return ok("response", en ? "Password changed" : "密码修改成功");
            case "set/suggestion.php":
                if (a == null) return noAccount(en);
                return ok("response", en ? "Thanks for your feedback" : "感谢您的反馈");
            case "set/contact_us.php":
                return ok("response", s("contact_us"));
            case "set/version.php":
                return ok("app_version", s("app_version"), "app_size", s("app_size"), "download_url", s("download_url"));
            case "call/get_call_line.php": {
                List<Map<String, Object>> lines = new ArrayList<>();
                for (String l : s("call_lines").split(",")) lines.add(map("call_line", l.trim()));
                return ok("response", lines);
            }
            case "call/get_call_type.php": {
                Account me = accounts.get(v(p, "my_account")), callee = byMobile(v(p, "account"));
                if (me == null) return noAccount(en);
                addCall(me.mobile, v(p, "account"));
                return ok("call_type", callee != null && "2".equals(callee.appType) ? "2" : "1");
            }
            case "call/get_call_status.php": {
                Call c = lastCall(mobileOf(v(p, "account")), false);
                return c == null ? fail(en, "没有该呼叫", "No such call") : ok("status", c.status);
            }
            case "call/update_call_status.php": {
                Call c = lastCall(mobileOf(v(p, "account")), true);
                if (c == null) return fail(en, "没有该呼叫", "No such call");
                c.status = v(p, "status");
                return ok();
            }
            case "call/callback.php":
                if (a == null) return noAccount(en);
                if (v(p, "caller").isEmpty() || v(p, "callee").isEmpty()) return fail(en, "号码为空", "Empty number");
                addCall(v(p, "caller"), v(p, "callee"));
                return ok();
            case "get/get_error_call.php": {
                if (a == null) return noAccount(en);
                List<Map<String, Object>> data = new ArrayList<>();
                for (int i = calls.size() - 1; i >= 0; i--) {
                    Call c = calls.get(i);
                    if (c.callee.equals(a.mobile) && !"1".equals(c.status))
                        data.add(map("callere164", c.caller, "stoptime", String.valueOf(c.time)));
                }
                return ok("data", data);
            }
            case "get/get_suite.php": {
                List<Map<String, Object>> data = new ArrayList<>();
                for (String[] t : suites())
                    data.add(map("id", Integer.parseInt(t[0]), "name", t[1], "originPrice", t[2], "rentFee", t[3],
                            "rentTypeMsg", t[4], "rentPeriod", t[5]));
                return ok("data", data);
            }
            case "user/get_balance.php":
                return a == null ? noAccount(en) : ok("money", a.money.toPlainString());
            case "charge/alipay/alipay_order.php":
            case "charge/wxpay/wxpay_order.php":
                return a == null ? noAccount(en) : order(a, p, ep.contains("alipay") ? "alipay" : "wxpay");
            case "charge/get_charge_history.php": {
                if (a == null) return noAccount(en);
                List<Map<String, Object>> list = new ArrayList<>();
                for (int i = orders.size() - 1; i >= 0; i--) {
                    Order o = orders.get(i);
                    if (o.paid && o.account.equals(a.id))
                        list.add(map("id", String.valueOf(o.id), "body", o.body, "fee", o.fee, "insert_time", o.time,
                                "out_trade_no", o.no, "pay_type", o.payType));
                }
                return ok("response", list);
            }
            case "get/get_current_suite.php": {
                if (a == null) return noAccount(en);
                List<Map<String, Object>> data = new ArrayList<>();
                for (Pkg k : current(a)) {
                    int total = Integer.parseInt(k.suite()[5]), used = (int) ((System.currentTimeMillis() - k.start()) / DAY);
                    data.add(map("id", k.suite()[0], "name", k.suite()[1], "expireTime", String.valueOf(total - used),
                            "rentPeriod", String.valueOf(total), "used", String.valueOf(used)));
                }
                return ok("data", data);
            }
            case "set/set_transfer_tel.php":
                if (a == null) return noAccount(en);
                if (current(a).isEmpty()) return fail(en, "没有套餐", "no package");
                return ok("number", "1".equals(v(p, "op_type")) ? "**21*" + s("forward_line") + "#" : "##21#");
            default:
                return null;
        }
    }

    /** 建订单（未付款），按支付方式返回 orderinfo */
    private static Object order(Account a, Map<String, String> p, String payType) {
        Order o = new Order();
        o.id = ++orderSeq;
        long now = System.currentTimeMillis();
        o.no = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now)) + String.format("%04d", o.id);
        o.account = a.id;
        o.body = v(p, "body");
        o.fee = new BigDecimal(v(p, "fee")).setScale(2, RoundingMode.HALF_UP).toPlainString();
        o.payType = payType;
        o.type = "1".equals(v(p, "vos_order_type")) ? "1" : "0";
        o.suiteId = v(p, "suite_id");
        o.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(now));
        orders.add(o);
        // Alipay's order strings also carry app_id, biz_content and an RSA sign; this one holds
        // only the trade number, amount and subject.
        if ("alipay".equals(payType))
            return ok("orderinfo", "out_trade_no=" + o.no + "&total_amount=" + o.fee + "&subject=" + URLEncoder.encode(o.body, UTF_8));
        Map<String, Object> w = map("appid", s("wx_appid"), "partnerid", a.id, "prepayid", "wx" + o.no,
                "noncestr", md5(o.no + now).substring(0, 16), "timestamp", String.valueOf(now / 1000), "package_tmp", "Sign=WXPay");
        // WeChat Pay computes this MD5 over the fields with '&key=' and the merchant key appended;
        // here no key is added.
        w.put("sign", md5("appid=" + w.get("appid") + "&noncestr=" + w.get("noncestr") + "&package=Sign=WXPay&partnerid="
                + w.get("partnerid") + "&prepayid=" + w.get("prepayid") + "&timestamp=" + w.get("timestamp")).toUpperCase());
        List<Map<String, Object>> info = new ArrayList<>();
        info.add(w);
        return ok("orderinfo", info);
    }

    // ---------------------------------------------------------------- 工具

    private static Account newAccount(String mobile, String pwd) {
        Account a = new Account();
        a.id = String.valueOf(++accountSeq);
        a.mobile = mobile;
        a.pwd = pwd;
        accounts.put(a.id, a);
        return a;
    }

    private static Account byMobile(String mobile) {
        for (Account a : accounts.values()) if (a.mobile.equals(mobile)) return a;
        return null;
    }

    /** account 可能是 account_id 也可能是手机号 */
    private static String mobileOf(String account) {
        Account a = accounts.get(account);
        return a != null ? a.mobile : account;
    }

    private static void addCall(String caller, String callee) {
        Call c = new Call();
        c.caller = caller;
        c.callee = callee;
        calls.add(c);
    }

    /** 打给该号码的最近一次呼叫（orCaller: 该号码作主叫的也算） */
    private static Call lastCall(String mobile, boolean orCaller) {
        for (int i = calls.size() - 1; i >= 0; i--) {
            Call c = calls.get(i);
            if (c.callee.equals(mobile) || orCaller && c.caller.equals(mobile)) return c;
        }
        return null;
    }

    private static List<Pkg> current(Account a) {
        List<Pkg> list = new ArrayList<>();
        for (Pkg k : a.pkgs)
            if (System.currentTimeMillis() - k.start() < Integer.parseInt(k.suite()[5]) * DAY) list.add(k);
        return list;
    }

    private static List<String[]> suites() {
        List<String[]> list = new ArrayList<>();
        for (String t : s("suites").split(";")) if (!t.isBlank()) list.add(t.trim().split("\\|"));
        return list;
    }

    private static String[] suite(String id) {
        for (String[] t : suites()) if (t[0].equals(id)) return t;
        return null;
    }

    private static Object sendCode(String mobile, boolean en) {
        if (mobile.isEmpty()) return fail(en, "请输入手机号", "Please enter the mobile number");
        String code = String.format("%06d", RND.nextInt(1000000));
        codes.put(mobile, code);
        // No SMS is sent: the code goes only to standard output and to lastSmsCode.
        System.out.println("[backend] SMS code for " + mobile + ": " + code);
        return ok();
    }

    private static boolean codeOk(String mobile, Map<String, String> p) {
        return !v(p, "code").isEmpty() && v(p, "code").equals(codes.get(mobile));
    }

    private static Object badCode(boolean en) {
        return fail(en, "验证码错误", "Wrong verification code");
    }

    private static Object noAccount(boolean en) {
        return fail(en, "账户不存在", "No such account");
    }

    private static String headicon(Account a) {
        return "http://app.example/skycall_app_mysql/head/" + a.id + ".png";
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(UTF_8))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String s(String key) {
        return settings.getProperty(key, "");
    }

    private static String v(Map<String, String> p, String key) {
        String s = p.get(key);
        return s == null ? "" : s;
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Map<String, Object> ok(Object... kv) {
        Map<String, Object> m = map("retCode", 0);
        m.putAll(map(kv));
        return m;
    }

    private static Map<String, Object> fail(boolean en, String zh, String english) {
        return map("retCode", 1, "response", en ? english : zh);
    }
}
