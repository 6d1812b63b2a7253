package stylus.notification;

/** The kind of stylus the device works with: none, a passive pen, or an active (Bluetooth) pen. */
public enum StylusMode2 {
    /**
     * isStylusActive checks ACTIVE only, so PASSIVE pens count as not active.
     */
    NONE,
    PASSIVE,
    ACTIVE
}
