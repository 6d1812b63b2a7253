package network;

import java.nio.charset.StandardCharsets;

/**
 * A reply of the sign-in service: the HTTP status and the body's bytes.
 */
public final class HttpResponse {
    public final int statusCode;
    public final byte[] body;

    public HttpResponse(int statusCode, byte[] body) {
        this.statusCode = statusCode;
        this.body = body;
    }

    /**
     * Decoded as UTF-8 on each call; a null body gives null.
     */
    public String bodyAsString() {
        return body == null ? null : new String(body, StandardCharsets.UTF_8);
    }

    /**
     * getBody and body decode the same way under other names.
     */
    public String getBody() {
        return bodyAsString();
    }

    public String body() {
        return bodyAsString();
    }
}
