/*
 * Stand-in for the shop's HTTP API server, written for local runs and tests.
 * It is NOT the real server: all state lives in memory, seeded from stubs/shop-data.json,
 * it binds to 127.0.0.1 only, and no payment ever completes.
 * Java 8 source, JDK (com.sun.net.httpserver) + Gson only.
 */
package shopstub;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.*;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.*;
import java.util.regex.*;
import java.util.zip.*;

public class ShopServer {
    public static final int DEFAULT_PORT = 18080;
    private static final Charset UTF8 = StandardCharsets.UTF_8;
    private static final String SEEDED_BASE = "http://127.0.0.1:18080/";
    private static final Set<String> LOGIN = new HashSet<>(Arrays.asList(
            "user/noreadmsg", "ralvevio/statusnum", "ralvevio/collection", "aroundshop/statusnum",
            "aroundshop/usershopinfo", "aroundshop/shopapply", "aroundshop/onpay", "common/upload",
            "privilege/createorder", "privilege/payorder", "privilege/cardpay", "privilege/scancard",
            "privilege/isprivilege"));
    private static final Set<String> OPEN = new HashSet<>(Arrays.asList(
            "app/bottomTab", "app/version", "app/popmsg", "app/layoutpersonal", "user/login",
            "aroundshop/category", "ralvevio/detail", "privilege/payitem"));
    private static ShopServer running;

    private final HttpServer http;
    private final ExecutorService pool;
    private final int port;
    private final String base;
    private final JsonObject data;
    private final Map<String, String> tokens = new HashMap<>();      // token -> username
    private final Map<String, JsonObject> orders = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random rnd = new Random();
    private long seq;

    /** An API failure: becomes {"errcode":code,"errmsg":msg}. */
    static final class ApiError extends RuntimeException {
        final int code;
        ApiError(int code, String msg) { super(msg); this.code = code; }
    }

    /** One decoded API request. */
    static final class Req {
        final Map<String, String> f = new HashMap<>();
        String fileName;
        byte[] file;
        JsonObject user;
        String f(String k) { String v = f.get(k); return v == null ? "" : v.trim(); }
    }

    private ShopServer(int port, File dataFile) throws IOException {
        String text = new String(readAll(new FileInputStream(dataFile)), UTF8);
        this.http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        this.port = http.getAddress().getPort();
        this.base = "http://127.0.0.1:" + this.port + "/";
        this.data = JsonParser.parseString(text.replace(SEEDED_BASE, base)).getAsJsonObject();
        this.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "shopstub-" + this.port);
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
    }

    public static ShopServer start(int port, File dataFile) {
        final ShopServer s;
        try {
            s = new ShopServer(port, dataFile);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // HttpServer's dispatcher thread inherits daemon status from the thread calling start().
        Thread t = new Thread(s.http::start, "shopstub-start");
        t.setDaemon(true);
        t.start();
        try {
            t.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return s;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        synchronized (ShopServer.class) {
            if (running == this) running = null;
        }
    }

    public int getPort() { return port; }

    public String getBaseUrl() { return base; }

    /** Starts the JVM-wide instance on 18080 once; null if another ShopServer already holds the port. */
    public static synchronized ShopServer ensureStarted() {
        if (running != null) return running;
        try {
            running = start(DEFAULT_PORT, locate(System.getProperty("shop.data", "stubs/shop-data.json")));
            return running;
        } catch (UncheckedIOException e) {
            if (e.getCause() instanceof BindException && isShopServer(DEFAULT_PORT)) return null;
            throw e;
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        File f = locate(args.length > 1 ? args[1] : System.getProperty("shop.data", "stubs/shop-data.json"));
        ShopServer s = start(port, f);
        System.out.println("ShopServer (stand-in) listening on " + s.base + " data " + f.getAbsolutePath());
        Thread.currentThread().join();
    }

    private static File locate(String path) {
        File f = new File(path);
        File dir = new File("").getAbsoluteFile();
        for (int i = 0; !f.isAbsolute() && !f.exists() && dir != null && i < 3; i++, dir = dir.getParentFile()) {
            File c = new File(dir, path);
            if (c.exists()) return c;
        }
        return f;
    }

    private static boolean isShopServer(int port) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/").openConnection();
            c.setConnectTimeout(2000);
            c.setReadTimeout(2000);
            return new String(readAll(c.getInputStream()), UTF8).startsWith("ShopServer");
        } catch (IOException e) {
            return false;
        }
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/api/")) {
                send(ex, 200, "application/json;charset=utf-8", gson.toJson(api(path.substring(5), ex)).getBytes(UTF8));
            } else if (path.equals("/")) {
                send(ex, 200, "text/plain;charset=utf-8", "ShopServer stand-in\n".getBytes(UTF8));
            } else if (path.startsWith("/static/")) {
                send(ex, 200, "image/png", png(path.substring(8)));
            } else if (path.startsWith("/uploads/")) {
                byte[] b;
                synchronized (this) { b = uploads.get(path.substring(9)); }
                if (b == null) notFound(ex); else send(ex, 200, mime(path), b);
            } else if (path.startsWith("/appview/")) {
                String name = path.substring(9).replaceAll("\\.html?$", "");
                JsonObject pages = data.getAsJsonObject("appview");
                if (!pages.has(name)) notFound(ex);
                else send(ex, 200, "text/html;charset=utf-8", pages.get(name).getAsString().getBytes(UTF8));
            } else if (path.equals("/download/app.apk")) {
                send(ex, 200, "application/vnd.android.package-archive",
                        ("PK\u0003\u0004shopstub-apk-v" + s(data.getAsJsonObject("version"), "version")).getBytes(UTF8));
            } else {
                notFound(ex);
            }
        } catch (Exception e) {
            try { send(ex, 500, "text/plain;charset=utf-8", String.valueOf(e).getBytes(UTF8)); } catch (IOException ignored) { }
        } finally {
            ex.close();
        }
    }

    private static void notFound(HttpExchange ex) throws IOException {
        send(ex, 404, "text/plain;charset=utf-8", "Not Found".getBytes(UTF8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream o = ex.getResponseBody();
            o.write(body);
            o.close();
        }
    }

    private static String mime(String name) {
        String t = URLConnection.guessContentTypeFromName(name);
        return t == null ? "application/octet-stream" : t;
    }

    private JsonObject api(String ep, HttpExchange ex) throws IOException {
        ep = ep.replaceAll("^/+|/+$", "");
        if (!LOGIN.contains(ep) && !OPEN.contains(ep)) return reply(404, "接口不存在", null);
        Req r = new Req();
        parseForm(ex.getRequestURI().getRawQuery(), r.f);
        byte[] body = readAll(ex.getRequestBody());
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        if (ct != null && ct.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) multipart(body, ct, r);
        else parseForm(new String(body, UTF8), r.f);
        synchronized (this) {
            String key = data.getAsJsonObject("apps").has(r.f("appid")) ? s(data.getAsJsonObject("apps"), r.f("appid")) : null;
            String sign = r.f.get("sign");
            if (key == null || sign == null || !sign.equals(sign(r.f, key))) return reply(401, "签名错误", null);
            String uname = tokens.get(r.f("token"));
            r.user = uname == null ? null : user(uname);
            if (LOGIN.contains(ep) && r.user == null) return reply(403, "请先登录", null);
            try {
                return dispatch(ep, r);
            } catch (ApiError e) {
                return reply(e.code, e.getMessage(), null);
            }
        }
    }

    /** MD5 of the sorted key=value pairs (all fields but sign) + "&key=" + appkey, lowercase hex. */
    static String sign(Map<String, String> fields, String appKey) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(fields).entrySet()) {
            if (e.getKey().equals("sign")) continue;
            if (sb.length() > 0) sb.append('&');
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return md5(sb.append("&key=").append(appKey).toString());
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(UTF8))) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void parseForm(String s, Map<String, String> into) throws UnsupportedEncodingException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
            into.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
    }

    private static void multipart(byte[] body, String contentType, Req r) {
        Matcher bm = Pattern.compile("boundary=(?:\"([^\"]+)\"|([^;\\s]+))", Pattern.CASE_INSENSITIVE).matcher(contentType);
        if (!bm.find()) return;
        String boundary = bm.group(1) != null ? bm.group(1) : bm.group(2);
        byte[] first = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] delim = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, first, 0);
        while (pos >= 0) {
            int start = pos + (pos == 0 || body[pos] == '-' ? first.length : delim.length);
            if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) break;
            start += 2;
            int next = indexOf(body, delim, start), he = indexOf(body, crlf2, start);
            if (next < 0) break;
            if (he >= 0 && he < next) {
                String headers = new String(body, start, he - start, UTF8);
                String name = headerParam(headers, "name"), fileName = headerParam(headers, "filename");
                byte[] content = Arrays.copyOfRange(body, he + 4, next);
                if (fileName != null) {
                    if ("file".equals(name) && (content.length > 0 || !fileName.isEmpty())) {
                        r.fileName = fileName;
                        r.file = content;
                    }
                } else if (name != null) {
                    r.f.put(name, new String(content, UTF8));
                }
            }
            pos = next;
        }
    }

    private static String headerParam(String headers, String key) {
        Matcher m = Pattern.compile("(?i)[;\\s]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] a, byte[] p, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - p.length; i++) {
            for (int j = 0; j < p.length; j++) if (a[i + j] != p[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /** A tiny 16x16 solid-colour PNG whose colour is picked from the name. */
    static byte[] png(String name) throws IOException {
        int[] palette = {0xE53935, 0xFB8C00, 0xFDD835, 0x43A047, 0x1E88E5, 0x8E24AA, 0x00ACC1, 0x6D4C41};
        int rgb = palette[(name.hashCode() & 0x7fffffff) % palette.length], w = 16, h = 16;
        byte[] raw = new byte[h * (1 + w * 3)];
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++) {
                int o = y * (1 + w * 3) + 1 + x * 3;
                raw[o] = (byte) (rgb >> 16);
                raw[o + 1] = (byte) (rgb >> 8);
                raw[o + 2] = (byte) rgb;
            }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        DeflaterOutputStream d = new DeflaterOutputStream(z);
        d.write(raw);
        d.close();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
        DataOutputStream ds = new DataOutputStream(out);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(body);
        ds.writeInt(body.length);
        ds.write(t);
        ds.write(body);
        ds.writeInt((int) crc.getValue());
    }

    // ---------------------------------------------------------------- JSON helpers

    /** Builds an object from key/value pairs: String and Number values as primitives, JsonElements as is, nulls skipped. */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add((String) kv[i], (JsonElement) v);
            else if (v instanceof Number) o.addProperty((String) kv[i], (Number) v);
            else if (v != null) o.addProperty((String) kv[i], v.toString());
        }
        return o;
    }

    private static JsonObject reply(int code, String msg, JsonElement d) { return obj("errcode", code, "errmsg", msg, "data", d); }

    private static JsonObject ok(String msg, JsonElement d) { return reply(200, msg, d); }

    private static JsonObject ok(JsonElement d) { return reply(200, "success", d); }

    private static String s(JsonObject o, String k) {
        return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    private static long num(String s) {
        try { return Long.parseLong(s.trim()); } catch (RuntimeException e) { return 0; }
    }

    private JsonArray arr(String k) { return data.getAsJsonArray(k); }

    private static JsonObject find(JsonArray a, String key, String val) {
        for (JsonElement e : a) if (s(e.getAsJsonObject(), key).equals(val)) return e.getAsJsonObject();
        return null;
    }

    private JsonObject user(String username) { return find(arr("users"), "username", username); }

    private static JsonObject pick(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) o.addProperty(k, s(src, k));
        return o;
    }

    private static JsonObject counts(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) o.addProperty(k, String.valueOf(src != null && src.has(k) ? src.get(k).getAsLong() : 0));
        return o;
    }

    private static String money(double v) { return String.format(Locale.US, "%.2f", v); }

    private static long now() { return System.currentTimeMillis() / 1000; }

    private String newId(String prefix) {
        return prefix + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", ++seq % 10000);
    }

    private long expTime(JsonObject u) { return u.has("privilege_exptime") ? u.get("privilege_exptime").getAsLong() : 0; }

    // ---------------------------------------------------------------- endpoints

    private JsonObject dispatch(String ep, Req r) {
        JsonObject u = r.user;
        switch (ep) {
            case "app/bottomTab": return ok(data.get("bottomTab").deepCopy());
            case "app/version": return ok(data.get("version").deepCopy());
            case "app/layoutpersonal": return ok(data.get("layoutpersonal").deepCopy());
            case "aroundshop/category": return ok(arr("categories").deepCopy());
            case "app/popmsg": return popmsg(num(r.f("popmsg_id")));
            case "user/login": return login(r.f("username"), r.f.containsKey("password") ? r.f.get("password") : "");
            case "user/noreadmsg": {
                int n = 0;
                for (JsonElement m : u.getAsJsonArray("messages")) if (!m.getAsJsonObject().get("read").getAsBoolean()) n++;
                return ok(obj("noread", String.valueOf(n)));
            }
            case "ralvevio/statusnum":
                return ok(counts(u.getAsJsonObject("point_orders"), "status_0", "status_1", "status_2", "status_3"));
            case "aroundshop/statusnum":
                return ok(counts(u.getAsJsonObject("shop_orders"), "wait", "plan", "send", "success"));
            case "ralvevio/detail": {
                JsonObject item = item(r.f("item_id")).deepCopy();
                item.addProperty("collection", u != null && collections(u).contains(item.get("id")) ? 1 : 0);
                return ok(item);
            }
            case "ralvevio/collection": {
                JsonObject item = item(r.f("item_id"));
                JsonArray c = collections(u);
                boolean on = !c.remove(item.get("id"));
                if (on) c.add(item.get("id"));
                return ok(on ? "收藏成功" : "已取消收藏", obj("collection", on ? 1 : 0));
            }
            case "aroundshop/usershopinfo":
                if (!u.has("shop_apply") || u.get("shop_apply").isJsonNull()) throw new ApiError(404, "暂无入驻信息");
                return ok(u.get("shop_apply").deepCopy());
            case "aroundshop/shopapply": return shopApply(u, r);
            case "aroundshop/onpay": return onpay(u, r);
            case "common/upload": return upload(r);
            case "privilege/payitem": {
                JsonArray a = new JsonArray();
                for (JsonElement e : arr("payitems")) a.add(pick(e.getAsJsonObject(), "id", "title", "price"));
                return ok(a);
            }
            case "privilege/createorder": {
                JsonObject item = find(arr("payitems"), "id", r.f("item_id"));
                if (item == null) throw new ApiError(400, "请选择开通项目");
                JsonObject o = order("P", u, "privilege", Double.parseDouble(s(item, "price")), "开通" + s(item, "title"));
                o.addProperty("item_id", s(item, "id"));
                return ok(obj("order_id", s(o, "order_id")));
            }
            case "privilege/payorder": {
                JsonObject o = orders.get(r.f("order_id"));
                if (o == null || !s(o, "kind").equals("privilege") || !s(o, "username").equals(s(u, "username")))
                    throw new ApiError(404, "订单不存在");
                String pt = r.f("pay_type");
                if (!pt.equals("1") && !pt.equals("0")) throw new ApiError(400, "请选择支付方式");
                return ok(payData(o, pt.equals("1") ? "alipay" : "wechat"));
            }
            case "privilege/cardpay": return useCard(u, r.f("card_no"), r.f("card_password"));
            case "privilege/scancard": {
                String[] p = r.f("content").split(",", -1);
                if (p.length != 2 || p[0].trim().isEmpty() || p[1].trim().isEmpty()) throw new ApiError(400, "无效的二维码");
                return useCard(u, p[0].trim(), p[1].trim());
            }
            case "privilege/isprivilege": {
                return ok(obj("is_privilege", expTime(u) > now() ? "1" : "0", "privilege_exptime", String.valueOf(expTime(u))));
            }
            default: return reply(404, "接口不存在", null);
        }
    }

    private JsonObject popmsg(long after) {
        JsonObject best = null;
        long bestId = Long.MAX_VALUE;
        for (JsonElement e : arr("popmsgs")) {
            long id = num(s(e.getAsJsonObject(), "popmsg_id"));
            if (id > after && id < bestId) { best = e.getAsJsonObject(); bestId = id; }
        }
        if (best == null) throw new ApiError(404, "暂无新消息");
        return ok(best.deepCopy());
    }

    private JsonObject login(String username, String password) {
        JsonObject u = user(username);
        if (username.isEmpty() || u == null || !s(u, "password").equals(password)) throw new ApiError(400, "账号或密码错误");
        String token;
        do { token = md5(username + System.nanoTime() + rnd.nextLong()); } while (tokens.containsKey(token));
        tokens.put(token, username);
        JsonObject info = pick(u, "avatar", "nickname", "username", "invite_code", "money", "score", "exchange_balance",
                "month_ygsr", "pre_month_jssr", "total_jssr");
        info.addProperty("privilege_open", expTime(u) > now() ? "1" : "0");
        JsonObject d = obj("token", token, "userinfo", info);
        JsonObject ch = data.getAsJsonObject("buy_list");
        for (String k : new String[]{"buy_list_oline", "buy_list_card", "buy_list_qrcode"})
            d.addProperty(k, ch != null && ch.has(k) ? s(ch, k) : "1");
        return ok("登录成功", d);
    }

    private JsonObject item(String id) {
        JsonObject item = find(arr("items"), "id", id);
        if (item == null) throw new ApiError(404, "商品不存在");
        return item;
    }

    private static JsonArray collections(JsonObject u) {
        if (!u.has("collections")) u.add("collections", new JsonArray());
        return u.getAsJsonArray("collections");
    }

    private JsonObject shopApply(JsonObject u, Req r) {
        String[][] required = {{"shop_password", "请填写商家密码"}, {"name", "请填写商家名称"}, {"tel", "请填写联系电话"},
                {"address", "请填写详细地址"}, {"service", "请填写服务内容"}};
        for (String[] q : required) if (r.f(q[0]).isEmpty()) throw new ApiError(400, q[1]);
        if (!r.f("tel").matches("\\d{5,20}")) throw new ApiError(400, "联系电话格式不正确");
        JsonObject cat = find(arr("categories"), "cid", r.f("cid"));
        if (r.f("cid").isEmpty() || cat == null) throw new ApiError(400, "请选择商家分类");
        JsonObject rec = new JsonObject();
        for (String k : new String[]{"shop_password", "name", "cid"}) rec.addProperty(k, r.f(k));
        rec.addProperty("className", s(cat, "name"));
        rec.addProperty("top_class", s(cat, "top_name"));
        for (String k : new String[]{"business", "tel", "address", "service", "license", "ico", "background", "imgs",
                "province", "city", "area", "lng", "lat"}) rec.addProperty(k, r.f(k));
        u.add("shop_apply", rec);
        return ok("提交成功，请等待审核", rec.deepCopy());
    }

    private JsonObject onpay(JsonObject u, Req r) {
        JsonObject shop = find(arr("shops"), "shop_id", r.f("shop_id"));
        if (shop == null) throw new ApiError(404, "商家不存在");
        double amount;
        try { amount = Double.parseDouble(r.f("balance")); } catch (NumberFormatException e) { amount = -1; }
        if (!(amount > 0) || Double.isInfinite(amount) || Double.isNaN(amount)) throw new ApiError(400, "请输入正确金额");
        String pt = r.f("pay_type");
        String channel = pt.equals("alipay") ? "alipay" : pt.equals("wxpay") || pt.equals("wechat") ? "wechat" : null;
        if (channel == null) throw new ApiError(400, "请选择支付方式");
        double rate = shop.has("on_pay_rate") ? shop.get("on_pay_rate").getAsDouble() : 1;
        double pay = Math.max(0.01, Math.round(amount * rate * 100) / 100.0);
        JsonObject o = order("S", u, "shop", pay, s(shop, "name") + "到店支付");
        o.addProperty("shop_id", s(shop, "shop_id"));
        o.addProperty("balance", money(amount));
        JsonObject so = u.getAsJsonObject("shop_orders");
        so.addProperty("wait", (so.has("wait") ? so.get("wait").getAsLong() : 0) + 1);
        return ok(payData(o, channel));
    }

    private JsonObject order(String prefix, JsonObject u, String kind, double amount, String subject) {
        JsonObject o = obj("order_id", newId(prefix), "username", s(u, "username"), "kind", kind, "amount", money(amount),
                "subject", subject, "status", "unpaid", "created", now());
        orders.put(s(o, "order_id"), o);
        return o;
    }

    /** Payment parameters for an unpaid order; signed with the merchant keys from the data file. */
    private JsonObject payData(JsonObject o, String channel) {
        JsonObject cfg = data.getAsJsonObject("pay");
        String ts = String.valueOf(now());
        if (channel.equals("alipay")) {
            String body = "app_id=" + s(cfg, "ali_app_id") + "&method=alipay.trade.app.pay&charset=utf-8&timestamp=" + ts
                    + "&out_trade_no=" + s(o, "order_id") + "&total_amount=" + s(o, "amount") + "&subject=" + enc(s(o, "subject"));
            return obj("pay_type", "alipay", "ali_pay_data", obj("paystr", body + "&sign_type=MD5&sign=" + md5(body + s(cfg, "ali_key"))));
        }
        TreeMap<String, String> p = new TreeMap<>();
        p.put("appid", s(cfg, "wx_appid"));
        p.put("partnerid", s(cfg, "wx_partnerid"));
        p.put("prepayid", "wx" + md5(s(o, "order_id") + ts).substring(0, 28));
        p.put("package", "Sign=WXPay");
        p.put("noncestr", md5(String.valueOf(rnd.nextLong())).substring(0, 16));
        p.put("timestamp", ts);
        JsonObject wx = gson.toJsonTree(p).getAsJsonObject();
        wx.addProperty("sign", sign(p, s(cfg, "wx_key")).toUpperCase(Locale.ROOT));
        return obj("pay_type", "wechat", "wx_pay_data", wx);
    }

    private static String enc(String s) {
        try { return URLEncoder.encode(s, "UTF-8"); } catch (UnsupportedEncodingException e) { throw new IllegalStateException(e); }
    }

    private JsonObject useCard(JsonObject u, String no, String pw) {
        JsonObject card = find(arr("cards"), "card_no", no);
        if (no.isEmpty() || card == null || !s(card, "card_password").equals(pw)) throw new ApiError(400, "卡号或卡密错误");
        if (card.has("used") && card.get("used").getAsBoolean()) throw new ApiError(400, "该卡已使用");
        card.addProperty("used", true);
        card.addProperty("used_by", s(u, "username"));
        long exp = Math.max(now(), expTime(u)) + card.get("days").getAsLong() * 86400L;
        u.addProperty("privilege_exptime", exp);
        return ok("开通成功", obj("privilege_exptime", String.valueOf(exp)));
    }

    private JsonObject upload(Req r) {
        if (r.file == null) throw new ApiError(400, "请选择文件");
        String ext = "";
        int dot = r.fileName == null ? -1 : r.fileName.lastIndexOf('.');
        if (dot >= 0 && r.fileName.substring(dot + 1).matches("[A-Za-z0-9]{1,8}")) ext = r.fileName.substring(dot).toLowerCase(Locale.ROOT);
        String name = newId("up") + md5(String.valueOf(rnd.nextLong())).substring(0, 6) + ext;
        uploads.put(name, r.file);
        return ok("上传成功", obj("img_url", base + "uploads/" + name));
    }
}
