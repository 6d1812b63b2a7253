package layout;

/**
 * A width and a height in pixels: the size a PDF page is shown or written at, or the view's.
 */
public final class PageSize {
    /**
     * Neither size is range-checked, so zero or negative sizes pass through.
     */
    public final int width;
    public final int height;

    public PageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
