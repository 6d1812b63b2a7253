package app.settings2;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.Field;

import app.notes.NullChecks;

import app.preference.BasePreferences;

import app.storage.AppContainer;

/**
 * Preferences that open their SharedPreferences on first use through AppContainer and store them
 * in the base class's field.
 */
public final class LazyPrefs extends BasePreferences {
    // The base class's cached preferences field, reached by reflection
    public static final Field sPreferencesField;

    public LazyPrefs(Context context) {
        super(context);
    }

    @Override
    public final SharedPreferences getPreferences() {
        try {
            Object value = sPreferencesField.get(this);
            // A non-SharedPreferences value counts as unset and gets replaced.
            SharedPreferences preferences = value instanceof SharedPreferences ? (SharedPreferences) value : null;
            if (preferences == null) {
                Context context = this.context;
                NullChecks.checkNotNullExpressionValue(context, "getContext(...)");
                String name = this.name;
                NullChecks.checkNotNullExpressionValue(name, "getSharedPreferencesName(...)");
                preferences = AppContainer.getSharedPreferences(context, name);
                // Caches the instance in the base field so later calls skip the lookup.
                sPreferencesField.set(this, preferences);
            }
            return preferences;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    static {
        try {
            // Looks up the base field "c" by name. If the field is missing, class initialization
            // fails.
            Field declaredField = BasePreferences.class.getDeclaredField("c");
            declaredField.setAccessible(true);
            sPreferencesField = declaredField;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
