package app.viewext;

import android.view.View;

import kotlin.jvm.functions.Function0;

/** View helpers of the editor's menus. */
public final class ViewExtensions {
    private ViewExtensions() {
    }

    /** Runs the action once the view leaves its window (at once when it is not attached). */
    public static void doOnDetach(View view, Function0<?> action) {
        // A view that is not attached runs the action at once.
        if (!view.isAttachedToWindow()) {
            action.invoke();
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // The listener is removed first, so the action runs once, even if the view is
                // attached again.
                v.removeOnAttachStateChangeListener(this);
                action.invoke();
            }
        });
    }
}
