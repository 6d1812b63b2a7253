/*
 * Content observer that, on each change, re-reads its ContentSettingValue's setting. It stores the
 * new value as the owner's cachedValue before handing it to the optional callback.
 */
package app.settings;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import kotlin.jvm.functions.Function1;

public final class SettingObserver extends ContentObserver {
    public final Function1 callback;
    public final ContentSettingValue owner;

    public SettingObserver(Handler handler, ContentSettingValue contentSettingValue, Function1 function1) {
        super(handler);
        this.owner = contentSettingValue;
        this.callback = function1;
    }


    @Override
    public final void onChange(boolean z, Uri uri, int i) {
        ContentSettingValue contentSettingValue = this.owner;
        // The changed URI and flags are ignored; the read uses only the owner's provider class,
        // resolver, key and default value.
        Object obj = contentSettingValue.readType.call(contentSettingValue.providerClass, contentSettingValue.resolver, contentSettingValue.key, contentSettingValue.defaultValue);
        contentSettingValue.cachedValue = obj;
        Function1 function1 = this.callback;
        if (function1 != null) {
            function1.invoke(obj);
        }
    }
}
