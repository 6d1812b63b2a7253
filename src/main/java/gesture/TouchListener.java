package gesture;

/**
 * The drag listener that floatingview.TouchSlopHolder holds with its view's touch slop.
 */
public interface TouchListener {
}
