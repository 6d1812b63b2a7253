package analytics

import analytics.event.AnalyticsEvent
import analytics.event.Metric
import android.content.ContentResolver
import android.content.Context
import android.os.Build
import android.util.Log
import app.metrics.upload.MetricsPublisher
import com.motorola.metrics.data.MetricsDataSource
import handling.ResultHandler
import prefs.PreferencesProvider
import app.settings2.SettingsPrefs
import kotlinx.coroutines.runBlocking
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID

/**
 * The app's usage counters and their check-in upload. A counter is an int in the app's
 * settings; the check-in posts the collected table to the metrics server as one event.
 */
object Analytics {
    private const val TAG = "StylusMetrics"

    @JvmStatic
    fun track(key: String) {
        SettingsPrefs.setInt(SettingsPrefs.getInt(key) + 1, key)
    }

    /** Counts a change of a note's paper (its pattern, colour or both) as a background edit. */
    @JvmStatic
    fun reportPaperChange(paper: Any, changeType: Any) {
        track("BGE")
    }

    /**
     * Posts the check-in table as one event through the metrics client, which takes the token
     * and the server from its settings. True when the server accepted it.
     */
    @JvmStatic
    fun firstParty(table: Map<String, String>, contentResolver: ContentResolver, context: Context): Boolean {
        val publisher = MetricsPublisher.instance
            ?: MetricsPublisher(MetricsDataSource(context), PreferencesProvider(context)).also {
                MetricsPublisher.instance = it
            }
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }
        val appVersion = context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        val event = AnalyticsEvent(
            context.packageName, "android", UUID.randomUUID().toString(), "Android",
            Build.VERSION.RELEASE, appVersion, "1", format.format(Date())
        )
        event.metrics = table.map { (key, value) -> Metric(value, key) }
        val accepted = try {
            runBlocking { publisher.postEvent(context, event) }
        } catch (e: Exception) {
            Log.e(TAG, "check-in upload failed: $e")
            null
        }
        ResultHandler.handle(accepted)
        return accepted != null
    }
}
