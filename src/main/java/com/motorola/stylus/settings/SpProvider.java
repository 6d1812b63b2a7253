/*
 * A content provider that lets other processes read and write this app's SharedPreferences through
 * call() instead of the cursor API. The bundle's "name" picks the preferences file, the method
 * string picks the operation, and the arg string is the key. The bundle's "value" carries the
 * value to write, or the default for a read. Reads return a new Bundle under "result". Writes are
 * applied and return null, and so does any method that is not recognised. Each file is opened once
 * and kept in a concurrent cache. The query, insert, update and delete methods do nothing and
 * return null or -1.
 */
package com.motorola.stylus.settings;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import kotlin.jvm.internal.Intrinsics;
import app.settings.Logger2;
import app.settings2.PrefsListenerLookup;

import com.motorola.aicore.sdk.informationextraction.schema.SwitchFunction;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class SpProvider extends ContentProvider {
    /**
     * Parsed once when the class loads, and names this provider's authority.
     */
    public static final Uri contentUri;
    /**
     * One SharedPreferences per file name, filled lazily by getPreferences.
     */
    public final ConcurrentHashMap<String, SharedPreferences> sharedPrefsCache = new ConcurrentHashMap();
    public final LinkedHashMap bundleCache = new LinkedHashMap();
    /**
     * Set in onCreate from the provider's context.
     */
    public ContentResolver resolver;

    static {
        Uri uri = Uri.parse("content://com.motorola.stylus.SpProvider/");
        Intrinsics.checkNotNullExpressionValue(uri, "parse(...)");
        contentUri = uri;
    }

    /**
     * Copies one preference value into a bundle under the same key, by runtime type. A value of
     * any type not listed here adds nothing.
     */
    public static void putBundleValue(Bundle bundle, String str, Object obj) {
        // A null value removes the key instead of storing it.
        if (obj == null) {
            bundle.remove(str);
        } else if (obj instanceof Integer) {
            bundle.putInt(str, ((Number) obj).intValue());
        } else if (obj instanceof Long) {
            bundle.putLong(str, ((Number) obj).longValue());
        } else if (obj instanceof Float) {
            bundle.putFloat(str, ((Number) obj).floatValue());
        } else if (obj instanceof String) {
            bundle.putString(str, (String) obj);
        } else if (obj instanceof Boolean) {
            bundle.putBoolean(str, ((Boolean) obj).booleanValue());
        } else if (obj instanceof Set) {
            // A set is stored as a string array list under the same key.
            bundle.putStringArrayList(str, CollectionsKt.arrayListOf(((Set<String>) obj).toArray(new String[0])));
        }
    }

    public final SharedPreferences getPreferences(String name) {
        Intrinsics.checkNotNullParameter(name, "name");
        ConcurrentHashMap<String, SharedPreferences> concurrentHashMap = this.sharedPrefsCache;
        PrefsListenerLookup function = new PrefsListenerLookup(this, name, 1);
        // computeIfAbsent runs the mapping function (a SwitchFunction wrapping a
        // PrefsListenerLookup built from this provider and the name) only when the name has no
        // cached entry, and concurrent callers get one shared instance.
        Object computeIfAbsent = concurrentHashMap.computeIfAbsent(name, new SwitchFunction(8, function));
        Intrinsics.checkNotNullExpressionValue(computeIfAbsent, "computeIfAbsent(...)");
        return (SharedPreferences) computeIfAbsent;
    }

    @Override
    public final Bundle call(String method, String str, Bundle bundle) {
        Intrinsics.checkNotNullParameter(method, "method");
        String name = bundle != null ? bundle.getString("name") : null;
        // Without a "name" entry no file can be chosen, so the call returns null before any
        // preferences are opened.
        if (name == null) {
            return null;
        }
        SharedPreferences preferences = getPreferences(name);
        Object result = null;
        try {
            // Switching on hashCode and then confirming with equals matches the method string, so
            // a hash collision with an unknown name still falls through to a null result.
            switch (method.hashCode()) {
                case -2018571198:
                    if (method.equals("putStringSet")) {
                        SharedPreferences.Editor editor = preferences.edit();
                        // A null key makes this check throw. The catch below turns that into a
                        // logged error and a null return.
                        Intrinsics.checkNotNull(str);
                        ArrayList<String> values = bundle != null ? bundle.getStringArrayList("value") : null;
                        Set<String> valueSet = null;
                        if (values != null) {
                            valueSet = new LinkedHashSet<>();
                            // The caller sends the set as a string list. A missing list passes a
                            // null set, which SharedPreferences treats as removing the key.
                            valueSet.addAll(values);
                        }
                        editor.putStringSet(str, valueSet);
                        // apply updates memory at once and writes to disk in the background.
                        editor.apply();
                        break;
                    }
                    break;
                case -1354815177:
                    // Every write already calls apply on its own editor, so commit and apply have
                    // nothing left to do and return null.
                    if (method.equals("commit")) {
                        break;
                    }
                    break;
                case -1249367445:
                    if (method.equals("getAll")) {
                        Map<String, ?> all = preferences.getAll();
                        Intrinsics.checkNotNullExpressionValue(all, "getAll(...)");
                        Bundle resultBundle = new Bundle();
                        // Each entry goes through putBundleValue, so the bundle keeps the
                        // preference keys and types, and sets arrive as string lists.
                        for (Map.Entry<String, ?> entry : all.entrySet()) {
                            putBundleValue(resultBundle, entry.getKey(), entry.getValue());
                        }
                        result = resultBundle;
                        break;
                    }
                    break;
                case -1249359687:
                    if (method.equals("getInt")) {
                        Intrinsics.checkNotNull(str);
                        // The caller's "value" is the default. For example, getInt on a missing
                        // key with value 5 returns result 5, and a bundle without "value" gives 0.
                        int value = preferences.getInt(str, bundle != null ? bundle.getInt("value") : 0);
                        Bundle resultBundle = new Bundle();
                        resultBundle.putInt("result", value);
                        result = resultBundle;
                        break;
                    }
                    break;
                case -976920992:
                    if (method.equals("putInt")) {
                        SharedPreferences.Editor editor = preferences.edit();
                        Intrinsics.checkNotNull(str);
                        editor.putInt(str, bundle != null ? bundle.getInt("value") : 0);
                        editor.apply();
                        break;
                    }
                    break;
                case -934610812:
                    if (method.equals("remove")) {
                        SharedPreferences.Editor editor = preferences.edit();
                        Intrinsics.checkNotNull(str);
                        editor.remove(str);
                        editor.apply();
                        break;
                    }
                    break;
                case -567445985:
                    if (method.equals("contains")) {
                        Intrinsics.checkNotNull(str);
                        boolean contains = preferences.contains(str);
                        Bundle resultBundle = new Bundle();
                        resultBundle.putBoolean("result", contains);
                        result = resultBundle;
                        break;
                    }
                    break;
                case -462997504:
                    if (method.equals("putString")) {
                        SharedPreferences.Editor editor = preferences.edit();
                        Intrinsics.checkNotNull(str);
                        // A null string, including a missing "value", removes the key rather than
                        // storing null.
                        editor.putString(str, bundle != null ? bundle.getString("value") : null);
                        editor.apply();
                        break;
                    }
                    break;
                case -219689429:
                    if (method.equals("putLong")) {
                        SharedPreferences.Editor editor = preferences.edit();
                        Intrinsics.checkNotNull(str);
                        editor.putLong(str, bundle != null ? bundle.getLong("value") : 0L);
                        editor.apply();
                        break;
                    }
                    break;
                case -198897701:
                    if (method.equals("getStringSet")) {
                        Intrinsics.checkNotNull(str);
                        ArrayList<String> values = bundle != null ? bundle.getStringArrayList("value") : null;
                        Set<String> defaultSet = null;
                        if (values != null) {
                            defaultSet = new LinkedHashSet<>();
                            defaultSet.addAll(values);
                        }
                        // The caller's list, turned into a set, serves as the default when the key
                        // is absent.
                        Set<String> stringSet = preferences.getStringSet(str, defaultSet);
                        // When both the stored set and the default are null, no result bundle is
                        // made and the call returns null.
                        if (stringSet != null) {
                            Bundle resultBundle = new Bundle();
                            ArrayList<String> arrayList = new ArrayList<>();
                            arrayList.addAll((Collection) CollectionsKt.toList(stringSet));
                            resultBundle.putStringArrayList("result", arrayList);
                            result = resultBundle;
                            break;
                        }
                    }
                    break;
                case -75354382:
                    if (method.equals("getLong")) {
                        Intrinsics.checkNotNull(str);
                        long value = preferences.getLong(str, bundle != null ? bundle.getLong("value") : 0L);
                        Bundle resultBundle = new Bundle();
                        resultBundle.putLong("result", value);
                        result = resultBundle;
                        break;
                    }
                    break;
                case 93029230:
                    if (method.equals("apply")) {
                        break;
                    }
                    break;
                case 94746189:
                    if (method.equals("clear")) {
                        SharedPreferences.Editor editor = preferences.edit();
                        // Removes every key in the named file, not just the given key.
                        editor.clear();
                        editor.apply();
                        break;
                    }
                    break;
                case 478450201:
                    if (method.equals("putBoolean")) {
                        SharedPreferences.Editor editor = preferences.edit();
                        Intrinsics.checkNotNull(str);
                        // A missing "value" stores false, as Bundle.getBoolean defaults to false.
                        editor.putBoolean(str, bundle != null ? bundle.getBoolean("value") : false);
                        editor.apply();
                        break;
                    }
                    break;
                case 804029191:
                    if (method.equals("getString")) {
                        Intrinsics.checkNotNull(str);
                        String value = preferences.getString(str, bundle != null ? bundle.getString("value") : null);
                        Bundle resultBundle = new Bundle();
                        resultBundle.putString("result", value);
                        result = resultBundle;
                        break;
                    }
                    break;
                case 1101572082:
                    if (method.equals("getBoolean")) {
                        Intrinsics.checkNotNull(str);
                        boolean value = preferences.getBoolean(str, bundle != null ? bundle.getBoolean("value") : false);
                        Bundle resultBundle = new Bundle();
                        resultBundle.putBoolean("result", value);
                        result = resultBundle;
                        break;
                    }
                    break;
                case 1773932685:
                    if (method.equals("putFloat")) {
                        SharedPreferences.Editor editor = preferences.edit();
                        Intrinsics.checkNotNull(str);
                        editor.putFloat(str, bundle != null ? bundle.getFloat("value") : 0.0f);
                        editor.apply();
                        break;
                    }
                    break;
                case 1953351846:
                    if (method.equals("getFloat")) {
                        Intrinsics.checkNotNull(str);
                        float value = preferences.getFloat(str, bundle != null ? bundle.getFloat("value") : 0.0f);
                        Bundle resultBundle = new Bundle();
                        resultBundle.putFloat("result", value);
                        result = resultBundle;
                        break;
                    }
                    break;
            }
        } catch (Throwable error) {
            // Any exception is wrapped as a Result.Failure, so every error goes through the single
            // logging path below.
            result = ResultKt.createFailure(error);
        }
        // The key is logged, not the file name, so a failing call shows which key was involved.
        Throwable failure = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
        if (failure != null) {
            Log.e("SpProvider", "call error, key = " + str, failure);
        }
        // A failure becomes null, the same as a write or an unknown method, so callers cannot tell
        // an error from an empty answer.
        return (Bundle) (result instanceof Result.Failure ? null : result);
    }

    @Override
    public final int delete(Uri uri, String selection, String[] selectionArgs) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        // Row access is not supported, and -1 marks the operation as done on no rows.
        return -1;
    }

    @Override
    public final String getType(Uri uri) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        return null;
    }

    @Override
    public final Uri insert(Uri uri, ContentValues contentValues) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        return null;
    }

    @Override
    public final boolean onCreate() {
        // The process name is logged so each process that creates its own provider instance can be
        // told apart.
        Logger2.b("SpProvider", "onCreate " + Application.getProcessName() + ", " + this);
        Context context = getContext();
        Intrinsics.checkNotNull(context);
        ContentResolver contentResolver = context.getContentResolver();
        Intrinsics.checkNotNullExpressionValue(contentResolver, "getContentResolver(...)");
        this.resolver = contentResolver;
        // Returning true reports that the provider loaded. Preference files are opened later, on
        // demand.
        return true;
    }

    @Override
    public final Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        return null;
    }

    @Override
    public final int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        return -1;
    }
}
