package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Runs once a bottom menu panel has slid out: its item hears that it no longer shows. */
public final class MenuHiddenCallback implements Function0<Unit> {
    public final MenuItem2 item;
    public final MenuItem2 next;
    public final int kind;

    public MenuHiddenCallback(MenuItem2 item, MenuItem2 next, int kind) {
        this.item = item;
        this.next = next;
        this.kind = kind;
    }

    @Override
    public Unit invoke() {
        // This runs after the slide, so the item hears false only once its panel is off screen.
        item.onVisibilityChanged(false);
        return Unit.INSTANCE;
    }
}
