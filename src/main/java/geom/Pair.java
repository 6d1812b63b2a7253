package geom;

/**
 * Two mutable values; the smoothing brush reuses one for each pair of control points.
 */
public final class Pair {
    /**
     * The fields are mutable so one Pair can be refilled rather than allocated again.
     */
    public Object first;
    public Object second;

    public Pair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
