/*
 * Forwards each value it receives, cast to Boolean, to FloatingMenu.applyBackgroundBlur for the
 * owning menu. A non-Boolean value throws ClassCastException.
 */
package floatingview;

import java.util.function.Consumer;

public final class BooleanConsumer implements Consumer {
    public final int kind;
    public final FloatingMenu owner;

    public BooleanConsumer(FloatingMenu floatingMenu, int kind) {
        this.kind = kind;
        this.owner = floatingMenu;
    }

    @Override
    public final void accept(Object value) {
        Boolean bool = (Boolean) value;
        FloatingMenu.applyBackgroundBlur(this.owner, bool);
    }
}
