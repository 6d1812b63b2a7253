/*
 * Stores a user's picked colours in settings as a JSON object {"colors":[...]} under prefsKey.
 * loadColors parses that list. saveColor takes the colour from a ColorPickerView, moves it to the
 * end of the list and trims the list to 20. It then writes the list back, marks the palette
 * changed, reports the colour to onColorPicked and closes the dialog. JSON errors propagate
 * unchecked through sneakyThrow.
 */
package app.colorpalette;

import android.content.Context;

import com.motorola.stylus.note.widget.ColorPickerView;

import kotlin.jvm.functions.Function1;

import androidx.appcompat.app.AlertDialog;

import kotlin.jvm.internal.Intrinsics;

import analytics.Analytics;
import app.settings2.SettingsPrefs;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

public final class ColorPalette {

    public Context context;
    public Function1 onColorPicked;
    public kotlin.jvm.functions.Function0 callback;
    /**
     * Becomes true once any colour has been saved.
     */
    public boolean changed;
    public Integer selectedColor;
    public Function1 onSelect;
    /**
     * Settings key read by loadColors and rewritten by saveColor.
     */
    public String prefsKey;

    /**
     * Returns an empty list when nothing is stored or the colors array is missing or empty.
     * Entries that are not numbers become 0 through optInt. Malformed JSON throws.
     */
    public final ArrayList loadColors() {
        try {
            String string = SettingsPrefs.getString(this.prefsKey);
            ArrayList arrayList = new ArrayList(0);
            if (string != null) {
                JSONArray optJSONArray = new JSONObject(string).optJSONArray("colors");
                if (optJSONArray != null && optJSONArray.length() > 0) {
                    int length = optJSONArray.length();
                    for (int i = 0; i < length; i++) {
                        arrayList.add(i, Integer.valueOf(optJSONArray.optInt(i)));
                    }
                }
            }
            return arrayList;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static final void saveColor(ColorPalette colorPalette, ColorPickerView colorPickerView, AlertDialog dialog) {
        try {
            Intrinsics.checkNotNullParameter(colorPalette, "this$0");
            Intrinsics.checkNotNullParameter(colorPickerView, "$colorPickerView");
            Intrinsics.checkNotNullParameter(dialog, "$dialog");
            ArrayList<Integer> loadColors = colorPalette.loadColors();
            // Integer.valueOf makes this remove(Object), which drops the first equal colour rather
            // than an index. A repeated pick therefore moves to the end instead of appearing
            // twice.
            loadColors.remove(Integer.valueOf(colorPickerView.getColor()));
            loadColors.add(Integer.valueOf(colorPickerView.getColor()));
            // Drops only one entry, the oldest at index 0. With 20 stored and a new colour, 21
            // becomes 20; re-picking a stored colour keeps the size unchanged.
            if (loadColors.size() > 20) {
                loadColors.remove(0);
            }
            // Rewrites the whole list under the same key loadColors reads.
            SettingsPrefs.setString(colorPalette.prefsKey, new JSONObject().put("colors", new JSONArray(loadColors)).toString());
            Analytics.track("PAL");
            colorPalette.changed = true;
            Function1 function1 = colorPalette.onColorPicked;
            if (function1 != null) {
                function1.invoke(colorPickerView.getColor());
            }
            dialog.dismiss();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked JSON exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Type erasure makes the cast a no-op, so the throwable leaves unchanged. The method never
        // returns; its return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
