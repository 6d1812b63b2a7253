package common;

/**
 * Static helpers of the stroke brushes.
 */
public final class CoroutineLauncher {
    private CoroutineLauncher() {
    }

    /** The value at fraction t of the way from start to end. */
    public static float lerp(float start, float end, float t) {
        // t is not clamped: 0 gives start, 1 gives end, and beyond extrapolates. For example
        // lerp(2, 6, 0.25) = 3.
        return start + (end - start) * t;
    }
}
