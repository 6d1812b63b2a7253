/*
 * Reaches the preferences provider through the ContentResolver for one named preferences file. The
 * constructor registers a content observer on that file's URI, with callbacks posted to the main
 * thread, so the listener hears of changes. callProvider then sends each request tagged with the
 * file name and turns any failure into a logged error and a null result.
 */
package app.settings2;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.motorola.stylus.settings.SpProvider;

import kotlin.jvm.internal.Intrinsics;

import app.observer.ChangeObserver;

import app.prefs.BitmapUtils;

import kotlin.Result;
import kotlin.ResultKt;

import app.settings.Logger2;

import kotlin.jvm.functions.Function1;

public final class CrossProcessPrefs extends BitmapUtils {
    public final ContentResolver contentResolver;
    public final String prefsName;

    public CrossProcessPrefs(Context context, String name, Function1 listener) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(name, "name");
        this.prefsName = name;
        ContentResolver contentResolver = context.getContentResolver();
        this.contentResolver = contentResolver;
        Uri uri = Uri.withAppendedPath(SpProvider.contentUri, name);
        Handler handler = new Handler(Looper.getMainLooper());
        ChangeObserver observer = new ChangeObserver(handler, listener, 5);
        // The true flag also delivers changes for URIs below this one.
        contentResolver.registerContentObserver(uri, true, observer);
    }

    @Override
    public final Bundle callProvider(String api, String str, Bundle bundle) {
        Object outcome;
        try {
            ContentResolver contentResolver = this.contentResolver;
            Uri uri = SpProvider.contentUri;
            if (bundle == null) {
                // A missing bundle is replaced so the name can always be attached; a bundle the
                // caller passes is changed in place.
                bundle = new Bundle();
            }
            bundle.putString("name", this.prefsName);
            outcome = contentResolver.call(uri, api, str, bundle);
        } catch (Throwable th) {
            // Every throwable is caught into a Result failure instead of being propagated, so
            // callers see failure only as a null return.
            outcome = ResultKt.createFailure(th);
        }
        Throwable error = outcome instanceof Result.Failure ? ((Result.Failure) outcome).exception : null;
        if (error != null) {
            boolean debug = Logger2.debugEnabled;
            Log.e("MultiProcessSp", api, error);
        }
        return (Bundle) (outcome instanceof Result.Failure ? null : outcome);
    }
}
