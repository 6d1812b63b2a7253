/*
 * Callbacks a floating view uses to report visibility, alone or paired with focus.
 */
package floatingview;

public interface StateCallback {
    boolean shouldConsume(boolean visible);

    void onChanged(boolean visible);

    boolean onPairChanged(boolean visible, boolean focused);
}
