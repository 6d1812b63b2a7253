/*
 * Stand-in for the metrics server, which can't be had. It listens on loopback only, answers
 * GET /v1/health, and on POST /v1/events accepts and keeps the event's JSON when the
 * Authorization header carries a token it was given, and refuses it with 401 otherwise.
 * The app reaches it through the "server_url" setting of the metric preferences.
 */
package com.motorola.metrics.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MetricsServerStandIn implements AutoCloseable {
    private final HttpServer server;
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private final List<String> uploads = new CopyOnWriteArrayList<>();

    public MetricsServerStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/v1/health", exchange -> answer(exchange, 200, "{\"status\":\"up\"}"));
        server.createContext("/v1/events", this::onEvent);
        server.start();
    }

    /** The base URL to put in the app's "server_url" setting. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Lets uploads authorised with this token in. */
    public void acceptToken(String token) {
        tokens.add(token);
    }

    /** The JSON bodies of the accepted uploads, in order. */
    public List<String> uploads() {
        return uploads;
    }

    private void onEvent(HttpExchange exchange) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        String token = exchange.getRequestHeaders().getFirst("Authorization");
        if (!"POST".equals(exchange.getRequestMethod())) {
            answer(exchange, 405, "{\"error\":\"method\"}");
        } else if (token == null || !tokens.contains(token)) {
            answer(exchange, 401, "{\"error\":\"unauthorized\"}");
        } else {
            uploads.add(new String(body, StandardCharsets.UTF_8));
            answer(exchange, 200, "{\"status\":\"accepted\",\"count\":" + uploads.size() + "}");
        }
    }

    private static void answer(HttpExchange exchange, int code, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
