/*
 * Relays each change in a SharedPreferences file to content observers by notifying a URI built
 * from SpProvider.contentUri, this listener's name and the changed key.
 */
package app.settings2;

import android.content.ContentResolver;
import android.content.SharedPreferences;
import android.net.Uri;

import com.motorola.stylus.settings.SpProvider;

import kotlin.jvm.internal.Intrinsics;

public final class SpChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final SpProvider provider;
    public final String name;

    public SpChangeListener(SpProvider spProvider, String str) {
        this.provider = spProvider;
        this.name = str;
    }

    @Override // android.content.SharedPreferences.OnSharedPreferenceChangeListener
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String str) {
        SpProvider spProvider = this.provider;
        Intrinsics.checkNotNullParameter(spProvider, "this$0");
        String name = this.name;
        Intrinsics.checkNotNullParameter(name, "$name");
        ContentResolver contentResolver = spProvider.resolver;
        // The provider's resolver must be assigned before any change arrives; otherwise this
        // throws instead of notifying.
        if (contentResolver == null) {
            Intrinsics.throwUninitializedPropertyAccessException("resolver");
            throw null;
        }
        // For example, name "a" and key "k" give contentUri/a/k.
        contentResolver.notifyChange(Uri.withAppendedPath(Uri.withAppendedPath(SpProvider.contentUri, name), str), null);
    }
}
