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
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the account sign-in service (the vendor's account server, which isn't rebuilt).
 * It listens on loopback only, keeps the registered accounts in memory and answers the paths the
 * account tasks call (http.AuthHttpApi), working each answer out from the request:
 * accounts/1.4/regLogin registers an account (name in the "email" or "phone" query parameter,
 * the client's password hash in the form) and signs it in, accounts/1.4/getIsExistBtName tells
 * whether a name is registered, authen/1.2/tgt signs in with name and password hash (USS-0101 a
 * wrong password), authen/1.2/tgt/renew renews a ticket-granting ticket and
 * authen/1.2/st/getbycredential gives a realm's service ticket for one (USS-0120 an unknown
 * one). A sign-in answers a "TicketInfo" (Value, TTL, Userid, Username). An error is an XML reply whose "Code" element holds "USS-<number>":
 * USS-0100 a malformed name or a bad sign, USS-0103 no such account, USS-0105 already registered.
 * accounts/1.4/sendCode "sends" a registration's six-digit code to the "account" (kept here, and
 * read by sentCode as a mailbox would be); a registration of that name must then give it as
 * "code" (USS-0140 otherwise); accounts/1.2/v/checkcode checks a "verifycode" against the code
 * last sent to the "account" (USS-0140 when it differs).
 * accounts/1.4/mpwd sets the account's new password hash ("password"), proven by the code last
 * sent to it ("verifycode", type 2; USS-0140 when it differs) or by its old password hash
 * ("oldpassword", type 1; USS-0101 when it differs).
 * authen/1.2/tgt also signs a phone number in with the code sent to it as "smscode" (a new number
 * gets an account). accounts/1.2/v/gotoverify sends a code to the "verifyobject" for the account
 * of the ticket "lpsutgt", as sendCode does; accounts/1.2/v/bind binds that phone number or mail
 * address to the ticket's account when "verifycode" is its code; accounts/1.2/v/activate marks the
 * "account" active, and accounts/1.4/realname records the "phone" of the account's real-name check,
 * when the code sent to it matches (USS-0140 when it differs).
 * capt/1.2/getimage gives a PNG that shows a new five-character image code, kept for the request's
 * token "t"; a code request (sendCode) that names a token must give that code as "captcha" (USS-0140
 * otherwise; each code answers once). accounts/1.4/modifyaccount moves an "account" with its
 * password and user id to "newaccount", given the password and the code sent to the new name.
 * accounts/1.4/userinfo answers the profile of the account whose service ticket ("lpsust") it is
 * given, and accounts/1.4/portrait keeps the portrait that a POST uploads (Base64 "portrait") and
 * answers its version and the address it is served from (USS-0120 an unknown ticket). qrcode/1.0/scan
 * opens a QR code's web sign-in for the ticket's account, qrcode/1.0/confirm by that account signs it
 * in (read by qrSignedIn as the web page would) and qrcode/1.0/cancel drops it. authenthird's
 * getTgtRegBind signs in, with a third party's token, the account the test told tokenStandsFor
 * (USS-0210 an unknown token), or registers an "account" with its password; authenthird/1.0/bind
 * binds a token to the account of a ticket-granting ticket.
 * start() points the client at it through the setting "stylus.account.url"; it starts one server
 * per process, which the tests share, so each test registers an account name of its own.
 */
public final class AccountStandInServer {
    private final HttpServer server;
    private final String baseUrl;
    /** Account name (lower case) to the password hash it registered with. */
    private final Map<String, String> passwords = new ConcurrentHashMap<>();
    /** Account name (lower case) to its user id. */
    private final Map<String, String> userIds = new ConcurrentHashMap<>();
    /** Ticket-granting tickets handed out, to the account name they sign in. */
    private final Map<String, String> grants = new ConcurrentHashMap<>();
    /** Service tickets handed out, to the account name. */
    private final Map<String, String> tickets = new ConcurrentHashMap<>();
    /** Account name (lower case) to the registration code sent to it. */
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    /** Account name (lower case) to the phone number or mail address bound to it. */
    private final Map<String, String> bound = new ConcurrentHashMap<>();
    /** The activated accounts' names (lower case). */
    private final Set<String> active = ConcurrentHashMap.newKeySet();
    /** Account name (lower case) to the phone number of its real-name check. */
    private final Map<String, String> realNames = new ConcurrentHashMap<>();
    /** Image codes handed out, by the token they were asked under. */
    private final Map<String, String> imageCodes = new ConcurrentHashMap<>();
    /** User id to the portrait it uploaded, a PNG in Base64. */
    private final Map<String, String> portraits = new ConcurrentHashMap<>();
    /** QR codes scanned, to the account that scanned them. */
    private final Map<String, String> qrScans = new ConcurrentHashMap<>();
    /** QR codes confirmed, to the account they signed in. */
    private final Map<String, String> qrSignIns = new ConcurrentHashMap<>();
    /** Third parties' tokens to the account each stands for. */
    private final Map<String, String> thirdParty = new ConcurrentHashMap<>();
    /** A ticket's time to live, in seconds. */
    private static final int TTL = 7 * 24 * 3600;

    /** A new ticket-granting ticket for the account, as the sign-in replies carry it. */
    private String ticketGrant(String name) {
        String tgt = UUID.randomUUID().toString();
        grants.put(tgt, name);
        // Tickets here never run out: the TTL is only reported and never checked, and renewing
        // leaves the old ticket valid too.
        return "<TicketInfo><Value>" + tgt + "</Value><TTL>" + TTL + "</TTL><Userid>"
                + userIds.get(name.toLowerCase()) + "</Userid><Username>" + name + "</Username></TicketInfo>";
    }

    private AccountStandInServer() throws IOException {
        // Port 0 lets the system pick a free port, so the address is known only after binding;
        // unlike the real service, nothing off this machine reaches it.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private static AccountStandInServer running;

    public static synchronized AccountStandInServer start() throws IOException {
        if (running == null) {
            running = new AccountStandInServer();
            // The property stays set, and the server keeps running, for the rest of the process; a
            // later start binds no second port.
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
                case "accounts/1.4/sendCode":
                    name = params.get("account");
                    if (empty(name)) {
                        error(exchange, "USS-0100");
                    } else if (!empty(params.get("t"))
                            && !String.valueOf(params.get("captcha")).equalsIgnoreCase(imageCodes.remove(params.get("t")))) {
                        error(exchange, "USS-0140");
                    } else {
                        sendCodeTo(name);
                        reply(exchange, 200, "<Result>sent</Result>");
                    }
                    break;
                case "accounts/1.4/regLogin":
                    if (!validName(params) || empty(params.get("password"))) {
                        error(exchange, "USS-0100");
                    } else {
                        register(exchange, name, params.get("password"), params.get("code"));
                    }
                    break;
                case "authen/1.2/tgt":
                    name = params.get("username");
                    if (!empty(name) && params.containsKey("smscode")) {
                        if (!sentTo(name, params.get("smscode"))) {
                            error(exchange, "USS-0140");
                        } else {
                            // A number signed in by code gets a random password hash, so it cannot
                            // sign in by password until mpwd sets one.
                            if (passwords.putIfAbsent(name.toLowerCase(), UUID.randomUUID().toString()) == null) {
                                userIds.put(name.toLowerCase(), UUID.randomUUID().toString());
                            }
                            reply(exchange, 200, ticketGrant(name));
                        }
                    } else if (empty(name) || empty(params.get("password"))) {
                        error(exchange, "USS-0100");
                    } else if (!passwords.containsKey(name.toLowerCase())) {
                        error(exchange, "USS-0103");
                    } else if (!passwords.get(name.toLowerCase()).equals(params.get("password"))) {
                        error(exchange, "USS-0101");
                    } else {
                        reply(exchange, 200, ticketGrant(name));
                    }
                    break;
                case "authen/1.2/tgt/renew":
                    name = grants.get(String.valueOf(params.get("lpsutgt")));
                    if (name == null) {
                        error(exchange, "USS-0120");
                    } else {
                        reply(exchange, 200, ticketGrant(name));
                    }
                    break;
                case "authen/1.2/st/getbycredential":
                    name = grants.get(String.valueOf(params.get("lpsutgt")));
                    if (name == null) {
                        error(exchange, "USS-0120");
                    } else if (empty(params.get("realm"))) {
                        error(exchange, "USS-0100");
                    } else {
                        String st = UUID.randomUUID().toString();
                        tickets.put(st, name);
                        reply(exchange, 200, "<TicketInfo><Value>" + st + "</Value><TTL>" + TTL + "</TTL></TicketInfo>");
                    }
                    break;
                case "accounts/1.2/v/checkcode":
                    name = params.get("account");
                    if (empty(name) || empty(params.get("verifycode"))) {
                        error(exchange, "USS-0100");
                    } else if (!sentTo(name, params.get("verifycode"))) {
                        error(exchange, "USS-0140");
                    } else {
                        reply(exchange, 200, "<Result>checked</Result>");
                    }
                    break;
                case "accounts/1.4/mpwd":
                    changePassword(exchange, params, name);
                    break;
                case "accounts/1.2/v/gotoverify":
                case "accounts/1.2/v/bind": {
                    name = grants.get(String.valueOf(params.get("lpsutgt")));
                    String object = params.get("verifyobject");
                    if (name == null) {
                        error(exchange, "USS-0120");
                    } else if (empty(object)) {
                        error(exchange, "USS-0100");
                    } else if (path.endsWith("gotoverify")) {
                        sendCodeTo(object);
                        reply(exchange, 200, "<Result>sent</Result>");
                    } else if (!sentTo(object, params.get("verifycode"))) {
                        error(exchange, "USS-0140");
                    } else {
                        bound.put(name.toLowerCase(), object);
                        reply(exchange, 200, "<Result>bound</Result>");
                    }
                    break;
                }
                case "accounts/1.2/v/activate":
                case "accounts/1.4/realname": {
                    name = params.get("account");
                    String phone = path.endsWith("realname") ? params.get("phone") : name;
                    if (empty(name) || empty(phone)) {
                        error(exchange, "USS-0100");
                    } else if (!passwords.containsKey(name.toLowerCase())) {
                        error(exchange, "USS-0103");
                    } else if (!sentTo(phone, params.get("verifycode"))) {
                        error(exchange, "USS-0140");
                    } else if (path.endsWith("activate")) {
                        active.add(name.toLowerCase());
                        reply(exchange, 200, "<Result>activated</Result>");
                    } else {
                        realNames.put(name.toLowerCase(), phone);
                        reply(exchange, 200, "<Result>verified</Result>");
                    }
                    break;
                }
                case "capt/1.2/getimage":
                    if (empty(params.get("t"))) {
                        error(exchange, "USS-0100");
                    } else {
                        StringBuilder code = new StringBuilder();
                        for (int i = 0; i < 5; i++) {
                            code.append("ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(new java.security.SecureRandom().nextInt(32)));
                        }
                        imageCodes.put(params.get("t"), code.toString());
                        replyImage(exchange, picture(code.toString()));
                    }
                    break;
                case "accounts/1.4/modifyaccount":
                    name = params.get("account");
                    if (empty(name) || empty(params.get("newaccount")) || empty(params.get("password"))) {
                        error(exchange, "USS-0100");
                    } else if (!passwords.containsKey(name.toLowerCase())) {
                        error(exchange, "USS-0103");
                    } else if (!passwords.get(name.toLowerCase()).equals(params.get("password"))) {
                        error(exchange, "USS-0101");
                    } else if (!sentTo(params.get("newaccount"), params.get("verifycode"))) {
                        error(exchange, "USS-0140");
                    } else if (passwords.putIfAbsent(params.get("newaccount").toLowerCase(), passwords.get(name.toLowerCase())) != null) {
                        error(exchange, "USS-0105");
                    } else {
                        userIds.put(params.get("newaccount").toLowerCase(), userIds.remove(name.toLowerCase()));
                        passwords.remove(name.toLowerCase());
                        reply(exchange, 200, "<Result>modified</Result>");
                    }
                    break;
                case "accounts/1.4/userinfo":
                    name = tickets.get(String.valueOf(params.get("lpsust")));
                    if (name == null) {
                        error(exchange, "USS-0120");
                    } else {
                        reply(exchange, 200, "<Userinfo><Userid>" + userIds.get(name.toLowerCase()) + "</Userid><Username>" + name
                                + "</Username><Nickname>" + name + "</Nickname></Userinfo>");
                    }
                    break;
                case "accounts/1.4/portrait":
                    name = tickets.get(String.valueOf(params.get("lpsust")));
                    String userId = name == null ? null : userIds.get(name.toLowerCase());
                    if (userId == null) {
                        error(exchange, "USS-0120");
                        break;
                    } else if ("POST".equals(exchange.getRequestMethod())) {
                        if (empty(params.get("portrait"))) {
                            error(exchange, "USS-0100");
                            break;
                        }
                        portraits.put(userId, params.get("portrait"));
                    }
                    String portrait = portraits.get(userId);
                    reply(exchange, 200, portrait == null ? "<Portrait></Portrait>" : "<Portrait><Version>" + md5(portrait)
                            + "</Version><Url>" + baseUrl + "accounts/1.4/portrait/image?id=" + userId + "</Url></Portrait>");
                    break;
                case "accounts/1.4/portrait/image":
                    String image = portraits.get(String.valueOf(params.get("id")));
                    if (image == null) {
                        reply(exchange, 404, "<Error><Code>USS-0404</Code></Error>");
                    } else {
                        replyImage(exchange, java.util.Base64.getDecoder().decode(image));
                    }
                    break;
                case "qrcode/1.0/scan":
                case "qrcode/1.0/confirm":
                case "qrcode/1.0/cancel":
                    name = tickets.get(String.valueOf(params.get("lpsust")));
                    String qrCode = params.get("qrcode_value");
                    boolean scan = path.endsWith("scan");
                    if (name == null) {
                        error(exchange, "USS-0120");
                    } else if (empty(qrCode) || qrSignIns.containsKey(qrCode) || !scan && !name.equals(qrScans.get(qrCode))) {
                        error(exchange, "USS-0100");
                    } else {
                        if (scan) {
                            qrScans.put(qrCode, name);
                        } else if (qrScans.remove(qrCode) != null && path.endsWith("confirm")) {
                            qrSignIns.put(qrCode, name);
                        }
                        reply(exchange, 200, "<Result>" + path.substring(path.lastIndexOf('/') + 1) + "</Result>");
                    }
                    break;
                case "authenthird/1.0/tgt/getTgtRegBind":
                case "authenthird/1.1/tgt/getTgtRegBind":
                    // No third party is asked: a token is known only through tokenStandsFor or
                    // authenthird/1.0/bind.
                    String token = params.containsKey("idtoken") ? params.get("idtoken") : params.get("accesstoken");
                    name = token != null ? thirdParty.get(token) : params.get("account");
                    if (token != null && name == null) {
                        error(exchange, "USS-0210");
                    } else if (token != null) {
                        // A token's account gets a user id but no password entry, so unless it
                        // registered before, getIsExistBtName answers USS-0103 for it.
                        userIds.putIfAbsent(name.toLowerCase(), UUID.randomUUID().toString());
                        reply(exchange, 200, ticketGrant(name));
                    } else if (empty(name) || empty(params.get("password"))) {
                        error(exchange, "USS-0100");
                    } else {
                        register(exchange, name, params.get("password"), params.get("verifycode"));
                    }
                    break;
                case "authenthird/1.0/bind":
                    name = grants.get(String.valueOf(params.get("lpsutgt")));
                    if (name == null) {
                        error(exchange, "USS-0120");
                    } else if (empty(params.get("accesstoken"))) {
                        error(exchange, "USS-0100");
                    } else {
                        thirdParty.put(params.get("accesstoken"), name);
                        reply(exchange, 200, "<Result>bound</Result>");
                    }
                    break;
                default:
                    reply(exchange, 404, "<Error><Code>USS-0404</Code></Error>");
            }
        } catch (Exception e) {
            reply(exchange, 500, "<Error><Code>USS-0500</Code></Error>");
        }
    }

    /** The registration code last sent to the account, or null. */
    public String sentCode(String account) {
        return codes.get(account.toLowerCase());
    }

    /** Tells the stand-in the account that a third party's token stands for, as the party would vouch for it. */
    public void tokenStandsFor(String token, String account) {
        thirdParty.put(token, account);
    }

    /** The account that a confirmed QR code signed in, or null: what the web page that showed the code learns. */
    public String qrSignedIn(String qrCode) {
        return qrSignIns.get(qrCode);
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

    /** A password change: type 2 proves the account with the code sent to it, type 1 with its old password. */
    private void changePassword(HttpExchange exchange, Map<String, String> params, String name) throws IOException {
        boolean byCode = "2".equals(params.get("type"));
        String key = String.valueOf(name).toLowerCase();
        String proof = byCode ? codes.get(key) : passwords.get(key);
        if (!validName(params) || empty(params.get("password"))) {
            error(exchange, "USS-0100");
        } else if (!passwords.containsKey(key)) {
            error(exchange, "USS-0103");
        } else if (proof == null || !proof.equals(params.get(byCode ? "verifycode" : "oldpassword"))) {
            error(exchange, byCode ? "USS-0140" : "USS-0101");
        } else {
            passwords.put(key, params.get("password"));
            reply(exchange, 200, "<Result>changed</Result>");
        }
    }

    /** "Sends" a new six-digit code to the account, phone number or mail address (kept, as sentCode reads it). */
    private void sendCodeTo(String object) {
        codes.put(object.toLowerCase(), String.format("%06d", new java.security.SecureRandom().nextInt(1000000)));
    }

    /** Registers the name with its password hash and signs it in, given the code sent to it where one was (USS-0140 otherwise). */
    private void register(HttpExchange exchange, String name, String password, String code) throws IOException {
        // A name that was never sent a code registers without one.
        if (codes.containsKey(name.toLowerCase()) && !codes.get(name.toLowerCase()).equals(code)) {
            error(exchange, "USS-0140");
        } else if (passwords.putIfAbsent(name.toLowerCase(), password) != null) {
            error(exchange, "USS-0105");
        } else {
            userIds.put(name.toLowerCase(), UUID.randomUUID().toString());
            reply(exchange, 200, ticketGrant(name));
        }
    }

    /** Whether the code is the one last sent to the account, phone number or mail address. */
    private boolean sentTo(String object, String code) {
        return !empty(code) && code.equals(codes.get(object.toLowerCase()));
    }

    /** The image code last handed out for the token, or null once it has been answered. */
    public String imageCode(String token) {
        return imageCodes.get(token);
    }

    /** A PNG picture of the code, dark letters on a light ground. */
    private static byte[] picture(String code) throws IOException {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(100, 36, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(new java.awt.Color(0xEEEEEE));
        g.fillRect(0, 0, 100, 36);
        g.setColor(new java.awt.Color(0x1A237E));
        g.setFont(new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.BOLD, 24));
        g.drawString(code, 8, 27);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void replyImage(HttpExchange exchange, byte[] png) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, png.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(png);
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
