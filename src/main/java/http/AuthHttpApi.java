package http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import network.HttpException;
import network.HttpResponse;
import parser.AppContainer;

/**
 * Requests to the sign-in service. Paths are relative to the service's base URL, the setting
 * "stylus.account.url" (a base URL ending in '/'); without it the placeholder host is used.
 * Method 1 is GET (the parameters go in the query), 2 is POST (they go in a form body).
 */
public final class AuthHttpApi {
    public static String baseUrl() {
        // This is a JVM system property. Paths are appended to it as text, so the value must end
        // in '/'.
        return System.getProperty("stylus.account.url", "https://accounts.example/interserver/");
    }

    /** Joins name/value pairs into a URL-encoded query; a null value is sent empty. */
    public static String buildQuery(String[] params) {
        StringBuilder sb = new StringBuilder();
        // A null array gives an empty query, so GET sends the bare path and POST an empty body.
        if (params == null) {
            return "";
        }
        // Pairs are read two at a time, and a trailing name without a value is dropped:
        // {"a","1","b"} gives "a=1".
        for (int i = 0; i + 1 < params.length; i += 2) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            String value = params[i + 1] == null ? "" : params[i + 1];
            // Names and values are UTF-8 form-encoded, so a space becomes '+': {"q","a b"} gives
            // "q=a+b".
            sb.append(URLEncoder.encode(params[i], StandardCharsets.UTF_8)).append('=')
                    .append(URLEncoder.encode(value, StandardCharsets.UTF_8));
        }
        return sb.toString();
    }

    public static HttpResponse request(int method, String path, String[] params, Map<String, String> headers)
            throws HttpException {
        String query = buildQuery(params);
        // Any method other than 1 is sent as POST.
        if (method == 1) {
            // When the path already has a query, '&' is used: "p?x=1" with y=2 gives "p?x=1&y=2".
            String url = query.isEmpty() ? path : path + (path.contains("?") ? "&" : "?") + query;
            return execute("GET", url, null, headers);
        }
        // POST always writes a body, an empty one when there are no parameters.
        return execute("POST", path, query.getBytes(StandardCharsets.UTF_8), headers);
    }

    public static HttpResponse post(String path, String[] params, Map<String, String> headers) throws HttpException {
        return request(2, path, params, headers);
    }

    public static HttpResponse postJson(String path, String body, Map<String, String> headers) throws HttpException {
        // The body is sent as given; a null body throws before any connection is opened.
        return execute("POST", path, body.getBytes(StandardCharsets.UTF_8), headers);
    }

    /** The "USS-..." code of an error reply, or null when it holds none. */
    public static String parseErrorCode(HttpResponse response) {
        // Any failure reading or parsing the body gives null instead of an exception.
        try {
            return AppContainer.readErrorCode(new StringReader(response.bodyAsString()));
        } catch (Exception e) {
            return null;
        }
    }

    private static HttpResponse execute(String method, String path, byte[] body, Map<String, String> headers)
            throws HttpException {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(baseUrl() + path).openConnection();
            connection.setRequestMethod(method);
            // These are 15-second limits on connecting and on each read; a timeout is an
            // IOException, so it surfaces as HttpException.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (body != null) {
                // Needed before getOutputStream, which refuses to write otherwise.
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            int status = connection.getResponseCode();
            // Statuses of 400 and up keep their body in the error stream, which is null when the
            // reply has none.
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream stream = in) {
                    byte[] buffer = new byte[4096];
                    // Stops at end of stream (-1); a blocking read into a non-empty buffer does
                    // not return 0.
                    for (int n; (n = stream.read(buffer)) > 0; ) {
                        bytes.write(buffer, 0, n);
                    }
                }
            }
            // Every status, success or error, comes back as a response; only I/O failures throw.
            return new HttpResponse(status, bytes.toByteArray());
        } catch (IOException e) {
            throw new HttpException(e);
        } finally {
            if (connection != null) {
                // Runs on every path, including after an exception, so no connection is left open.
                connection.disconnect();
            }
        }
    }

    public static HttpResponse postRequest(String path, String[] params, Map<String, String> headers) throws HttpException {
        return post(path, params, headers);
    }

    public static String joinParams(String[] params) {
        return buildQuery(params);
    }

    /** The "USS-..." code of an error reply; USS-C0203 when it holds none. */
    public static String errorMessage(HttpResponse response) {
        String code = parseErrorCode(response);
        // The fixed code USS-C0203 is returned when the reply names none.
        return code != null ? code : "USS-C0203";
    }

    /** A reply's result: 0 when the service accepted the request, else the number of its "USS-..." code (-203 when it holds none). */
    public static int getResultCode(HttpResponse response) {
        // Only status 200 counts as accepted; other 2xx replies are parsed for a code.
        if (response.statusCode == 200) {
            return 0;
        }
        String code = parseErrorCode(response);
        try {
            // The prefix matches in any case and the rest must parse as an integer: "USS-0142"
            // gives 142, while "USS-C0203" fails and gives -203.
            return code != null && code.regionMatches(true, 0, "USS-", 0, 4) ? Integer.parseInt(code.substring(4)) : -203;
        } catch (NumberFormatException e) {
            return -203;
        }
    }
}
