package collections;

/**
 * The pen engine canvas's state that InkModel hands to its zoom and select helpers
 * (ZoomStateHolder, SelectEditListener); they read none of it.
 */
public final class ListUtils {
}
