// Stand-in for the forum's HTTP server (the real one cannot be had here): a small in-memory
// server on localhost, seeded from seed.json beside this file, doing the work the app's calls
// need. Not part of the app.
package forumserver;

import com.google.gson.*;
import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.util.*;

import static java.nio.charset.StandardCharsets.UTF_8;

public class ForumServer {
    static final Set<String> USER_PATHS = Set.of("user/logout", "auth/list", "auth/switch-show",
            "wallet/vip-price", "wallet/buy-vip", "asset/balance");

    private HttpServer server;
    public JsonObject seed; // the in-memory state, fresh from seed.json on each start (tests may change it)
    public final Map<String, String> tokens = new HashMap<>(); // token -> uid
    private int nextOrderId;

    public static ForumServer start(int port) throws IOException {
        ForumServer fs = new ForumServer();
        byte[] json = Files.readAllBytes(Paths.get("stubs/server/forumserver/seed.json"));
        fs.seed = JsonParser.parseString(new String(json, UTF_8)).getAsJsonObject();
        fs.nextOrderId = fs.seed.get("next_order_id").getAsInt();
        fs.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        fs.server.createContext("/", fs::handle);
        fs.server.start();
        return fs;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        start(port);
        System.out.println("ForumServer listening on http://localhost:" + port);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        JsonObject reply;
        try {
            Map<String, String> p = new HashMap<>();
            for (String pair : new String(ex.getRequestBody().readAllBytes(), UTF_8).split("&")) {
                String[] kv = pair.split("=", 2);
                if (!pair.isEmpty())
                    p.put(URLDecoder.decode(kv[0], UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], UTF_8) : "");
            }
            reply = dispatch(ex.getRequestURI().getPath().substring(1), p);
        } catch (Exception e) {
            reply = reply(500, String.valueOf(e.getMessage()), null);
        }
        byte[] out = reply.toString().getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private JsonObject dispatch(String path, Map<String, String> p) {
        switch (path) {
            case "user/login": {
                JsonObject u = find("users", "username", p.get("username"), "password", p.get("password"));
                return u == null ? reply(1, "用户名或密码错误", null) : reply(0, "", login(u));
            }
            case "user/third-login": {
                JsonObject b = find("third", "type", p.get("type"), "open_id", p.get("open_id"));
                if (b == null) return reply(1008, "该账号尚未绑定，请先绑定手机号", null);
                return reply(0, "", login(find("users", "uid", b.get("uid").getAsString())));
            }
            case "config/base-setting":
                return reply(0, "", seed.get("base_setting"));
        }
        if (!USER_PATHS.contains(path)) return reply(404, "not found", null);
        String token = p.get("token");
        if (token == null || token.isEmpty()) return reply(1001, "请先登录", null);
        String uid = tokens.get(token);
        if (uid == null) return reply(1002, "登录已过期，请重新登录", null);

        switch (path) {
            case "user/logout":
                tokens.remove(token);
                return reply(0, "", null);
            case "auth/list": {
                JsonElement ins = seed.getAsJsonObject("instructions").get(p.get("type"));
                JsonArray list = new JsonArray();
                for (JsonObject a : where("auth", "uid", uid, "type", p.get("type")))
                    list.add(copy(a, "group_id", "name", "is_show"));
                JsonObject d = new JsonObject();
                d.addProperty("instructions", ins == null ? "" : ins.getAsString());
                d.add("list", list);
                return reply(0, "", d);
            }
            case "auth/switch-show": {
                JsonObject a = find("auth", "uid", uid, "group_id", p.get("group_id"));
                if (a == null) return reply(1, "认证不存在", null);
                a.addProperty("is_show", 1 - a.get("is_show").getAsInt());
                return reply(0, "", a.get("is_show"));
            }
            case "wallet/vip-price": {
                JsonObject vp = seed.getAsJsonObject("vip_price"), me = find("users", "uid", uid);
                String q = vp.get("quarter").getAsString(), y = vp.get("year").getAsString();
                long expire = me.get("vip_expire").getAsLong();
                JsonObject d = new JsonObject();
                d.addProperty("vip_month_price", vp.get("month").getAsString());
                d.addProperty("vip_quarter_price", q);
                d.addProperty("vip_year_price", y);
                d.addProperty("vip_quarter_price_per_month", perMonth(q, 3));
                d.addProperty("vip_year_price_per_month", perMonth(y, 12));
                d.addProperty("vip_validity_time", expire);
                d.addProperty("is_meet_vip", expire > System.currentTimeMillis() / 1000 ? 1 : 0);
                d.add("join_status_me", me.get("join_status"));
                return reply(0, "", d);
            }
            case "wallet/buy-vip":
                if (!p.getOrDefault("card_type", "").matches("[123]")
                        || !p.getOrDefault("count", "").matches("0*[1-9][0-9]{0,8}"))
                    return reply(1, "参数错误", null);
                return reply(0, "", new JsonPrimitive(nextOrderId++));
            default: { // asset/balance: pages of 10, 1-based
                int page = Integer.parseInt(p.get("page"));
                List<JsonObject> all = where("balance", "uid", uid, "type", p.get("type"));
                JsonArray out = new JsonArray();
                for (int i = Math.max(0, page * 10 - 10); i < Math.min(all.size(), page * 10); i++)
                    out.add(copy(all.get(i), "id", "title", "amount", "time"));
                return reply(0, "", out);
            }
        }
    }

    // Issues a new token for seed user u; returns the login user object.
    private JsonObject login(JsonObject u) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, u.get("uid").getAsString());
        JsonObject o = copy(u, "uid", "username", "is_enterprise", "has_received");
        o.addProperty("token", token);
        return o;
    }

    // Elements of a seed array whose fields equal the given values (as strings), in seed order;
    // fv is field1, value1, field2, value2, ...
    private List<JsonObject> where(String array, String... fv) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray(array)) {
            JsonObject o = e.getAsJsonObject();
            boolean match = true;
            for (int i = 0; i < fv.length; i += 2) match &= o.get(fv[i]).getAsString().equals(fv[i + 1]);
            if (match) out.add(o);
        }
        return out;
    }

    private JsonObject find(String array, String... fv) {
        List<JsonObject> found = where(array, fv);
        return found.isEmpty() ? null : found.get(0);
    }

    private static String perMonth(String price, int months) {
        return String.format(Locale.ROOT, "%.2f", Double.parseDouble(price) / months);
    }

    private static JsonObject copy(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) o.add(k, src.get(k));
        return o;
    }

    private static JsonObject reply(int ret, String text, JsonElement data) {
        JsonObject r = new JsonObject();
        r.addProperty("ret", ret);
        r.addProperty("text", text);
        if (data != null) r.add("data", data);
        return r;
    }
}
