package analytics

import analytics.event.AnalyticsEvent
import analytics.event.Metric
import android.content.ContentResolver
import android.content.Context
import android.os.Build
import android.util.Log
import app.analytics.MetricsLogger
import app.analytics.SdkComponents
import app.metrics.upload.MetricsPublisher
import callbacks.MetricCallback
import com.google.gson.Gson
import com.motorola.metrics.data.MetricsDataSource
import handling.ResultHandler
import prefs.PreferencesProvider
import app.settings2.SettingsPrefs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.runBlocking
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID

/**
 * The app's usage counters and their check-in upload. A counter is an int in the app's
 * settings; the check-in posts the collected table to the metrics server as one event. Each use
 * is also counted in the metrics client's daily stats, which its daily upload sends.
 */
object Analytics {
    private const val TAG = "StylusMetrics"

    /** The metrics client and the app's context, once start-up has started the client. */
    @JvmStatic
    var sdk: SdkComponents? = null

    @JvmStatic
    fun track(key: String) {
        // The stored counter grows even before start-up sets sdk. Only the client's daily count
        // waits for it.
        SettingsPrefs.setInt(SettingsPrefs.getInt(key) + 1, key)
        // While sdk is null, the metrics client does not count the use.
        sdk?.let { it.sdk.logMetrics(it.context, key, LoggedCallback(key)) }
    }

    /**
     * Starts the metrics client (start-up's coroutine): its storage and publisher, the daily stats
     * event that the counted uses fill, and the daily upload of that event.
     */
    @JvmStatic
    fun startMetrics(context: Context) {
        val publisher = MetricsPublisher(MetricsDataSource(context), PreferencesProvider(context))
        // The instance is set before the logger and the upload use the publisher.
        MetricsPublisher.instance = publisher
        // The base event is stored as JSON; the daily stats fill its metrics into it.
        publisher.storage.preference().edit().putString("event", Gson().toJson(event(context))).apply()
        val logger = MetricsLogger()
        logger.metricsStore = publisher.storage
        logger.sessionManager = publisher
        // SupervisorJob keeps one failed log job from cancelling the scope for the others.
        logger.scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
        // The flag is set only after all three fields are in place.
        logger.initialised = true
        // The application context is kept, so no Activity is held for the process's life.
        sdk = SdkComponents(logger, context.applicationContext)
        // The upload is scheduled last, once sdk can log.
        publisher.scheduleDailyStatsUpload(context)
    }

    /** An event of this app, with no metrics yet. */
    private fun event(context: Context): AnalyticsEvent {
        // The literal 'Z' is true only because the time zone below is UTC.
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }
        // A missing versionName is sent as "".
        val appVersion = context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        // Every event gets a fresh random UUID.
        return AnalyticsEvent(
            context.packageName, "android", UUID.randomUUID().toString(), "Android",
            Build.VERSION.RELEASE, appVersion, "1", format.format(Date())
        )
    }

    /** Logs a count that the metrics client did not take (its logging off, or no token). */
    private class LoggedCallback(private val key: String) : MetricCallback {
        override fun onSuccess() {}

        override fun onFailure() {
            Log.i(TAG, "metric $key not counted")
        }
    }

    /** Counts a change of a note's paper (its pattern, colour or both) as a background edit. */
    @JvmStatic
    fun reportPaperChange(paper: Any, changeType: Any) {
        // paper and changeType are not read; each change counts as one BGE.
        track("BGE")
    }

    /**
     * Posts the check-in table as one event through the metrics client, which takes the token
     * and the server from its settings. True when the server accepted it.
     */
    @JvmStatic
    fun firstParty(table: Map<String, String>, contentResolver: ContentResolver, context: Context): Boolean {
        val publisher = MetricsPublisher(MetricsDataSource(context), PreferencesProvider(context))
        val event = event(context)
        // Metric takes the value first, then the key.
        event.metrics = table.map { (key, value) -> Metric(value, key) }
        val accepted = try {
            // runBlocking blocks the calling thread until the post ends, so don't call this from
            // the main thread.
            runBlocking { publisher.postEvent(context, event) }
        } catch (e: Exception) {
            Log.e(TAG, "check-in upload failed: $e")
            // null means the upload failed. ResultHandler gets that null too.
            null
        }
        ResultHandler.handle(accepted)
        // Any non-null reply from postEvent counts as accepted.
        return accepted != null
    }
}
