package geom;

/**
 * One cubic Bezier segment: start and end points with two control points between them.
 */
public final class Bezier {
    public Object start;
    public Object control1;
    public Object control2;
    public Object end;

    /**
     * The curve's coordinate at t (0..1) for one axis, from the four points' values on that axis.
     */
    public static double evaluate(float t, float start, float control1, float control2, float end) {
        double u = 1.0 - t;
        // This is the Bernstein form, so t = 0 gives start and t = 1 gives end. At t = 0.5 it
        // gives (start + 3*control1 + 3*control2 + end) / 8.
        return u * u * u * start + 3.0 * u * u * t * control1 + 3.0 * u * t * t * control2 + (double) t * t * t * end;
    }
}
