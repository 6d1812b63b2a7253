/*
 * Exposes two metrics settings, whether metrics are enabled and which environment is in use,
 * through a content provider. insert and update both pass their values to applySettings, which
 * maps them and launches write tasks on the PreferencesProvider's coroutine scope, and then notify
 * observers of the uri. query reads the stored values back into a one-row cursor. The
 * PreferencesProvider comes from settingsLazy, so it is created on first use rather than in
 * onCreate, and delete and getType do nothing.
 */
package com.motorola.metrics.provider;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.util.Log;

import androidx.lifecycle.c1_2;

import logging.LogConfig;

import prefs.PreferencesProvider;
import prefs.SetEnvironmentTask;
import prefs.SetLoggingTask;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

import analytics.event.MetricsEnvironment;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class SettingsProvider extends ContentProvider {
  /**
   * Holds the PreferencesProvider; every use casts getValue() to that type, and the first call
   * creates it.
   */
  public final Lazy settingsLazy;

  public SettingsProvider() {
    c1_2 task = new c1_2(5, this);
    this.settingsLazy = LazyKt.lazy(task);
  }

  /**
   * Both keys must be present: a missing environment fails the null check before the switch, and a
   * missing or null metrics_enabled fails checkNotNull, though by then the environment task may
   * already have been launched. STAGING maps to STABLE, and any name outside the three cases
   * leaves the environment unchanged so that only the logging flag is written.
   */
  public final void applySettings(ContentValues contentValues) {
    String metricEnv = contentValues.getAsString("environment");
    Intrinsics.checkNotNullExpressionValue(metricEnv, "getAsString(...)");

    MetricsEnvironment environment;
    switch (metricEnv) {
        case "PRODUCTION":
            environment = MetricsEnvironment.PRODUCTION;
            break;
        case "STAGING":
            environment = MetricsEnvironment.STABLE;
            break;
        case "DEVELOPMENT":
            environment = MetricsEnvironment.DEVELOPMENT;
            break;
        default:
            environment = null;
            break;
    }

        Boolean bool = contentValues.getAsBoolean("metrics_enabled");
        String message = "current environment: " + environment + ", logging enabled: " + bool;
        if (LogConfig.DEBUG) {
            Log.d(LogConfig.getTag(), message);
        }
        Lazy lazy2 = this.settingsLazy;
        // A null environment means the name matched none of the cases, so no environment write is
        // launched.
        if (environment != null) {
            PreferencesProvider preferencesProvider = (PreferencesProvider) lazy2.getValue();
            preferencesProvider.getClass();
            SetEnvironmentTask environmentTask = new SetEnvironmentTask(preferencesProvider, environment, null);
            // The task is handed to launch rather than awaited, so the stored value may change
            // only after this method returns.
            BuildersKt.launch(preferencesProvider.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, environmentTask);
        }
        PreferencesProvider preferencesProvider = (PreferencesProvider) lazy2.getValue();
        Intrinsics.checkNotNull(bool);
        boolean loggingEnabled = bool.booleanValue();
        SetLoggingTask loggingTask = new SetLoggingTask(preferencesProvider, loggingEnabled, null);
        BuildersKt.launch(preferencesProvider.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, loggingTask);
    }

    @Override // android.content.ContentProvider
    public final int delete(Uri uri, String selection, String[] selectionArgs) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        return 0;
    }

    @Override // android.content.ContentProvider
    public final String getType(Uri uri) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        return null;
    }

    @Override // android.content.ContentProvider
    public final Uri insert(Uri uri, ContentValues contentValues) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        if (LogConfig.DEBUG) {
            Log.d(LogConfig.getTag(), "insert()");
        }
        if (contentValues != null) {
            applySettings(contentValues);
            Context context = getContext();
            ContentResolver contentResolver;
            // Without a context or resolver the write still happens, but observers are not
            // notified.
            if (context == null || (contentResolver = context.getContentResolver()) == null) {
                return uri;
            }
            contentResolver.notifyChange(uri, null);
        }
        return uri;
    }

    @Override // android.content.ContentProvider
    public final boolean onCreate() {
        if (LogConfig.DEBUG) {
            Log.d(LogConfig.getTag(), "onCreate()");
        }
        return true;
    }

    @Override // android.content.ContentProvider
    public final Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        if (LogConfig.DEBUG) {
            Log.d(LogConfig.getTag(), "query()");
        }
        MatrixCursor matrixCursor = new MatrixCursor(new String[]{"metrics_enabled", "environment"});
        Lazy lazy2 = this.settingsLazy;
        // The enabled column is filled from the logging_enabled preference, or false if it is
        // unset.
        Boolean loggingEnabled = ((PreferencesProvider) lazy2.getValue()).preferences().getBoolean("logging_enabled", false);
        String string = ((PreferencesProvider) lazy2.getValue()).preferences().getString("environment", null);
        // With no stored environment, the row reports DEVELOPMENT.
        if (string == null) {
            string = "DEVELOPMENT";
        }
        // valueOf throws if the stored name is not a MetricsEnvironment constant.
        matrixCursor.addRow(new Object[]{loggingEnabled, MetricsEnvironment.valueOf(string).name()});
        return matrixCursor;
    }

    @Override // android.content.ContentProvider
    public final int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        if (LogConfig.DEBUG) {
            Log.d(LogConfig.getTag(), "update()");
        }
        if (contentValues != null) {
            applySettings(contentValues);
            Context context = getContext();
            ContentResolver contentResolver;
            if (context == null || (contentResolver = context.getContentResolver()) == null) {
                return 1;
            }
            contentResolver.notifyChange(uri, null);
        }
        return 1;
    }
}
