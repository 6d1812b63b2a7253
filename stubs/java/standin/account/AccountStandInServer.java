package standin.account;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the account sign-in service (the vendor's account server, which isn't rebuilt).
 * It listens on loopback only, keeps the registered accounts in memory and answers the paths the
 * account tasks call (http.AuthHttpApi), working each answer out from the request:
 * accounts/1.4/regLogin registers an account (name in the "email" or "phone" query parameter,
 * the client's password hash in the form), and accounts/1.4/getIsExistBtName tells whether a
 * name is registered. An error is an XML reply whose "Code" element holds "USS-<number>":
 * USS-0100 a malformed name or a bad sign, USS-0103 no such account, USS-0105 already registered.
 * start() points the client at it through the setting "stylus.account.url".
 */
public final class AccountStandInServer {
    private final HttpServer server;
    private final String baseUrl;
    /** Account name (lower case) to the password hash it registered with. */
    private final Map<String, String> passwords = new ConcurrentHashMap<>();

    private AccountStandInServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private static AccountStandInServer running;

    public static synchronized AccountStandInServer start() throws IOException {
        if (running == null) {
            running = new AccountStandInServer();
            System.setProperty("stylus.account.url", running.baseUrl);
        }
        return running;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        params.putAll(parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
        String name = params.containsKey("email") ? params.get("email") : params.get("phone");
        try {
            switch (path) {
                case "accounts/1.4/getIsExistBtName":
                    if (!validName(params) || !md5(name.toLowerCase() + "lenovo.getIsExistBtName4sdk").equals(params.get("sign"))) {
                        error(exchange, "USS-0100");
                    } else if (!passwords.containsKey(name.toLowerCase())) {
                        error(exchange, "USS-0103");
                    } else {
                        reply(exchange, 200, "<Exist>" + name + "</Exist>");
                    }
                    break;
                case "accounts/1.4/regLogin":
                    if (!validName(params) || empty(params.get("password"))) {
                        error(exchange, "USS-0100");
                    } else if (passwords.putIfAbsent(name.toLowerCase(), params.get("password")) != null) {
                        error(exchange, "USS-0105");
                    } else {
                        reply(exchange, 200, "<IdentityInfo><AccountID>" + UUID.randomUUID() + "</AccountID><Username>"
                                + name + "</Username></IdentityInfo>");
                    }
                    break;
                default:
                    reply(exchange, 404, "<Error><Code>USS-0404</Code></Error>");
            }
        } catch (Exception e) {
            reply(exchange, 500, "<Error><Code>USS-0500</Code></Error>");
        }
    }

    /** An email name holds one '@' with text on both sides; a phone name is digits. */
    private static boolean validName(Map<String, String> params) {
        String email = params.get("email");
        if (email != null) {
            return email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
        }
        String phone = params.get("phone");
        return phone != null && phone.matches("\\+?[0-9]{5,20}");
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static void error(HttpExchange exchange, String code) throws IOException {
        reply(exchange, 400, "<Error><Code>" + code + "</Code></Error>");
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> map = new HashMap<>();
        if (query == null || query.isEmpty()) {
            return map;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static String md5(String text) throws Exception {
        byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, hash));
    }
}
