/*
 * Checks whether metrics may be logged and starts the logging work. checkStatus reads a logger's
 * shared state in a fixed order: the initialised flag, then the publisher's token, then the
 * logging_enabled preference. It returns a MetricFailure for the first check that fails, or
 * MetricSuccess when all of them pass. logMetrics launches a KeyFetchCoroutine on the logger's
 * scope and hands it the logger, the callback and the string, so scope must be set before
 * logMetrics is called.
 */
package app.analytics;

import android.content.Context;
import android.util.Log;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

import callbacks.MetricCallback;

import errors.MetricErrorType;

import logging.LogConfig;

import result.MetricFailure;
import result.MetricResult;
import result.MetricSuccess;
import app.metrics.MetricsApi;

import kotlin.jvm.internal.Intrinsics;

import app.metrics.upload.MetricsPublisher;


import com.motorola.metrics.data.MetricsDataSource;

public final class MetricsLogger implements MetricsApi {
    public boolean initialised;
    public MetricsDataSource metricsStore;
    public MetricsPublisher sessionManager;
    public CoroutineScope scope;

    /**
     * The method is static, so it can check any logger passed in. The preference defaults to
     * false, so logging counts as disabled until logging_enabled is stored as true.
     */
    public static final MetricResult checkStatus(MetricsLogger metricsLogger) {
        MetricResult result;
        if (!metricsLogger.initialised) {
            Log.e(LogConfig.getTag(), "SDK not initialised.");
            result = new MetricFailure(MetricErrorType.SDK_NOT_INITIALISED);
        } else {
            MetricsPublisher metricsPublisher = metricsLogger.sessionManager;
            // A null sessionManager is treated the same as a missing token, so it yields
            // AUTH_TOKEN_UNAVAILABLE.
            if ((metricsPublisher != null ? metricsPublisher.getTokenInfo() : null) != null) {
                MetricsPublisher metricsPublisher2 = metricsLogger.sessionManager;
                if (metricsPublisher2 != null
                        && !metricsPublisher2.getPreferencesProvider().preferences().getBoolean("logging_enabled", false)) {
                    Log.e(LogConfig.getTag(), "Log metrics disabled.");
                    result = new MetricFailure(MetricErrorType.METRICS_LOGGING_DISABLED);
                } else {
                    result = MetricSuccess.INSTANCE;
                }
            } else {
                Log.e(LogConfig.getTag(), "Auth token not available.");
                result = new MetricFailure(MetricErrorType.AUTH_TOKEN_UNAVAILABLE);
            }
        }
        return result;
    }

    public final void logMetrics(Context context, String str, MetricCallback callback) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Returns at once, and the coroutine reports through the callback. Only context is
        // null-checked; the string and the callback are passed on as given.
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new KeyFetchCoroutine(this, callback, str));
    }
}
