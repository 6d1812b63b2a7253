package app.analytics;

import android.content.Context;
import android.util.Log;

import app.ai.helper.CoroutineBuilders;

import app.callbacks.MetricsCallback;

import app.errors.MetricErrorType;

import logging.LogConfig;

import app.metrics.MetricFailure;
import app.metrics.MetricResult;
import app.metrics.MetricSuccess;
import app.metrics.MetricsApi;

import app.notes.RuntimeChecks;

import app.metrics.upload.MetricsPublisher;

import app.scope.ContextHolder;

import app.storage.MetricsStore;

public final class MetricsLogger implements MetricsApi {
    public boolean initialised;
    public MetricsStore metricsStore;
    public MetricsPublisher sessionManager;
    public ContextHolder scope;

    /**
     * Checks run in order: initialised, then auth token, then the logging_enabled preference,
     * which defaults to off.
     */
    public static final MetricResult checkStatus(MetricsLogger metricsLogger) {
        MetricResult result;
        if (!metricsLogger.initialised) {
            Log.e(LogConfig.getTag(), "SDK not initialised.");
            result = new MetricFailure(MetricErrorType.SDK_NOT_INITIALISED);
        } else {
            MetricsPublisher metricsPublisher = metricsLogger.sessionManager;
            // A missing publisher counts the same as a missing token.
            if ((metricsPublisher != null ? metricsPublisher.getTokenInfo() : null) != null) {
                MetricsPublisher metricsPublisher2 = metricsLogger.sessionManager;
                if (metricsPublisher2 != null
                        && !metricsPublisher2.settings.getPreferences().getBoolean("logging_enabled", false)) {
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

    /**
     * Returns at once; the key fetch and upload run on scope, and the result goes to callback.
     */
    public final void logMetrics(Context context, String str, MetricsCallback callback) {
        RuntimeChecks.checkNotNullParameter(context, "context");
        CoroutineBuilders.launch(scope, null, 0, new KeyFetchCoroutine(this, callback, str, null), 3);
    }
}
