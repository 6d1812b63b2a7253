/*
 * Holds the app's preferences in one static MultiProcessPrefs, which is opened at class load
 * through the Application that Koin supplies. It offers typed getters and setters over fixed keys.
 * Getters fall back to resource or computed defaults, and each setter puts one value and applies
 * it immediately. The class also converts the stored floating-bubble point to the current rotation
 * and rebuilds the ordered shortcut list from a string set.
 */
package app.settings2;

import android.app.Application;
import android.content.ComponentName;
import android.graphics.Point;
import android.os.VibrationEffect;

import com.motorola.stylus.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

import app.settings.ComponentKey;
import app.settings.DimensionUtils;

import kotlin.Lazy;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.koin.java.KoinJavaComponent;

import app.core.AppContainer;

import app.display.KoinApplicationAccess;

public final class SettingsPrefs {
    public static final MultiProcessPrefs prefs;
    public static final SettingsPrefs INSTANCE = new SettingsPrefs();
    /** The same preferences, as the stylus models' preference properties name them. */
    public static final MultiProcessPrefs store;
    public static final Lazy appLazy = KoinJavaComponent.inject(Application.class);

    static {
        Application app = getApplication();
        // The preferences file is named after the package name plus "_preferences".
        prefs = AppContainer.getPreferences(app, app.getPackageName() + "_preferences");
        store = prefs;
    }

    public static final boolean getBoolean2(String key, boolean defVal) {
        Intrinsics.checkNotNullParameter(key, "key");
        return prefs.getBoolean(key, defVal);
    }

    public static Application getApplication() {
        return (Application) appLazy.getValue();
    }

    /**
     * Stored coordinates are portrait ones. For a 1080×2400 screen with margin 20 and bubble 100,
     * the default is (1010, 800). At rotation 1 it becomes (800, 70), and the final shift gives
     * (750, 20).
     */
    public static Point getFloatBubblePosition(int margin, int bubbleSize, Point out) {
        Point portrait = KoinApplicationAccess.getScreenSize(getApplication());
        int shorterSide = Math.min(portrait.x, portrait.y);
        int longerSide = Math.max(portrait.x, portrait.y);
        int portraitX = prefs.getInt("float_bubble_portrait_x", shorterSide - margin - bubbleSize / 2);
        int portraitY = prefs.getInt("float_bubble_portrait_y", (int) ((longerSide * 1.0f) / 3));
        // A caller-supplied Point is filled and returned; a null argument gets a new Point.
        if (out == null) {
            Point point = new Point();
            out = point;
        }
        out.set(portraitX, portraitY);
        Application application = getApplication();
        VibrationEffect vibrationEffect = DimensionUtils.VIBRATION_EFFECT;
        int setting = KoinApplicationAccess.getRotation(application);
        Point p = KoinApplicationAccess.getScreenSize(application);
        int width = Math.min(p.x, p.y);
        int height = Math.max(p.x, p.y);
        // Map the stored portrait position to the current rotation
        if (setting == 1) {
            out.set(out.y, width - out.x);
        } else if (setting == 2) {
            out.set(width - out.x, height - out.y);
        } else if (setting == 3) {
            out.set(height - out.y, out.x);
        }
        // Moves the point left and up by half the bubble size, using integer division.
        int x = -bubbleSize;
        out.offset(x / 2, x / 2);
        return out;
    }

    public static final int getInt(String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return prefs.getInt(key, 0);
    }

    public static final int getLossReminderPeriod() {
        return prefs.getInt("settings_loss_reminder_period", getApplication().getResources().getInteger(R.integer.default_loss_reminder_period));
    }

    public static final String getPosLocked() {
        // Falls back to this app's own package name when nothing is stored.
        return prefs.getString("pos_locked", getApplication().getPackageName());
    }

    public static final boolean getRecordLastUsage() {
        return prefs.getBoolean("settings_record_last_usage", getApplication().getResources().getBoolean(R.bool.default_last_removal));
    }

    /**
     * Each stored string is a one-digit slot index followed by a flattened ComponentName, with an
     * optional '#' and integer at the end. For example, "1pkg/.Main#10" fills slot 1 with that
     * component and 10, and a missing suffix means 0. The result keeps slot order, including null
     * slots.
     */
    public static final ArrayList getShortcuts() {
        // A missing key yields null here, so the method returns an empty list.
        Set<String> arrShortCut = prefs.getStringSet("settings_array_shortcut", null);
        ArrayList<ComponentKey> list = new ArrayList();
        if (arrShortCut != null) {
            ComponentKey[] array = new ComponentKey[arrShortCut.size()];
            Iterator<String> iterator = arrShortCut.iterator();
            while (iterator.hasNext()) {
                String next = iterator.next();
                Intrinsics.checkNotNull(next);
                String indexText = next.substring(0, 1);
                Intrinsics.checkNotNullExpressionValue(indexText, "substring(...)");
                // The index is parsed outside the try block, so a non-digit first character throws
                // to the caller.
                int index = Integer.parseInt(indexText);
                String value = next.substring(1);
                Intrinsics.checkNotNullExpressionValue(value, "substring(...)");
                // Any exception while building the entry, including an index at or beyond the set
                // size, is ignored and leaves that slot null.
                try {
                    if (StringsKt.contains(value, '#', false)) {
                        int separator = StringsKt.indexOf(value, '#', 0, false);
                        String flattened = value.substring(0, separator);
                        Intrinsics.checkNotNullExpressionValue(flattened, "substring(...)");
                        ComponentName component = ComponentName.unflattenFromString(flattened);
                        String suffix = value.substring(separator + 1);
                        Intrinsics.checkNotNullExpressionValue(suffix, "substring(...)");
                        array[index] = new ComponentKey(component, Integer.parseInt(suffix));
                    } else {
                        ComponentName cp = ComponentName.unflattenFromString(value);
                        array[index] = new ComponentKey(cp, 0);
                    }
                } catch (Exception ignored) {
                }
            }
            list.addAll((Collection) CollectionsKt.toList(ArraysKt.asList(array)));
        }
        return list;
    }

    public static final String getString(String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return prefs.getString(key, null);
    }

    public static final void setBoolean(String key, boolean value) {
        Intrinsics.checkNotNullParameter(key, "key");
        MultiProcessPrefs multiProcessPrefs = prefs;
        // getClass only forces a null check on prefs before the put and apply.
        multiProcessPrefs.getClass();
        multiProcessPrefs.putBoolean(key, value);
        multiProcessPrefs.apply();
    }

    /**
     * Takes the value before the key, unlike the other setters.
     */
    public static final void setInt(int value, String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        MultiProcessPrefs multiProcessPrefs = prefs;
        multiProcessPrefs.getClass();
        multiProcessPrefs.putInt(key, value);
        multiProcessPrefs.apply();
    }

    public static final void setDefaultPenType(long value) {
        MultiProcessPrefs multiProcessPrefs = prefs;
        multiProcessPrefs.getClass();
        multiProcessPrefs.putLong("default_pen_type", value);
        multiProcessPrefs.apply();
    }

    public static final void setString(String key, String value) {
        Intrinsics.checkNotNullParameter(key, "key");
        MultiProcessPrefs multiProcessPrefs = prefs;
        multiProcessPrefs.getClass();
        multiProcessPrefs.putString(key, value);
        multiProcessPrefs.apply();
    }

    public static final boolean getInstantNoteWatermark() {
        return prefs.getBoolean("settings_instant_note_watermark", getApplication().getResources().getBoolean(R.bool.default_water_mark));
    }
}
