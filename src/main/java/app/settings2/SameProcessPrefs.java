/*
 * Serves one preferences file by calling a local SpProvider object directly, without the
 * ContentResolver. The constructor subscribes a change listener to that provider's preferences for
 * the name. callProvider then tags each request Bundle with the name before handing it over.
 */
package app.settings2;

import android.content.ContentProviderClient;
import android.os.Bundle;

import com.motorola.stylus.settings.SpProvider;

import app.listener.PrefsChangeListener;

import kotlin.jvm.internal.Intrinsics;

import app.prefs.BitmapUtils;

import kotlin.jvm.functions.Function1;

public final class SameProcessPrefs extends BitmapUtils {
    public final String prefsName;
    public final SpProvider provider;
    // Kept while these prefs call the provider directly; dropped, it was finalized unclosed.
    public final ContentProviderClient client;
    // SharedPreferences holds its listeners weakly: this reference keeps the listener alive.
    private final PrefsChangeListener changeListener;

    public SameProcessPrefs(ContentProviderClient contentProviderClient, String name, SpProvider provider, Function1 listener) {
        Intrinsics.checkNotNullParameter(name, "name");
        this.prefsName = name;
        this.provider = provider;
        this.client = contentProviderClient;
        this.changeListener = new PrefsChangeListener(1, listener);
        provider.getPreferences(name).registerOnSharedPreferenceChangeListener(changeListener);
    }

    @Override
    public final Bundle callProvider(String api, String str, Bundle bundle) {
        String str2 = this.prefsName;
        if (bundle == null) {
            bundle = new Bundle();
        }
        // Overwrites any "name" a caller already put in the Bundle, and a Bundle the caller passes
        // is changed in place.
        bundle.putString("name", str2);
        // Unlike the cross-process path, exceptions thrown by the provider reach the caller.
        return this.provider.call(api, str, bundle);
    }
}
