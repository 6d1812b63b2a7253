/*
 * Turns stored metrics into AnalyticsEvent payloads, posts them to the metrics server and
 * schedules the daily upload worker. createDailyStatsEvent and publishMetricAsValue each fill a
 * schema loaded from storage with metrics, a random request id and a UTC timestamp. postEvent then
 * picks a token and a server URL and sends the event through MetricsApiClient. When a single-value
 * post throws, the event is kept in storage's instance-event map, which PendingUploadFlusher later
 * reposts. DailyStatsPostJob calls createDailyStatsEvent and then postEvent.
 */
package app.metrics.upload

import android.content.Context
import android.util.Log
import analytics.event.AnalyticsEvent
import analytics.event.MetricsEnvironment
import analytics.event.Metric
import analytics.event.Token
import analytics.event.TokenType
import api.MetricsApiClient
import com.motorola.metrics.worker.MetricsUploadWorker
import errors.MetricErrorType
import handling.ResultHandler
import json.JsonSerializer
import logging.FileLogger
import logging.LogConfig
import result.MetricFailure
import result.MetricResult
import result.MetricSuccess
import retrofit2.Response
import com.motorola.metrics.data.MetricsDataSource as MetricsStorage
import prefs.PreferencesProvider
import utils.ListUtils
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import java.util.concurrent.TimeUnit

class MetricsPublisher(
    val storage: MetricsStorage,
    val preferencesProvider: PreferencesProvider
) {

    companion object {
        /**
         * Wraps a host name in an https scheme with a trailing slash, the form Retrofit needs for
         * a base URL.
         */
        fun buildUrl(env: String) = "https://$env/"
        var instance : MetricsPublisher? = null
    }

    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    suspend fun createDailyStatsEvent(): AnalyticsEvent? {
        val dailyStatsEventSchema = storage.loadDailyStatsEvent()
        if (dailyStatsEventSchema == null) {
            Log.e(LogConfig.getTag(), "Event schema is empty.")
            return null
        }
        // A null map means there is nothing to send, so no event is built.
        val dailyStats = storage.getDailyStatsMetrics()

        if (dailyStats == null) {
            Log.i(LogConfig.getTag(), "Daily stat metric map empty")
            return null
        }
        // Each map entry becomes one Metric with the value first and the key second, the same
        // order publishMetricAsValue uses. For example, an entry "a" to 3 becomes Metric(3, "a").
        dailyStatsEventSchema.metrics = dailyStats.map { (k, v) -> Metric(v, k) }

        // A new id is made on each call, so two builds from the same schema never share a
        // requestId.
        dailyStatsEventSchema.requestId = UUID.randomUUID().toString()

        // The formatter runs in UTC, and the trailing Z is a literal character rather than a zone
        // pattern, so the text is only correct because of the UTC time zone set below.
        val simpleDateFormat =
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault()).apply {
                timeZone = TimeZone.getTimeZone("UTC")
            }
        dailyStatsEventSchema.lastUpdateDate = simpleDateFormat.format(Date())
        return dailyStatsEventSchema
    }

    fun getServerUrl(): String {
        // The "server_url" setting points the client at another server than its environment's.
        preferencesProvider.preferences().getString("server_url", null)?.let { return it }
        // With no "server_url" override, the stored environment name selects one of three fixed
        // hosts.
        val environment =
            preferencesProvider.preferences()
                .getString("environment", null)?.let {
                    // valueOf throws on a stored name that matches no MetricsEnvironment constant; only
                    // a missing value falls back to DEVELOPMENT.
                    MetricsEnvironment.valueOf(it)
                }
                ?: MetricsEnvironment.DEVELOPMENT

        return when (environment) {
            MetricsEnvironment.DEVELOPMENT -> buildUrl("metrics-dev-api.example")
            MetricsEnvironment.STABLE -> buildUrl("metrics-stag-api.example")
            MetricsEnvironment.PRODUCTION -> buildUrl("metrics-server.example")
        }
    }

    /**
     * Reads the token as a JSON string from storage's preferences and deserializes it into a
     * Token.
     */
    fun getTokenInfo(): Token? {
        val tokenJson = storage.preference().getString("token", null)
        return JsonSerializer().fromJson(Token::class.java, tokenJson)
    }

    /**
     * The provider is created only when the first ID-type token is needed.
     */
    private val lazyHelper by lazy {
        IdTokenProvider()
    }

    suspend fun postEvent(
        context : Context,
        eventInfo: AnalyticsEvent
    ): Any? {
        val tokenInfo = getTokenInfo()
        FileLogger.log(context, "PostEvent, TokenInfo: ${tokenInfo?.tokenType}, EventInfo: $eventInfo")
        // For the ID-token type, a token is fetched on each post; any other type uses the stored
        // authToken as is.
        val token = if (tokenInfo?.tokenType == TokenType.LENOVO_ID_TOKEN) {
            lazyHelper.retrieveIdToken(context)
        } else {
            tokenInfo?.authToken
        }

        // Without a token, no request is sent and null is returned, which publishMetricAsValue
        // treats as a failure.
        token ?: return null

        // The base URL is resolved on every post, so a preference change takes effect on the next
        // call. Exceptions from the call are not caught here and reach the caller.
        val response: Response<*> = MetricsApiClient.postEvent(
            MetricsApiClient.builder().baseUrl(getServerUrl()),
            token,
            eventInfo
        )
        FileLogger.log(null, "PostEvent Response: ${response.body()}")
        // A null body also yields null, so callers cannot tell an empty response from a missing
        // token.
        return response.body()
    }

    suspend fun sendMetricEvent(
        eventJson: String,
    ): MetricResult {
        // Maps storage's boolean result onto the MetricResult types.
        return if (storage.sendMetric(eventJson)) MetricSuccess
        else MetricFailure(MetricErrorType.LOG_METRIC_FAILED)
    }

    suspend fun publishMetricAsValue(
        context: Context,
        metric: String,
        value: Any?,
    ): MetricResult {
        // Reuses the daily stats schema as the envelope for a single metric. Without a schema,
        // nothing is posted.
        val event = storage.loadDailyStatsEvent()
            ?: return MetricFailure(MetricErrorType.LOG_METRIC_AS_VALUE_FAILED)

        event.metrics = listOf(Metric(value, metric))
        val simpleDateFormat =
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault()).apply {
                timeZone = TimeZone.getTimeZone("UTC")
            }
        event.lastUpdateDate = simpleDateFormat.format(Date())
        event.requestId = UUID.randomUUID().toString()

        try {
            val result = postEvent(context, event)
            ResultHandler.handle(result)
            // A non-null body counts as success. A null result falls through to the failure below
            // without being queued.
            if (result != null) return MetricSuccess
        } catch (e: Exception) {
            Log.e(LogConfig.getTag(), "exception in publishMetricAsValue(), ${e.message}")
            // Only an exception queues the event. It is keyed by its new requestId, so each failed
            // call adds a separate entry, and the whole map is written back as JSON.
            val instanceEvents = storage.getInstanceEvents()
            instanceEvents[event.requestId] = event

            storage.preference()
                .edit()
                .putString("instance_metrics_event_map", JsonSerializer().toJson(instanceEvents))
                .apply()
        }
        // A post that threw or was not accepted ends with this failure value.
        return MetricFailure(MetricErrorType.LOG_METRIC_AS_VALUE_FAILED)
    }

    fun scheduleDailyStatsUpload(context: Context) {
        if (LogConfig.DEBUG) Log.d(LogConfig.getTag(), "Scheduling daily stats events upload...")

        MetricsUploadWorker.sdk = ListUtils(0)

        // The initial delay aligns the first run to the next 2:00 local time, and WorkManager
        // repeats the work every 24 hours after that.
        val request: PeriodicWorkRequest = run {
            // Periodic upload work request, repeated every 24 hours.
            val work = PeriodicWorkRequest.Builder(
                MetricsUploadWorker::class.java, 24, TimeUnit.HOURS,
            )
            if (LogConfig.DEBUG) Log.d(LogConfig.getTag(), "enqueue()")

            // Connected network, battery not low.
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .setRequiresBatteryNotLow(true)
                .build()

            // Calculate delay for 2:00 AM
            val calendar = Calendar.getInstance().apply {
                set(Calendar.HOUR_OF_DAY, 2)
                set(Calendar.MINUTE, 0)
                set(Calendar.SECOND, 0)
            }
            val currentTime = Calendar.getInstance()
            if (calendar.before(currentTime)) {
                // Move to next day if current time is already past 2:00 AM
                calendar.add(Calendar.HOUR_OF_DAY, 24)
            }
            // For example, at 23:30 today's 2:00 is already past, so the target moves to tomorrow
            // and the delay is 2.5 h, or 9,000,000 ms. At 01:00 the delay is 1 h, or 3,600,000 ms.
            val delayMillis = calendar.timeInMillis - currentTime.timeInMillis

            // The target time is formatted in the system zone only for the log lines.
            val formatter = java.time.format.DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss")
            val dateTime = java.time.LocalDateTime.ofInstant(
                java.time.Instant.ofEpochMilli(currentTime.timeInMillis + delayMillis),
                java.time.ZoneId.systemDefault()
            )
            val formattedDate = dateTime.format(formatter)
            Log.i(LogConfig.getTag(), "Periodic daily stats worker scheduling at $formattedDate")
            FileLogger.log(context, "Periodic daily stats worker scheduling at $formattedDate")

            work.setInitialDelay(
                delayMillis, TimeUnit.MILLISECONDS
            )
            work.setConstraints(constraints)
            work.build()
        }

        // Execute work request.
        Log.i(LogConfig.getTag(), "repeat interval: " + 24 + " hrs")
        // With KEEP, if work under this name already exists, the existing schedule stays and this
        // request, including its new delay, is dropped.
        WorkManager
            .getInstance(context)
            .enqueueUniquePeriodicWork("periodic_metrics_upload_worker", ExistingPeriodicWorkPolicy.KEEP, request)
    }
}
