package app.fendavia;

import com.google.gson.JsonArray;

import java.util.LinkedHashMap;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;
import org.json.JSONException;

import app.stylus.BitMasks;

import app.settings2.SettingsPrefs;

/**
 * Caches the width and color of each pen type, loaded from the saved settings.
 */
public final class PenTypeCache {

    /**
     * Pen type used by currentColor; starts from the saved "default_pen_type" preference.
     */
    public long currentPenType;

    public final boolean darkTheme;

    public final int defaultType;

    public final LinkedHashMap entries = new LinkedHashMap();

    /**
     * Loads saved width and color settings for all pen types.
     */
    public PenTypeCache(boolean dark) {
        this.darkTheme = dark;
        this.defaultType = 6;
        // Falls back to 6597069766656 when no default pen type has been saved.
        this.currentPenType = SettingsPrefs.prefs.getLong("default_pen_type", 6597069766656L);
        try {
            // Only pens listed in BitMasks.masks are loaded; a pen with no saved string keeps
            // the entry getEntry creates for it.
            for (Number number : (List<Number>) BitMasks.masks) {
                long pen = number.longValue();
                String json = SettingsPrefs.getString(String.valueOf(pen));
                if (json != null) {
                    // The saved value is a JSON array of [width, color]; a malformed string throws
                    // JSONException, which is rethrown unchanged.
                    JSONArray arr = new JSONArray(json);
                    PenSetting setting = this.getEntry(pen);
                    setting.width = arr.getInt(0);
                    setting.color = arr.getInt(1);
                }
            }
        } catch (JSONException e) {
            throw rethrow(e);
        }
    }

    /** Saves the pen type and its width and color. */
    public static void savePen(PenSetting entry) {
        long id = entry.id;
        SettingsPrefs.setDefaultPenType(id);
        String key = String.valueOf(id);
        JsonArray arr = new JsonArray();
        // Width and color are stored as JSON strings, such as ["5","-1"]; the constructor reads
        // them back with getInt.
        arr.add(String.valueOf(entry.width));
        arr.add(String.valueOf(entry.color));
        SettingsPrefs.setString(key, arr.toString());
    }

    /**
     * Swaps pure black and pure white so the pen stays visible against the theme; any other color
     * is returned as stored.
     */
    public final int currentColor() {
        PenSetting e = this.getEntry(this.currentPenType);
        boolean dark = this.darkTheme;
        // -16777216 is opaque black (0xFF000000) and -1 is opaque white (0xFFFFFFFF).
        if (dark && e.color == -16777216) {
            return -1;
        }
        if (!dark && e.color == -1) {
            return -16777216;
        }
        return e.color;
    }

    /**
     * Returns the cached entry for the type, creating and storing one on first lookup, so repeated
     * calls share one object.
     */
    public final PenSetting getEntry(long type) {
        Long key = type;
        Object result = this.entries.computeIfAbsent(key, id -> new PenSetting(type));
        Intrinsics.checkNotNull(result, "computeIfAbsent(...)");
        return (PenSetting)result;
    }

    // Rethrows a checked exception unchanged, without wrapping it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
