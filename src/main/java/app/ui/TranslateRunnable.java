package app.ui;

import android.view.View;

import kotlin.jvm.functions.Function0;

/** Starts a bottom menu panel's slide once the panel's view is laid out (its height known). */
public final class TranslateRunnable implements Runnable {
    public final View view;
    public final View target;
    public final Function0<?> callback;
    public final int kind;

    public TranslateRunnable(View view, View target, Function0<?> callback, int kind) {
        this.view = view;
        this.target = target;
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void run() {
        // This only starts the slide; it must run after layout, once the view's height is known.
        callback.invoke();
    }
}
