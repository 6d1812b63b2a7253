/*
 * One HttpServer context routes every request by its first path segment: /oauth trades a form
 * ticket for a random bearer token, /objects stores and serves raw bytes, and all other paths go
 * to api() only when the Authorization bearer matches an issued token. Object access is gated
 * separately: upload and download replies each mint a security token bound to one partition, and
 * object() accepts a request only when that token's partition matches the second path segment.
 * Partition roots are created lazily by root(), on the first partition or file request naming that
 * partition. Any RuntimeException during handling is answered with status 400.
 */
package standin.fss;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the cloud file store server (the vendor's file storage service, which can't be
 * had). It listens on loopback only and keeps, in memory, the partitions' directory trees, the
 * files' records and their content (an object storage under /objects), and answers the
 * paths of config.ApiPaths in the JSON form the client parses. A login needs a service ticket
 * ("lpsust"); every other call needs the token that a login handed out.
 * start() returns the base URL; the client reads it from the system property "stylus.fss.url".
 */
public final class FssStandInServer {
    public static final long CAPACITY = 1L << 30;

    private final HttpServer server;
    private final String baseUrl;
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Map<String, String> roots = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> nodes = new ConcurrentHashMap<>();
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    private final Map<String, String> objectTokens = new ConcurrentHashMap<>();

    private FssStandInServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private static FssStandInServer running;

    /**
     * Starts the server once per process and points the client at it (the client reads the
     * setting once).
     */
    public static synchronized FssStandInServer start() throws IOException {
        if (running == null) {
            running = new FssStandInServer();
            System.setProperty("stylus.fss.url", running.baseUrl);
        }
        return running;
    }

    public String baseUrl() {
        return baseUrl;
    }

    /** The names of the files kept under a partition's root. */
    public List<String> fileNames(String partitionId) {
        List<String> names = new ArrayList<>();
        for (JsonObject node : children(roots.get(partitionId))) {
            names.add(node.get("name").getAsString());
        }
        return names;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String[] path = exchange.getRequestURI().getPath().substring(1).split("/");
            Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
            byte[] body = read(exchange.getRequestBody());
            if (path[0].equals("objects")) {
                object(exchange, method, path, body);
            } else if (path[0].equals("oauth")) {
                Map<String, String> form = parse(new String(body, StandardCharsets.UTF_8));
                String ticket = form.get("lpsust");
                if (ticket == null || ticket.isEmpty() || "null".equals(ticket)) {
                    send(exchange, 401, null);
                    return;
                }
                String token = UUID.randomUUID().toString();
                tokens.put(token, form.get("realm"));
                JsonObject reply = new JsonObject();
                reply.addProperty("access_token", token);
                reply.addProperty("token_type", "Bearer");
                reply.addProperty("expires_in", "3600");
                send(exchange, 200, reply);
            } else if (!tokens.containsKey(bearer(exchange))) {
                send(exchange, 401, null);
            } else {
                api(exchange, method, path, query, body);
            }
        } catch (RuntimeException e) {
            send(exchange, 400, null);
        }
    }

    private void api(HttpExchange exchange, String method, String[] path, Map<String, String> query, byte[] body)
            throws IOException {
        JsonObject json = body.length > 0
                ? JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject() : new JsonObject();
        String id = path.length > 1 ? path[1] : null;
        String tail = path.length > 2 ? path[2] : "";
        JsonObject node = id != null ? nodes.get(id) : null;
        if (path[0].equals("partitions")) {
            String root = root(id);
            if (tail.equals("root")) {
                send(exchange, 200, nodes.get(root));
            } else {
                long used = 0;
                for (JsonObject n : nodes.values()) {
                    used += n.has("sizeInBytes") && id.equals(n.get("partitionId").getAsString())
                            ? n.get("sizeInBytes").getAsLong() : 0;
                }
                JsonObject reply = new JsonObject();
                reply.addProperty("capacity", CAPACITY);
                reply.addProperty("usedSpace", used);
                reply.addProperty("availableFreeSpace", CAPACITY - used);
                send(exchange, 200, reply);
            }
        } else if (path[0].equals("upload")) {
            String partition = json.has("partitionId") ? json.get("partitionId").getAsString() : "";
            String token = UUID.randomUUID().toString();
            objectTokens.put(token, partition);
            send(exchange, 200, credit(partition, token));
        } else if (path[0].equals("dirs") && method.equals("POST")) {
            JsonObject dir = newNode(json.get("name").getAsString(), "FOLDER",
                    json.getAsJsonObject("parent").get("id").getAsString(), json.get("partition_id").getAsString());
            send(exchange, 200, idReply(dir));
        } else if (path[0].equals("files") && method.equals("POST")) {
            String partition = json.get("partitionId").getAsString();
            String parent = json.has("parentId") ? json.get("parentId").getAsString() : root(partition);
            JsonObject file = newNode(json.get("name").getAsString(), "FILE", parent, partition);
            setContent(file, json);
            send(exchange, 200, idReply(file));
        } else if (node == null) {
            send(exchange, 404, null);
        } else if (method.equals("DELETE")) {
            if (node.get("root").getAsBoolean() || (!children(id).isEmpty() && !"true".equals(query.get("recursive")))) {
                send(exchange, 403, null);
                return;
            }
            remove(id);
            send(exchange, 204, null);
        } else if (path[0].equals("files") && tail.equals("download")) {
            String token = UUID.randomUUID().toString();
            objectTokens.put(token, node.get("partitionId").getAsString());
            JsonObject reply = new JsonObject();
            reply.addProperty("objectKey", node.get("objectKey").getAsString());
            reply.add("credit", credit(node.get("partitionId").getAsString(), token));
            send(exchange, 200, reply);
        } else if (tail.equals("content")) {
            List<JsonObject> entries = children(id);
            int size = Integer.parseInt(query.getOrDefault("size", "100"));
            int page = Integer.parseInt(query.getOrDefault("page", "0"));
            JsonObject reply = new JsonObject();
            reply.addProperty("total_count", entries.size());
            reply.addProperty("limit", size);
            reply.addProperty("page_number", page);
            reply.add("entries", array(entries.subList(Math.min(entries.size(), page * size),
                    Math.min(entries.size(), (page + 1) * size))));
            send(exchange, 200, reply);
        } else if (tail.equals("query")) {
            List<JsonObject> found = new ArrayList<>();
            query(id, query.getOrDefault("name", ""), "true".equals(query.get("recursive")),
                    query.getOrDefault("type", "BOTH"), found);
            JsonObject reply = new JsonObject();
            reply.add("entries", array(found));
            send(exchange, 200, reply);
        } else if (tail.equals("copy")) {
            JsonObject copy = newNode(json.get("name").getAsString(), "FILE",
                    json.getAsJsonObject("parent").get("id").getAsString(), node.get("partitionId").getAsString());
            setContent(copy, node);
            send(exchange, 200, idReply(copy));
        } else if (method.equals("PATCH")) {
            if (json.has("objectKey")) {
                setContent(node, json);
            }
            if (json.has("name")) {
                node.addProperty("name", json.get("name").getAsString());
            }
            if (json.has("parent") && json.getAsJsonObject("parent").has("id")) {
                node.addProperty("parentId", json.getAsJsonObject("parent").get("id").getAsString());
            }
            node.addProperty("updatedOn", String.valueOf(System.currentTimeMillis()));
            send(exchange, 200, path[0].equals("dirs") ? node : idReply(node));
        } else {
            send(exchange, 400, null);
        }
    }

    private void object(HttpExchange exchange, String method, String[] path, byte[] body) throws IOException {
        String partition = objectTokens.get(String.valueOf(exchange.getRequestHeaders().getFirst("x-security-token")));
        if (partition == null || path.length < 3 || !path[1].equals(partition)) {
            send(exchange, 403, null);
            return;
        }
        String key = exchange.getRequestURI().getPath().substring(("/objects/" + path[1] + "/").length());
        if (method.equals("PUT")) {
            objects.put(key, body);
            exchange.getResponseHeaders().add("ETag", md5(body));
            send(exchange, 200, null);
        } else if (objects.containsKey(key)) {
            byte[] content = objects.get(key);
            exchange.sendResponseHeaders(200, content.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(content);
            }
        } else {
            send(exchange, 404, null);
        }
    }

    private String root(String partition) {
        return roots.computeIfAbsent(partition, p -> {
            JsonObject root = newNode("/", "FOLDER", null, p);
            root.addProperty("root", true);
            return root.get("resourceId").getAsString();
        });
    }

    private JsonObject newNode(String name, String type, String parent, String partition) {
        JsonObject node = new JsonObject();
        String id = UUID.randomUUID().toString();
        node.addProperty("resourceId", id);
        node.addProperty("name", name);
        node.addProperty("nodeType", type);
        node.addProperty("parentId", parent);
        node.addProperty("partitionId", partition);
        node.addProperty("root", false);
        node.addProperty("createdOn", String.valueOf(System.currentTimeMillis()));
        node.addProperty("updatedOn", String.valueOf(System.currentTimeMillis()));
        nodes.put(id, node);
        return node;
    }

    private static void setContent(JsonObject node, JsonObject meta) {
        node.addProperty("objectKey", meta.get("objectKey").getAsString());
        node.addProperty("sizeInBytes", meta.has("fileSize") ? meta.get("fileSize").getAsLong()
                : meta.get("sizeInBytes").getAsLong());
        node.addProperty("contentType", meta.has("contentType") ? meta.get("contentType").getAsString() : null);
    }

    private List<JsonObject> children(String id) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject node : nodes.values()) {
            if (id != null && node.has("parentId") && !node.get("parentId").isJsonNull()
                    && id.equals(node.get("parentId").getAsString())) {
                found.add(node);
            }
        }
        found.sort((a, b) -> a.get("createdOn").getAsString().compareTo(b.get("createdOn").getAsString()));
        return found;
    }

    private void query(String dir, String name, boolean recursive, String type, List<JsonObject> found) {
        for (JsonObject child : children(dir)) {
            boolean folder = child.get("nodeType").getAsString().equals("FOLDER");
            boolean typeMatches = type.equals("BOTH") || (folder == type.equals("FOLDER"));
            if (typeMatches && child.get("name").getAsString().equals(name)) {
                found.add(child);
            }
            if (folder && recursive) {
                query(child.get("resourceId").getAsString(), name, true, type, found);
            }
        }
    }

    private void remove(String id) {
        for (JsonObject child : children(id)) {
            remove(child.get("resourceId").getAsString());
        }
        JsonObject node = nodes.remove(id);
        if (node.has("objectKey")) {
            objects.remove(node.get("objectKey").getAsString());
        }
    }

    private JsonObject credit(String partition, String token) {
        JsonObject credit = new JsonObject();
        credit.addProperty("endpoint", baseUrl + "objects");
        credit.addProperty("bucket", partition);
        credit.addProperty("accessKeyId", partition);
        credit.addProperty("accessKeySecret", token);
        credit.addProperty("securityToken", token);
        credit.addProperty("expireTime", System.currentTimeMillis() + 3600_000L);
        return credit;
    }

    private static JsonObject idReply(JsonObject node) {
        JsonObject reply = new JsonObject();
        reply.addProperty("resourceId", node.get("resourceId").getAsString());
        return reply;
    }

    private static JsonArray array(List<JsonObject> entries) {
        JsonArray array = new JsonArray();
        entries.forEach(array::add);
        return array;
    }

    private static String bearer(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        return header != null && header.startsWith("Bearer ") ? header.substring(7) : "";
    }

    private static Map<String, String> parse(String text) {
        Map<String, String> values = new HashMap<>();
        if (text != null && !text.isEmpty()) {
            for (String pair : text.split("&")) {
                int at = pair.indexOf('=');
                if (at > 0) {
                    values.put(URLDecoder.decode(pair.substring(0, at), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(at + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return values;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static String md5(byte[] content) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(content)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange exchange, int code, JsonObject reply) throws IOException {
        byte[] bytes = reply != null ? new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8) : new byte[0];
        if (reply != null) {
            exchange.getResponseHeaders().add("Content-Type", "application/json");
        }
        exchange.sendResponseHeaders(code, code == 204 || bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }
}
