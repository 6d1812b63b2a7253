package hh;

/** Points on a straight line given by one point and its gradient. */
public final class LineMath {
    private LineMath() {
    }

    /** The y of the line through (x0, y0) with the given gradient at x. */
    public static float yAt(float x, float x0, float gradient, float y0) {
        // Example: gradient 2 through (1, 3) gives y = 7 at x = 3.
        return gradient * (x - x0) + y0;
    }
}
