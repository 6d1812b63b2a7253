/*
 * Seeds the pen preferences at app start, after Koin has been started. The work runs only when no
 * default pen type is stored or pen_pref_version is below 1. It stores the default pen as its
 * resource id shifted left 41 bits, then writes one JSON entry per default pen keyed the same way,
 * and marks the version as 1.
 */
package com.motorola.stylus.startup;

import android.content.Context;
import android.util.Log;

import app.settings.LogTags;
import app.settings2.MultiProcessPrefs;
import app.settings2.SettingsPrefs;

import com.google.gson.JsonArray;
import com.motorola.stylus.R;

import java.util.List;

import androidx.startup.Initializer;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class SpInitializer implements Initializer {
    @Override
    public final Object create(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        Log.d(LogTags.getTag(), String.valueOf("create SpInitializer").toString());
        SettingsPrefs settingsPrefs = SettingsPrefs.INSTANCE;
        MultiProcessPrefs prefs = SettingsPrefs.prefs;
        // If either condition holds, the whole block runs; an existing default pen type is still
        // kept, because of the check inside.
        if (!prefs.contains("default_pen_type") || prefs.getInt("pen_pref_version", 0) < 1) {
            long defType = Long.parseLong(SettingsPrefs.getApplication().getResources().getString(R.string.default_selected_pen));
            if (!prefs.contains("default_pen_type")) {
                // The id is shifted left 41 bits; for example, id 3 becomes 3 << 41 =
                // 6597069766656, and the parse of its string form gives back the same long.
                SettingsPrefs.setDefaultPenType(Long.parseLong(String.valueOf(defType << 41)));
            }
            // The version is written before the pen entries, so once this line runs, the block is
            // skipped on the next launch.
            SettingsPrefs.setInt(1, "pen_pref_version");
            // Each entry is split on commas and needs at least three fields. For example, "5,a,b"
            // gives the key 5 << 41 = "10995116277760" and the value ["a","b"].
            for (String defsArray : SettingsPrefs.getApplication().getResources().getStringArray(R.array.defaults_pens)) {
                Intrinsics.checkNotNull(defsArray);
                List defVals = StringsKt.split(defsArray, new String[]{","}, false, 0);
                JsonArray params = new JsonArray();
                params.add((String) defVals.get(1));
                params.add((String) defVals.get(2));
                String penParamsKey = String.valueOf(Long.parseLong((String) defVals.get(0)) << 41);
                SettingsPrefs.setString(penParamsKey, params.toString());
            }
        }
        return SettingsPrefs.INSTANCE;
    }

    @Override
    public final List dependencies() {
        // Declaring KoinInitializer makes androidx.startup run it before this initializer.
        return CollectionsKt.listOf(KoinInitializer.class);
    }
}
