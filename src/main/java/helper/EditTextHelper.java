package helper;

import android.widget.EditText;

/**
 * Small text helpers of the sign-in screens: joining a hint with its link text, and putting the
 * cursor back at the end of a field (after its password is shown or hidden).
 */
public final class EditTextHelper {
    private EditTextHelper() {
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    public static void moveCursorToEnd(EditText field) {
        // Selecting at the text's length puts the cursor after the last character, with nothing
        // selected.
        field.setSelection(field.getText().length());
    }
}
