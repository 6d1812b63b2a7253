package stylus.notification;

/** The working mode of an active pen, as its proxy reports it (0, 1, 2). */
public enum StylusMode {
    /**
     * Order matters: the ordinals 0, 1, 2 are the proxy's numbers.
     */
    WRITING,
    MOUSE,
    GESTURE
}
