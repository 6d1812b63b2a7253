package network;

/**
 * A request to the sign-in service that got no reply (no connection, a broken stream).
 */
public class HttpException extends Exception {
    /**
     * The message becomes the cause's toString, so logs show the I/O failure.
     */
    public HttpException(Throwable cause) {
        super(cause);
    }
}
