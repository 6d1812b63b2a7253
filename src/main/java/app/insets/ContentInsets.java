package app.insets;

/**
 * The insets of a screen's content, one value a side.
 */
public final class ContentInsets {
    public int left;
    public int top;
    public int right;
    public int bottom;

    public ContentInsets(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /** Sets every side to the same inset. */
    public void setAll(int inset) {
        // All four sides are overwritten, so any earlier per-side values are lost.
        this.left = inset;
        this.top = inset;
        this.right = inset;
        this.bottom = inset;
    }
}
