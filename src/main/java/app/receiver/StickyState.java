package app.receiver;

import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * A view task posted for later, by kind; 29 (the category dialog's name field, once the dialog
 * shows): the field takes the focus and the keyboard opens on it.
 */
public final class StickyState implements Runnable {
    public final int kind;
    public final Object target;

    public StickyState(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        // Whatever the kind, target is taken as an EditText; any other object throws here.
        EditText editor = (EditText) target;
        // Focus first: showSoftInput opens the keyboard only for the view that has input focus.
        editor.requestFocus();
        InputMethodManager inputMethodManager = editor.getContext().getSystemService(InputMethodManager.class);
        if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(editor, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
