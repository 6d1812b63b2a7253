package network;

/**
 * A reply of the sign-in service as the screens get it: the service's error code ("USS-..."),
 * null when the request succeeded.
 */
public class ResultInfo {
    /**
     * Test for null to tell success; the code is the service's own string.
     */
    public String errorCode;
}
