/*
 * Presents one named preferences file as both SharedPreferences and its Editor, sending each read
 * and write to a preferences provider as a named call with a Bundle. The constructor picks a
 * delegate: outside a process whose name contains "UI", calls go straight to the provider object
 * when it is a local SpProvider; otherwise they pass through the ContentResolver. Reads send the
 * default under "value" and take "result" back. edit returns this, and each put or remove reaches
 * the provider as its own call when made, with apply and commit sent as separate calls.
 */
package app.settings2;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.motorola.stylus.settings.SpProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

import kotlin.jvm.internal.Intrinsics;

import app.prefs.BitmapUtils;

import app.settings.Logger2;

import app.tasks.SwitchLambda;

public final class MultiProcessPrefs implements SharedPreferences, SharedPreferences.Editor {
    public static final ConcurrentHashMap instances = new ConcurrentHashMap();
    public final BitmapUtils delegate;
    /**
     * A synchronized list so registration from several threads stays consistent; duplicates are
     * kept, and unregistering removes one occurrence.
     */
    public final List listeners;

    public MultiProcessPrefs(Context context, String name) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(name, "name");
        // A single callback built here is handed to whichever delegate is created, which uses it
        // as its change listener.
        SwitchLambda listener = new SwitchLambda(29, this);
        String processName = Application.getProcessName();
        Intrinsics.checkNotNullExpressionValue(processName, "getProcessName(...)");
        BitmapUtils delegate;
        // Outside the UI process the provider is called directly when it lives in this process
        chooseDelegate:
        {
            // Case-sensitive substring test because the last argument is false: a name ending in
            // ":UI" matches, one ending in ":ui" does not.
            boolean isUIProcess = StringsKt.contains(processName, "UI", false);
            if (!isUIProcess) {
                // When the provider runs in another process, getLocalContentProvider gives null
                // and the cross-process path below is taken.
                ContentProviderClient client = context.getContentResolver().acquireContentProviderClient(SpProvider.contentUri);
                SpProvider provider = null;
                ContentProvider localProvider = client != null ? client.getLocalContentProvider() : null;
                if (localProvider instanceof SpProvider) {
                    provider = (SpProvider) localProvider;
                }
                if (client != null && provider != null) {
                    delegate = new SameProcessPrefs(client, name, provider, listener);
                    break chooseDelegate;
                }
            }
            // Reached in a process whose name contains "UI", when no client is returned, or when
            // the local provider is not an SpProvider.
            delegate = new CrossProcessPrefs(context, name, listener);
        }
        boolean isSameProcessCallable = delegate instanceof SameProcessPrefs;
        Logger2.logDebug("MultiProcessSp", "process:" + Application.getProcessName() + ", " + this + " isSameProcessCallable: " + isSameProcessCallable);
        this.delegate = delegate;
        List synchronizedList = Collections.synchronizedList(new ArrayList());
        Intrinsics.checkNotNullExpressionValue(synchronizedList, "synchronizedList(...)");
        this.listeners = synchronizedList;
    }

    @Override // android.content.SharedPreferences.Editor
    public final void apply() {
        // The result Bundle is ignored, so a failed apply goes unreported here.
        this.delegate.callProvider("apply", null, null);
    }

    @Override // android.content.SharedPreferences.Editor
    public final SharedPreferences.Editor clear() {
        this.delegate.callProvider("clear", null, null);
        return this;
    }

    @Override // android.content.SharedPreferences.Editor
    public final boolean commit() {
        Bundle result = this.delegate.callProvider("commit", null, null);
        // A failed call reads as false, the same as a commit the provider reports as false.
        return result != null ? result.getBoolean("result") : false;
    }

    @Override // android.content.SharedPreferences
    public final boolean contains(String key) {
        Bundle result = this.delegate.callProvider("contains", key, null);
        // A failed call reads as false, the same as an absent key.
        return result != null ? result.getBoolean("result") : false;
    }

    @Override // android.content.SharedPreferences
    public final SharedPreferences.Editor edit() {
        return this;
    }

    @Override // android.content.SharedPreferences
    public final Map getAll() {
        this.delegate.callProvider("getAll", null, null);
        return new LinkedHashMap();
    }

    @Override // android.content.SharedPreferences
    public final boolean getBoolean(String key, boolean defValue) {
        Bundle extras = new Bundle();
        extras.putBoolean("value", defValue);
        Bundle result = this.delegate.callProvider("getBoolean", key, extras);
        // The default is returned only when the whole call fails; a result Bundle without "result"
        // yields false, since Bundle.getBoolean defaults to false. getFloat, getInt and getLong
        // below behave the same with 0.
        return result != null ? result.getBoolean("result") : defValue;
    }

    @Override // android.content.SharedPreferences
    public final float getFloat(String key, float defValue) {
        Bundle extras = new Bundle();
        extras.putFloat("value", defValue);
        Bundle result = this.delegate.callProvider("getFloat", key, extras);
        return result != null ? result.getFloat("result") : defValue;
    }

    @Override // android.content.SharedPreferences
    public final int getInt(String key, int defValue) {
        Bundle extras = new Bundle();
        extras.putInt("value", defValue);
        Bundle result = this.delegate.callProvider("getInt", key, extras);
        return result != null ? result.getInt("result") : defValue;
    }

    @Override // android.content.SharedPreferences
    public final long getLong(String key, long defValue) {
        Bundle extras = new Bundle();
        extras.putLong("value", defValue);
        Bundle result = this.delegate.callProvider("getLong", key, extras);
        return result != null ? result.getLong("result") : defValue;
    }

    @Override // android.content.SharedPreferences
    public final String getString(String key, String str) {
        Bundle extras = new Bundle();
        // A null default is sent as a null "value"; here, unlike the numeric getters, a result
        // lacking "result" also falls back to the default.
        extras.putString("value", str);
        Bundle result = this.delegate.callProvider("getString", key, extras);
        if (result != null) {
            return result.getString("result", str);
        }
        return str;
    }

    @Override // android.content.SharedPreferences
    public final Set<String> getStringSet(String key, Set<String> set) {
        LinkedHashSet resultSet = null;
        // A null default sends no Bundle at all; the delegate then creates an empty one just to
        // carry the name.
        Bundle extras = set != null ? new Bundle() : null;
        if (extras != null) {
            ArrayList<String> value = new ArrayList<>();
            // Copied into an ArrayList because a Bundle stores string lists, not sets; the order
            // follows the set's iteration.
            value.addAll((Collection) CollectionsKt.toList(set));
            extras.putStringArrayList("value", value);
        }
        Bundle result = this.delegate.callProvider("getStringSet", key, extras);
        if (result != null) {
            ArrayList list = result.getStringArrayList("result");
            if (list != null) {
                // LinkedHashSet keeps the provider's list order and drops duplicates; the method
                // returns null when the call fails or the result has no list.
                resultSet = new LinkedHashSet(list);
            }
        }
        return resultSet;
    }

    @Override // android.content.SharedPreferences.Editor
    public final SharedPreferences.Editor putBoolean(String key, boolean value) {
        Bundle extras = new Bundle();
        extras.putBoolean("value", value);
        // Sent to the provider at once; returning this lets calls chain on the same object.
        this.delegate.callProvider("putBoolean", key, extras);
        return this;
    }

    @Override // android.content.SharedPreferences.Editor
    public final SharedPreferences.Editor putFloat(String key, float value) {
        Bundle extras = new Bundle();
        extras.putFloat("value", value);
        this.delegate.callProvider("putFloat", key, extras);
        return this;
    }

    @Override // android.content.SharedPreferences.Editor
    public final SharedPreferences.Editor putInt(String key, int value) {
        Bundle extras = new Bundle();
        extras.putInt("value", value);
        this.delegate.callProvider("putInt", key, extras);
        return this;
    }

    @Override // android.content.SharedPreferences.Editor
    public final SharedPreferences.Editor putLong(String key, long value) {
        Bundle extras = new Bundle();
        extras.putLong("value", value);
        this.delegate.callProvider("putLong", key, extras);
        return this;
    }

    @Override // android.content.SharedPreferences.Editor
    public final SharedPreferences.Editor putString(String key, String value) {
        Bundle extras = new Bundle();
        extras.putString("value", value);
        this.delegate.callProvider("putString", key, extras);
        return this;
    }

    @Override // android.content.SharedPreferences.Editor
    public final SharedPreferences.Editor putStringSet(String key, Set set) {
        // As in getStringSet, a null set sends no Bundle, and the set is passed as an ArrayList.
        Bundle extras = set != null ? new Bundle() : null;
        if (extras != null) {
            ArrayList<String> value = new ArrayList<>();
            value.addAll((Collection) CollectionsKt.toList(set));
            extras.putStringArrayList("value", value);
        }
        this.delegate.callProvider("putStringSet", key, extras);
        return this;
    }

    @Override // android.content.SharedPreferences
    public final void registerOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.listeners.add(listener);
    }

    @Override // android.content.SharedPreferences.Editor
    public final SharedPreferences.Editor remove(String key) {
        // Sent at once, like the puts; the key goes as the call's string argument with no Bundle.
        this.delegate.callProvider("remove", key, null);
        return this;
    }

    @Override // android.content.SharedPreferences
    public final void unregisterOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.listeners.remove(listener);
    }
}
