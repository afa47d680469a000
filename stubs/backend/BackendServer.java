/*
 * A stand-in for the app's backend (Api.BASE_URL), which cannot be had here. It keeps users,
 * SMS codes, tokens, addresses, sign-ins and orders in memory, reads its content from
 * /backend/content.json on the class path and serves placeholder images and files itself.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

public final class BackendServer {
    private static final long CODE_TTL = 10 * 60 * 1000L;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Pattern PART_NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");

    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final JsonObject content;
    private final List<User> users = new ArrayList<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, Object[]> codes = new HashMap<>();
    private final Map<String, String> issued = new HashMap<>();
    private final Map<String, byte[]> stored = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextId = 1;

    static final class User {
        int id, receiveMsg = 1, inviter, streak;
        String name, mobile, password, inviteCode, avatar;
        double invest, bonus, give;
        LocalDate lastSign;
        final List<JsonObject> addresses = new ArrayList<>();
        final List<JsonObject> orders = new ArrayList<>();
    }

    static final class Refusal extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Refusal(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private BackendServer(int port) throws IOException {
        content = JsonParser.parseReader(new InputStreamReader(
                BackendServer.class.getResourceAsStream("/backend/content.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement e : content.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = newUser(o.get("name").getAsString(), o.get("mobile").getAsString(), o.get("password").getAsString());
            u.invest = o.get("account_invest").getAsDouble();
            u.bonus = o.get("account_bonus").getAsDouble();
            u.give = o.get("account_give").getAsDouble();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        server.start();
    }

    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public synchronized String lastCode(String mobile, int type) {
        return issued.get(mobile + "|" + type);
    }

    public static void main(String[] args) throws InterruptedException {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(s.baseUrl());
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = ex.getRequestBody().readAllBytes();
        if (path.startsWith("/img/") && path.endsWith(".png")) {
            send(ex, 200, "image/png", png(path));
            return;
        }
        if (path.startsWith("/files/")) {
            String type = path.endsWith(".apk") ? "application/vnd.android.package-archive"
                    : path.endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
            send(ex, 200, type, ("stand-in file " + path + "\n").getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (path.startsWith("/avatar/")) {
            byte[] b;
            synchronized (this) {
                b = stored.get(path);
            }
            if (b == null) {
                send(ex, 404, "text/plain", new byte[0]);
            } else {
                send(ex, 200, b.length > 3 && b[1] == 'P' && b[2] == 'N' ? "image/png" : "image/jpeg", b);
            }
            return;
        }
        Map<String, String> p = new HashMap<>();
        Map<String, byte[]> files = new HashMap<>();
        form(ex.getRequestURI().getRawQuery(), p);
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        if (ct != null && ct.startsWith("multipart/")) {
            multipart(body, ct, p, files);
        } else {
            form(new String(body, StandardCharsets.UTF_8), p);
        }
        JsonObject reply = new JsonObject();
        try {
            JsonElement data;
            synchronized (this) {
                data = dispatch(path, p, files);
            }
            reply.addProperty("code", 200);
            reply.addProperty("msg", "操作成功");
            reply.add("data", data);
        } catch (Refusal r) {
            reply.addProperty("code", r.code);
            reply.addProperty("msg", r.getMessage());
            reply.add("data", JsonNull.INSTANCE);
        } catch (RuntimeException e) {
            reply.addProperty("code", 500);
            reply.addProperty("msg", "服务器错误");
            reply.add("data", JsonNull.INSTANCE);
        }
        send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private JsonElement dispatch(String path, Map<String, String> p, Map<String, byte[]> files) {
        switch (path) {
            case "/api/v1/sms/sendVerifyCode": return sendCode(p);
            case "/api/v1/user/register": {
                String name = need(p, "name"), password = need(p, "password"), mobile = need(p, "mobile");
                if (byMobile(mobile) != null) throw new Refusal(400, "该手机号已注册");
                checkCode(mobile, 1, need(p, "code"), true);
                return login(newUser(name, mobile, password));
            }
            case "/api/v1/user/login": {
                if (p.containsKey("code")) {
                    User u = registered(need(p, "mobile"));
                    checkCode(u.mobile, 2, p.get("code"), true);
                    return login(u);
                }
                String name = need(p, "name"), password = need(p, "password");
                for (User u : users) {
                    if ((name.equals(u.mobile) || name.equals(u.name)) && password.equals(u.password)) return login(u);
                }
                throw new Refusal(400, "账号或密码错误");
            }
            case "/api/v1/user/resetPassword": {
                User u = registered(need(p, "mobile"));
                String code = need(p, "code");
                checkCode(u.mobile, 3, code, false);
                if (p.containsKey("new_password")) {
                    String pw = need(p, "new_password");
                    if (!pw.equals(p.get("confirm_new_password"))) throw new Refusal(400, "两次输入的密码不一致");
                    checkCode(u.mobile, 3, code, true);
                    u.password = pw;
                }
                return JsonNull.INSTANCE;
            }
            case "/api/v1/user/info": return profile(user(p));
            case "/api/v1/user/uploadImg": {
                User u = user(p);
                byte[] b = files.get("picture");
                if (b == null || b.length == 0) throw new Refusal(400, "请选择图片");
                u.avatar = "/avatar/" + u.id + "_" + hex(4) + (b.length > 3 && b[1] == 'P' ? ".png" : ".jpg");
                stored.put(u.avatar, b);
                JsonObject o = new JsonObject();
                o.addProperty("QiniuAvatar", baseUrl() + u.avatar);
                return o;
            }
            case "/api/v1/user/isReceiveMsg": {
                User u = user(p);
                String v = p.get("is_receive_msg");
                if (!"0".equals(v) && !"1".equals(v)) throw new Refusal(400, "参数错误");
                u.receiveMsg = Integer.parseInt(v);
                return profile(u);
            }
            case "/api/v1/user/addInviter": {
                User u = user(p);
                String code = need(p, "invite_code");
                User inviter = null;
                for (User o : users) if (o.inviteCode.equalsIgnoreCase(code)) inviter = o;
                if (inviter == null) throw new Refusal(404, "邀请码不存在");
                if (inviter == u) throw new Refusal(400, "不能填写自己的邀请码");
                if (u.inviter != 0) throw new Refusal(400, "您已填写过邀请人");
                u.inviter = inviter.id;
                return profile(u);
            }
            case "/api/v1/user/addAddress": {
                User u = user(p);
                JsonObject a = new JsonObject();
                a.addProperty("id", 0);
                fillAddress(a, p).addProperty("id", nextId++);
                u.addresses.add(a);
                return a;
            }
            case "/api/v1/user/editAddress": {
                User u = user(p);
                for (JsonObject a : u.addresses) {
                    if (a.get("id").getAsString().equals(p.get("id"))) return fillAddress(a, p);
                }
                throw new Refusal(404, "地址不存在");
            }
            case "/api/v1/user/addressList": return list(user(p).addresses);
            case "/api/v1/sign": {
                User u = user(p);
                LocalDate today = LocalDate.now();
                if (today.equals(u.lastSign)) throw new Refusal(400, "今天已经签到过了");
                u.streak = today.minusDays(1).equals(u.lastSign) ? u.streak + 1 : 1;
                u.lastSign = today;
                int reward = 5 * Math.min(u.streak, 7);
                u.give += reward;
                JsonObject o = new JsonObject();
                o.addProperty("reward", reward);
                o.addProperty("count", u.streak);
                return o;
            }
            case "/api/v1/sign/count": {
                User u = user(p);
                LocalDate d = LocalDate.now();
                JsonObject o = new JsonObject();
                o.addProperty("count", d.equals(u.lastSign) || d.minusDays(1).equals(u.lastSign) ? u.streak : 0);
                return o;
            }
            case "/api/v1/order/confirm": return order(user(p), p);
            case "/api/v1/myOrder": {
                JsonArray a = new JsonArray();
                List<JsonObject> orders = user(p).orders;
                for (int i = orders.size() - 1; i >= 0; i--) {
                    if (orders.get(i).get("status").getAsInt() == 1) a.add(orders.get(i));
                }
                return a;
            }
            case "/api/v1/upgrade": return abs(content.get("upgrade"));
            case "/api/v1/crowdfund/banner": return abs(content.get("banner"));
            case "/api/v1/crowdfund/index": {
                JsonObject o = new JsonObject();
                o.add("crowfund", content.get("crowdfund"));
                o.add("goods", content.get("goods"));
                return abs(o);
            }
            case "/api/v1/crowdfund/detail": return abs(item("crowdfund", p.get("id")));
            case "/api/v1/goods/detail": return abs(item("goods", p.get("id")));
            case "/api/v1/expert/list": {
                JsonArray a = new JsonArray();
                for (JsonElement e : content.getAsJsonArray("experts")) {
                    String c = p.get("classify");
                    if (c == null || c.equals(e.getAsJsonObject().get("classify").getAsString())) a.add(e);
                }
                return abs(a);
            }
            case "/api/v1/video/recommend": return abs(content.get("videos"));
            case "/api/v1/news/recommend": return abs(content.get("news"));
            case "/api/v1/video/detail":
            case "/api/v1/news/detail": {
                JsonObject o = item(path.contains("video") ? "videos" : "news", p.get("id"));
                o.addProperty("view_count", o.get("view_count").getAsInt() + 1);
                return abs(o);
            }
            default: throw new Refusal(404, "接口不存在");
        }
    }

    private JsonElement sendCode(Map<String, String> p) {
        String mobile = need(p, "mobile"), type = p.get("type");
        if (!mobile.matches("1\\d{10}")) throw new Refusal(400, "手机号格式不正确");
        if (!"1".equals(type) && !"2".equals(type) && !"3".equals(type)) throw new Refusal(400, "验证码类型错误");
        if (type.equals("1") && byMobile(mobile) != null) throw new Refusal(400, "该手机号已注册");
        if (!type.equals("1")) registered(mobile);
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile + "|" + type, new Object[]{code, System.currentTimeMillis() + CODE_TTL});
        issued.put(mobile + "|" + type, code);
        System.out.println("SMS code for " + mobile + " type " + type + ": " + code);
        return JsonNull.INSTANCE;
    }

    private void checkCode(String mobile, int type, String code, boolean consume) {
        Object[] c = codes.get(mobile + "|" + type);
        if (c == null || (Long) c[1] < System.currentTimeMillis()) throw new Refusal(400, "验证码已失效，请重新获取");
        if (!c[0].equals(code)) throw new Refusal(400, "验证码错误");
        if (consume) codes.remove(mobile + "|" + type);
    }

    private JsonElement order(User u, Map<String, String> p) {
        String payType = p.get("pay_type");
        if (!"1".equals(payType) && !"2".equals(payType) && !"3".equals(payType)) throw new Refusal(400, "请选择支付方式");
        double amount;
        int num;
        try {
            amount = Double.parseDouble(need(p, "amount"));
            num = Integer.parseInt(p.getOrDefault("num", "1"));
        } catch (NumberFormatException e) {
            throw new Refusal(400, "订单金额不正确");
        }
        if (amount <= 0 || num < 1) throw new Refusal(400, "订单金额不正确");
        String now = LocalDateTime.now().format(TIME), no = now.replaceAll("\\D", "") + nextId++;
        JsonObject o = new JsonObject();
        o.addProperty("id", nextId++);
        o.addProperty("order_no", no);
        o.addProperty("item_id", p.getOrDefault("item_id", "0"));
        o.addProperty("title", p.getOrDefault("title", ""));
        o.addProperty("price", p.getOrDefault("price", ""));
        o.addProperty("num", num);
        o.addProperty("amount", String.format(Locale.ROOT, "%.2f", amount));
        o.addProperty("type", p.getOrDefault("type", ""));
        o.addProperty("address", p.getOrDefault("address", ""));
        o.addProperty("pay_type", Integer.parseInt(payType));
        o.addProperty("status", 0);
        o.addProperty("created_at", now);
        if (payType.equals("3")) {
            if (u.invest + u.bonus + u.give < amount - 1e-9) throw new Refusal(400, "余额不足");
            double left = amount, d;
            d = Math.min(u.invest, left); u.invest -= d; left -= d;
            d = Math.min(u.bonus, left); u.bonus -= d; left -= d;
            u.give -= left;
            o.addProperty("status", 1);
            if ("1".equals(p.get("type"))) {
                for (JsonElement e : content.getAsJsonArray("crowdfund")) {
                    JsonObject c = e.getAsJsonObject();
                    if (c.get("id").getAsString().equals(p.get("item_id"))) {
                        c.addProperty("now_money", c.get("now_money").getAsInt() + (int) amount);
                        c.addProperty("support_number", c.get("support_number").getAsInt() + 1);
                    }
                }
            }
            u.orders.add(o);
            return o;
        }
        u.orders.add(o);
        if (payType.equals("1")) {
            TreeMap<String, String> w = new TreeMap<>();
            w.put("appid", "wx0000000000standin");
            w.put("partnerid", "1900000000");
            w.put("prepayid", "wx" + no + hex(8));
            w.put("package", "Sign=WXPay");
            w.put("noncestr", hex(16));
            w.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            // This sign follows WeChat Pay's MD5 scheme: the sorted key=value pairs are joined by
            // & and &key= is added, and the digest is upper-cased. WeChat Pay signs with the
            // merchant's API key, but here the key is fixed, and the appid, partnerid and random
            // prepayid are not registered values, so WeChat Pay would not accept these fields as a
            // real prepay order.
            w.put("sign", digest("MD5", join(w, false) + "&key=standin").toUpperCase());
            JsonObject r = new JsonObject();
            for (Map.Entry<String, String> e : w.entrySet()) r.addProperty(e.getKey(), e.getValue());
            return r;
        }
        JsonObject biz = new JsonObject();
        biz.addProperty("out_trade_no", no);
        biz.addProperty("total_amount", String.format(Locale.ROOT, "%.2f", amount));
        biz.addProperty("subject", p.getOrDefault("title", ""));
        biz.addProperty("product_code", "QUICK_MSECURITY_PAY");
        TreeMap<String, String> a = new TreeMap<>();
        a.put("app_id", "2000000000000000");
        a.put("biz_content", biz.toString());
        a.put("charset", "utf-8");
        a.put("method", "alipay.trade.app.pay");
        a.put("sign_type", "RSA2");
        a.put("timestamp", now);
        a.put("version", "1.0");
        // Alipay's RSA2 sign is a SHA256withRSA signature made with the merchant's private key
        // over the sorted, unencoded pairs. Here the sign is only the Base64 of the hex SHA-256
        // digest of those pairs, made with no key, so Alipay would refuse an order string built
        // this way.
        String sign = Base64.getEncoder().encodeToString(digest("SHA-256", join(a, false)).getBytes(StandardCharsets.UTF_8));
        return new JsonPrimitive(join(a, true) + "&sign=" + URLEncoder.encode(sign, StandardCharsets.UTF_8));
    }

    private User newUser(String name, String mobile, String password) {
        User u = new User();
        u.id = nextId++;
        u.name = name;
        u.mobile = mobile;
        u.password = password;
        u.inviteCode = hex(3).toUpperCase();
        u.avatar = "/img/avatar" + u.id + ".png";
        users.add(u);
        return u;
    }

    private JsonObject login(User u) {
        String token = hex(16);
        tokens.put(token, u);
        JsonObject o = new JsonObject();
        o.addProperty("api_token", token);
        return o;
    }

    private JsonObject profile(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("name", u.name);
        o.addProperty("mobile", u.mobile);
        o.addProperty("avatar", baseUrl() + u.avatar);
        o.addProperty("is_receive_msg", u.receiveMsg);
        o.addProperty("account_invest", u.invest);
        o.addProperty("account_bonus", u.bonus);
        o.addProperty("account_give", u.give);
        o.addProperty("inviter", u.inviter);
        o.addProperty("invite_code", u.inviteCode);
        return o;
    }

    private JsonObject fillAddress(JsonObject a, Map<String, String> p) {
        for (String k : new String[]{"name", "mobile", "area", "location"}) {
            if (p.getOrDefault(k, "").trim().isEmpty()) throw new Refusal(400, "请填写完整的收货信息");
        }
        for (String k : new String[]{"name", "mobile", "area", "location"}) a.addProperty(k, p.get(k).trim());
        return a;
    }

    private User user(Map<String, String> p) {
        User u = tokens.get(p.get("api_token"));
        if (u == null) throw new Refusal(401, "请先登录");
        return u;
    }

    private User byMobile(String mobile) {
        for (User u : users) if (u.mobile.equals(mobile)) return u;
        return null;
    }

    private User registered(String mobile) {
        User u = byMobile(mobile);
        if (u == null) throw new Refusal(404, "该手机号未注册");
        return u;
    }

    private JsonObject item(String list, String id) {
        for (JsonElement e : content.getAsJsonArray(list)) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        throw new Refusal(404, "内容不存在");
    }

    private static String need(Map<String, String> p, String key) {
        String v = p.get(key);
        if (v == null || v.trim().isEmpty()) throw new Refusal(400, "缺少参数 " + key);
        return v.trim();
    }

    private static JsonArray list(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        for (JsonObject o : items) a.add(o);
        return a;
    }

    /** A copy of e in which every string starting with "/" becomes an absolute URL on this server. */
    private JsonElement abs(JsonElement e) {
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(abs(x));
            return a;
        }
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) o.add(x.getKey(), abs(x.getValue()));
            return o;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("/")) {
            return new JsonPrimitive(baseUrl() + e.getAsString());
        }
        return e;
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    private static String digest(String algorithm, String text) {
        try {
            StringBuilder s = new StringBuilder();
            for (byte x : MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8))) {
                s.append(String.format("%02x", x));
            }
            return s.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String join(Map<String, String> m, boolean encode) {
        StringBuilder s = new StringBuilder();
        for (Map.Entry<String, String> e : m.entrySet()) {
            if (s.length() > 0) s.append('&');
            s.append(e.getKey()).append('=').append(encode ? URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8) : e.getValue());
        }
        return s.toString();
    }

    private static void form(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) p.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    private static void multipart(byte[] body, String ct, Map<String, String> p, Map<String, byte[]> files) {
        String boundary = "--" + ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = part.substring(0, h), value = part.substring(h + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            Matcher m = PART_NAME.matcher(head);
            if (!m.find()) continue;
            byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("filename=")) files.put(m.group(1), bytes);
            else p.put(m.group(1), new String(bytes, StandardCharsets.UTF_8));
        }
    }

    private static byte[] png(String name) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xffff) / 65536f, 0.5f, 0.9f);
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b);
        }
    }
}
