package handler;

import android.view.MotionEvent;
import android.view.View;

import com.motorola.stylus.note.CategorySpinnerController;

/**
 * Touch listener of the title bar; kind 1 (the title editor's layout) takes every touch, so a
 * touch on the open title editor never reaches the note below it.
 */
public final class TitleTouchHandler implements View.OnTouchListener {
    public final int kind;
    public final Object target;

    public TitleTouchHandler(int kind, CategorySpinnerController controller) {
        this.kind = kind;
        this.target = controller;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Returning true consumes the touch. Other kinds return false, so the touch goes on to the
        // views below.
        return kind == 1;
    }
}
