// Stand-in for the app's server (not to be had here), on the JDK's HTTP server: popular tags, goods
// search (20 a page) over a catalog it builds, the agreement and privacy pages, and one-click and
// third-party logins that find or create an account. Blank or invalid input gets code 500.
// Run: java stubs/server/YslServer.java   (port 8787, as the app's server_url says)
import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.util.*;

public class YslServer {
    static final List<String> TAGS = List.of("连衣裙", "T恤", "运动鞋", "背包", "口红", "香水", "耳机", "手机壳", "帽子",
            "围巾", "手表", "墨镜", "牛仔裤", "外套", "卫衣", "袜子", "钱包", "项链");
    static final Map<String, Long> ACCOUNTS = new HashMap<>();

    public static void main(String[] args) throws IOException {
        start(8787);
    }

    /** Starts the server on loopback, unless the port is already served. */
    public static void start(int port) throws IOException {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            server.createContext("/", YslServer::handle);
            server.start();
        } catch (BindException e) {
            System.out.println("port " + port + " is already served");
        }
    }

    static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], URLDecoder.decode(kv.length > 1 ? kv[1] : "", StandardCharsets.UTF_8).trim());
        }
        String path = exchange.getRequestURI().getPath();
        byte[] body = answer(path, query).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static String answer(String path, Map<String, String> query) {
        String key = query.getOrDefault("key", "");
        switch (path) {
            case "/agreement.html":
                return "<h1>用户协议</h1>";
            case "/policy.html":
                return "<h1>隐私政策</h1>";
            case "/market/tags":
                return ok("[\"" + String.join("\",\"", TAGS) + "\"]");
            case "/market/search":
                int page;
                try {
                    page = Integer.parseInt(query.getOrDefault("page", ""));
                } catch (NumberFormatException e) {
                    page = -1;
                }
                if (key.isEmpty()) return error("搜索内容不能为空");
                if (page < 0) return error("页码错误");
                List<String> found = new ArrayList<>();
                for (int t = 0; t < TAGS.size(); t++) {
                    for (int n = 1; n <= 30 - t; n++) {
                        String name = TAGS.get(t) + " " + n + "号";
                        if (name.contains(key)) found.add("{\"goodsId\":\"" + (t * 100 + n) + "\",\"name\":\"" + name + "\",\"price\":\"" + (19 + (t * 7 + n * 3) % 80) + ".90\"}");
                    }
                }
                return ok("[" + String.join(",", found.subList(Math.min(page * 20, found.size()), Math.min(page * 20 + 20, found.size()))) + "]");
            case "/acc/oneLogin":
                try {
                    String phone = new String(Base64.getDecoder().decode(query.getOrDefault("token", "")), StandardCharsets.UTF_8);
                    if (!phone.isBlank()) return login("phone:" + phone);
                } catch (IllegalArgumentException ignored) {
                }
                return error("一键登录失败，无法获取手机号");
            case "/acc/thirdLogin":
                String type = query.getOrDefault("type", "");
                String openId = query.getOrDefault("openId", "");
                if (!(type.equals("wx") || type.equals("qq")) || openId.isEmpty()) return error("第三方登录失败，授权信息无效");
                return login(type + ":" + openId);
            default:
                return error("未知接口");
        }
    }

    static synchronized String login(String identity) {
        long uid = ACCOUNTS.computeIfAbsent(identity, k -> 100001L + ACCOUNTS.size());
        return ok("{\"uid\":" + uid + ",\"ticket\":\"" + UUID.randomUUID() + "\"}");
    }

    static String ok(String data) {
        return "{\"code\":200,\"data\":" + data + "}";
    }

    static String error(String message) {
        return "{\"code\":500,\"message\":\"" + message + "\"}";
    }
}
