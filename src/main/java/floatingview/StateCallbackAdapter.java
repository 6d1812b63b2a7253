/*
 * Reacts to a floating view becoming invisible, according to kind. Kind 0 destroys a BubbleView, 1
 * destroys a FloatingMenu, and any other value calls animateVisibility(true) on a FloatingTip. No
 * event is ever reported as consumed, and onChanged does nothing.
 */
package floatingview;

public final class StateCallbackAdapter implements StateCallback {
    public final int kind;
    public final BaseFloatingView owner;

    public StateCallbackAdapter(BaseFloatingView baseFloatingView, int kind) {
        this.kind = kind;
        this.owner = baseFloatingView;
    }

    @Override
    public final boolean onPairChanged(boolean visible, boolean focused) {
        // Every kind ignores focused, handles only the visibility part, then returns false.
        switch (this.kind) {
            case 0:
                shouldConsume(visible);
                return false;
            case 1:
                shouldConsume(visible);
                return false;
            default:
                shouldConsume(visible);
                return false;
        }
    }

    @Override
    public final boolean shouldConsume(boolean visible) {
        BaseFloatingView baseFloatingView = this.owner;
        int kind = this.kind;
        switch (kind) {
            case 0:
                // The owner is cast only when visible is false, so a kind that does not match the
                // owner throws only on hide.
                if (!visible) {
                    ((BubbleView) baseFloatingView).destroy();
                }
                return false;
            case 1:
                if (!visible) {
                    ((FloatingMenu) baseFloatingView).destroy();
                }
                return false;
            default:
                if (!visible) {
                    ((FloatingTip) baseFloatingView).animateVisibility(true);
                }
                return false;
        }
    }

    @Override
    public final void onChanged(boolean visible) {
    }
}
