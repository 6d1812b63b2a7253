package app.sticky.image;

/** Listener handle that a {@link StickyTarget} registers on its sticky. */
public final class StickyRef {
    public final StickyTarget target;

    public StickyRef(StickyTarget stickyTarget) {
        // Both listener slots of one target hold a handle pointing back to it.
        this.target = stickyTarget;
    }
}
