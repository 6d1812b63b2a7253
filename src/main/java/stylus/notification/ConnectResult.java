package stylus.notification;

/** Outcome of a stylus connection: connected, failed, or the link was lost. */
public enum ConnectResult {
    SUCCEED,
    FAILED,
    /**
     * A link that was up and then dropped, unlike FAILED.
     */
    LINK_LOST
}
