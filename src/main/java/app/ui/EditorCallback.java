package app.ui;

import android.view.View;
import android.widget.PopupWindow;

import com.motorola.stylus.note.menu.BottomMenuContainer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Slides a bottom menu panel in from below (show) or out (hide), at once when not [animate]; a
 * hidden panel's popup closes unless it already shows another panel, then [callback] runs.
 */
public final class EditorCallback implements Function0<Unit> {
    /**
     * The slide lasts 200 ms in each direction.
     */
    private static final long DURATION = 200L;

    public final Function0<?> callback;
    public final BottomMenuContainer container;
    public final View view;
    public final boolean show;
    public final boolean animate;
    public final int kind;

    public EditorCallback(Function0<?> callback, BottomMenuContainer container, View view, boolean show, boolean animate, int kind) {
        this.callback = callback;
        this.container = container;
        this.view = view;
        this.show = show;
        this.animate = animate;
        this.kind = kind;
    }

    @Override
    public Unit invoke() {
        // The hidden offset is the view's own height, just below its place. Before layout the
        // height is 0 and nothing moves.
        float hidden = view.getHeight();
        if (!animate) {
            view.setTranslationY(show ? 0f : hidden);
            finish();
            return Unit.INSTANCE;
        }
        if (show) {
            // A show starts from the hidden offset, so the panel slides up from below.
            view.setTranslationY(hidden);
        }
        // finish, and with it the callback, runs only if the animation ends without being
        // cancelled.
        view.animate().translationY(show ? 0f : hidden).setDuration(DURATION).withEndAction(this::finish).start();
        return Unit.INSTANCE;
    }

    private void finish() {
        PopupWindow popup = container.popup;
        // The popup stays open if another panel's view replaced this one meanwhile.
        if (!show && popup.getContentView() == view) {
            popup.dismiss();
        }
        // The callback runs whether or not the popup was dismissed.
        callback.invoke();
    }
}
