package network;

/**
 * A request to the sign-in service that got no reply (no connection, a broken stream).
 */
public class HttpException2 extends Exception {
    public HttpException2(Throwable cause) {
        super(cause);
    }
}
