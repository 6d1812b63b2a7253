package com.motorola.stylus.note;

import android.view.View;

/**
 * Clicks of the title bar: kind 0 (the title) opens the title editor, kind 1 (the collapse
 * button) closes it.
 */
public final class TitleClickListener implements View.OnClickListener {
    public final CategorySpinnerController controller;
    public final int kind;

    public TitleClickListener(CategorySpinnerController controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // Any kind other than 0 closes the editor, not only kind 1.
        controller.setTitleEditing(kind == 0);
    }
}
