/*
 * Stand-in for the app's backend server (the server behind ApiConstants.baseUrl): an in-memory
 * HTTP server on a loopback port, used by the tests and the README's start. Not the real server.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.*;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;

public class Backend {
    public static class User { public long id; public String username, password, nickName, token; public double premain, invoiceMoney; }
    public static class Card { public long id; public String cardno, pwd; public Long userId; }

    private static final Set<String> OPEN = Set.of("login", "register", "sendSmsCode");
    private static final Set<String> NAMES = Set.of("login", "register", "sendSmsCode", "changePwd", "changeNickName",
            "bindingCard", "modifyCardPwd", "getOrderrdInfo", "applicationOrderrd");
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<Long, Card> cards = new LinkedHashMap<>();
    public final List<Map<String, String>> refunds = new ArrayList<>();
    public final Map<String, String> smsCodes = new HashMap<>();
    public final Map<String, Map<String, String>> lastForm = new HashMap<>();
    public volatile String paramset = "0.05";
    private final AtomicLong ids = new AtomicLong(1);
    private final Random random = new Random();
    private HttpServer server;

    public static Backend start() {
        try {
            Backend b = new Backend();
            b.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            b.server.createContext("/", b::handle);
            b.server.start();
            return b;
        } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    public String url() { return "http://127.0.0.1:" + server.getAddress().getPort() + "/"; }
    public void stop() { server.stop(0); }

    public synchronized User addUser(String username, String password) {
        User u = newUser(username, password);
        u.token = UUID.randomUUID().toString().replace("-", "");
        return u;
    }

    public synchronized Card addCard(String cardno, String pwd) {
        Card c = new Card();
        c.id = ids.getAndIncrement(); c.cardno = cardno; c.pwd = pwd;
        cards.put(c.id, c);
        return c;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            int i = path.lastIndexOf("wechatApi/");
            String name = i < 0 ? "" : path.substring(i + "wechatApi/".length());
            if (!NAMES.contains(name)) { ex.sendResponseHeaders(404, -1); return; }
            Map<String, String> form = parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String token = ex.getRequestHeaders().getFirst("token");
            Map<String, Object> res;
            synchronized (this) {
                lastForm.put(name, form);
                boolean authed = token != null && users.values().stream().anyMatch(u -> token.equals(u.token));
                res = OPEN.contains(name) || authed ? dispatch(name, form) : reply("0000005", "登录已过期，请重新登录");
            }
            byte[] body = GSON.toJson(res).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
        } finally { ex.close(); }
    }

    private Map<String, Object> dispatch(String name, Map<String, String> f) {
        switch (name) {
            case "login": {
                User u = users.get(s(f, "username"));
                if (u == null || !u.password.equals(s(f, "password"))) return fail("用户名或密码错误");
                u.token = UUID.randomUUID().toString().replace("-", "");
                return ok(userJson(u));
            }
            case "register":
                if (s(f, "username").isEmpty() || s(f, "password").isEmpty()) return fail("用户名和密码不能为空");
                if (users.containsKey(s(f, "username"))) return fail("该手机号已注册");
                if (!s(f, "code").equals(smsCodes.get(s(f, "username")))) return fail("验证码错误");
                newUser(s(f, "username"), s(f, "password"));
                return ok(null);
            case "changePwd": {
                User u = users.get(s(f, "username"));
                if (u == null) return fail("用户不存在");
                if (s(f, "password").isEmpty()) return fail("密码不能为空");
                if (!s(f, "code").equals(smsCodes.get(u.username))) return fail("验证码错误");
                u.password = s(f, "password");
                return ok(userJson(u));
            }
            case "changeNickName": {
                User u = userById(s(f, "userId"));
                if (u == null) return fail("用户不存在");
                if (s(f, "nickName").isEmpty()) return fail("昵称不能为空");
                u.nickName = s(f, "nickName");
                return ok(userJson(u));
            }
            case "bindingCard": {
                Card c = cards.values().stream().filter(x -> x.cardno.equals(s(f, "cardno"))).findFirst().orElse(null);
                if (c == null) return fail("卡号不存在");
                if (!c.pwd.equals(s(f, "cardPwd"))) return fail("卡密码错误");
                if (c.userId != null) return fail("该卡已被绑定");
                User u = userById(s(f, "userId"));
                if (u == null) return fail("用户不存在");
                c.userId = u.id;
                return ok(null);
            }
            case "modifyCardPwd": {
                Card c = cards.get(parseLong(s(f, "cardId")));
                if (c == null) return fail("充电卡不存在");
                if (!c.pwd.equals(s(f, "oldPwd"))) return fail("原密码错误");
                if (s(f, "newPwd").isEmpty()) return fail("新密码不能为空");
                c.pwd = s(f, "newPwd");
                return ok(null);
            }
            case "getOrderrdInfo": {
                User u = userById(s(f, "userId"));
                if (u == null) return fail("用户不存在");
                return ok(Map.of("invoiceMoney", money(u.invoiceMoney), "premain", money(u.premain),
                        "refundableAmount", money(refundable(u)), "paramset", paramset));
            }
            case "applicationOrderrd": {
                User u = userById(s(f, "userId"));
                if (u == null) return fail("用户不存在");
                double amount;
                try { amount = Double.parseDouble(s(f, "pricePre")); } catch (NumberFormatException e) { amount = Double.NaN; }
                if (!(amount > 0)) return fail("退款金额不正确");
                if (amount > refundable(u) + 1e-9) return fail("退款金额超出可退金额");
                if ("2".equals(s(f, "refundMethod")) && s(f, "account").isEmpty()) return fail("退款账号不能为空");
                u.premain -= amount;
                refunds.add(f);
                return ok(Map.of("error", ""));
            }
            default:
                return sendSmsCode(f);
        }
    }

    private Map<String, Object> sendSmsCode(Map<String, String> f) {
        String signed = new TreeMap<>(f).entrySet().stream().filter(e -> !e.getKey().equals("sign"))
                .map(e -> e.getKey() + "=" + e.getValue()).collect(Collectors.joining("&"));
        if (!md5(signed).equals(s(f, "sign"))) return fail("签名错误");
        String phone = s(f, "phone");
        if (!phone.matches("\\d{11}")) return fail("手机号不正确");
        if ("1".equals(s(f, "type")) && users.containsKey(phone)) return fail("该手机号已注册");
        if ("3".equals(s(f, "type")) && !users.containsKey(phone)) return fail("用户不存在");
        smsCodes.put(phone, String.format("%06d", random.nextInt(1_000_000)));
        return reply("0000000", "发送成功");
    }

    private User newUser(String username, String password) {
        User u = new User();
        u.id = ids.getAndIncrement(); u.username = username; u.password = password; u.nickName = username;
        users.put(username, u);
        return u;
    }

    private User userById(String id) {
        Long n = parseLong(id);
        return users.values().stream().filter(u -> n != null && u.id == n).findFirst().orElse(null);
    }

    private static Long parseLong(String s) {
        try { return Long.parseLong(s); } catch (NumberFormatException e) { return null; }
    }

    private static double refundable(User u) { return Math.max(0, u.premain - u.invoiceMoney); }
    private static String money(double x) { return String.format(Locale.US, "%.2f", x); }
    private static String s(Map<String, String> f, String key) { return f.getOrDefault(key, ""); }

    private static Map<String, Object> userJson(User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", u.id); m.put("username", u.username); m.put("nickName", u.nickName); m.put("token", u.token);
        return m;
    }

    private static Map<String, Object> reply(String code, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code); m.put("message", message);
        return m;
    }

    private static Map<String, Object> ok(Object data) {
        Map<String, Object> m = reply("0000000", "成功");
        m.put("data", data); return m;
    }

    private static Map<String, Object> fail(String reason) { return reply("0000001", reason); }

    private static Map<String, String> parse(String body) {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            form.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return form;
    }

    private static String decode(String s) {
        try { return URLDecoder.decode(s, StandardCharsets.UTF_8); } catch (IllegalArgumentException e) { return s; }
    }

    private static String md5(String s) {
        try { return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))); }
        catch (Exception e) { throw new IllegalStateException(e); }
    }
}
