package app.anim;

import android.view.View;

import app.ui.MenuItem2;

import com.motorola.stylus.note.menu.BottomMenuContainer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Runs once a bottom menu panel has slid in: its item binds the shown view and hears that it shows. */
public final class MenuShownCallback implements Function0<Unit> {
    public final BottomMenuContainer container;
    public final MenuItem2 item;
    public final View view;
    public final int kind;

    public MenuShownCallback(BottomMenuContainer container, MenuItem2 item, View view, int kind) {
        this.container = container;
        this.item = item;
        this.view = view;
        this.kind = kind;
    }

    @Override
    public Unit invoke() {
        // The view is bound before visibility is reported, so the item's visibility handler sees
        // the bound view.
        item.onViewBound(view);
        item.onVisibilityChanged(true);
        // Java implementing a Kotlin () -> Unit must return Unit.INSTANCE itself.
        return Unit.INSTANCE;
    }
}
