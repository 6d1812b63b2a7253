/*
 * Makes PreferenceManager hand out preferences built by AppContainer instead of its own.
 * getSharedPreferences reads the base class's cached field by reflection. On the first call it
 * builds the preferences from the manager's context and file name and stores them back in that
 * field, so later calls and base-class code share the same object.
 */
package app.settings2;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.Field;

import kotlin.jvm.internal.Intrinsics;

import androidx.preference.PreferenceManager;

import app.core.AppContainer;

public final class LazyPrefs extends PreferenceManager {
    // The base class's cached preferences field, reached by reflection
    public static final Field sPreferencesField;

    public LazyPrefs(Context context) {
        super(context);
    }

    @Override
    public final SharedPreferences getSharedPreferences() {
        try {
            Object value = sPreferencesField.get(this);
            // A null value and a value of another type both count as not yet loaded.
            SharedPreferences preferences = value instanceof SharedPreferences ? (SharedPreferences) value : null;
            if (preferences == null) {
                Context context = getContext();
                Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                String name = getSharedPreferencesName();
                Intrinsics.checkNotNullExpressionValue(name, "getSharedPreferencesName(...)");
                preferences = AppContainer.getPreferences(context, name);
                sPreferencesField.set(this, preferences);
            }
            return preferences;
        } catch (Throwable th) {
            // Reflection failures are rethrown unchanged, not wrapped, even though they are
            // checked exceptions.
            throw sneakyThrow(th);
        }
    }

    static {
        try {
            // Looks up the base field by name. If the field is missing, class initialization
            // fails.
            Field declaredField = PreferenceManager.class.getDeclaredField("mSharedPreferences");
            declaredField.setAccessible(true);
            sPreferencesField = declaredField;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so this rethrows the original object; the
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
