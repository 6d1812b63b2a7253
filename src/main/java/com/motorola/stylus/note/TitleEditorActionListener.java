package com.motorola.stylus.note;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * The title editor's IME action (done): the typed title becomes the note's title and the editor
 * closes.
 */
public final class TitleEditorActionListener implements TextView.OnEditorActionListener {
    public final CategorySpinnerController controller;

    public TitleEditorActionListener(CategorySpinnerController controller) {
        this.controller = controller;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // This runs for every action id, not only done, and also for a key event.
        controller.owner.setNoteTitle(view.getText().toString());
        controller.titleView.setText(view.getText());
        controller.setTitleEditing(false);
        // Returning true consumes the action, so the default IME handling does not run.
        return true;
    }
}
