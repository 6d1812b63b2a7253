package text;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;
import android.widget.Toast;

import com.motorola.stylus.R;
import com.motorola.stylus.note.CategorySpinnerController;

/**
 * The note title's input filter: a title names the note's file, so characters a file name can't
 * hold are dropped as they are typed, with a toast (one at a time) that says so. The kind is 6
 * for the title editor, its only caller.
 */
public final class TitleInputFilter implements InputFilter {
    /**
     * Characters that common file systems forbid in names, plus newline so the title stays on one
     * line.
     */
    private static final String INVALID = "\\/:*?\"<>|\n";
    public final CategorySpinnerController controller;
    public final int kind;
    public final EditText editText;

    public TitleInputFilter(CategorySpinnerController controller, int kind, EditText editText) {
        this.controller = controller;
        this.kind = kind;
        this.editText = editText;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = new StringBuilder();
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (INVALID.indexOf(c) < 0) {
                kept.append(c);
            }
        }
        // Nothing dropped: returning null keeps the typed text as it is, spans included.
        if (kept.length() == end - start) {
            return null;
        }
        if (controller.toast != null) {
            // The previous toast is cancelled, so repeated bad input doesn't queue up toasts.
            controller.toast.cancel();
        }
        controller.toast = Toast.makeText(editText.getContext(), R.string.title_invalid_character, Toast.LENGTH_SHORT);
        controller.toast.show();
        // The kept text replaces source[start, end); for example, typing "a/b" inserts "ab".
        return kept;
    }
}
