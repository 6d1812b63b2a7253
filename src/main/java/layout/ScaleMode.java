package layout;

/**
 * How a PDF page is fitted to the view: WIDTH scales every page to the view's width.
 */
public enum ScaleMode {
    /**
     * Adding a mode needs a new case wherever this enum is switched on.
     */
    WIDTH
}
