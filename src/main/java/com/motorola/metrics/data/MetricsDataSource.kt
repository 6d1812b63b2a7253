/*
 * Stores metrics as Gson JSON strings in a private SharedPreferences file: a map from metric name
 * to count, one event schema, and a map of per-instance event schemas. Counting reads the map,
 * bumps one entry and writes the whole map back inside a coroutine Mutex, which the event-schema
 * read also takes. The second group of methods only forwards to the first under other names.
 * Resetting deletes the count map, so the next read returns null.
 */
package com.motorola.metrics.data

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import logging.LogConfig
import java.util.HashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import analytics.event.AnalyticsEvent as EventSchema
import analytics.event.MetricDailyStat as MetricEntry

class MetricsDataSource(context: Context) {
    private val preferences = lazy {
        context.getSharedPreferences("metric_preference", Context.MODE_PRIVATE)
    }
    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())
    private val mutex = Mutex()

    fun getPreferences(): SharedPreferences {
        return preferences.value
    }

    /**
     * Null means no count has been stored yet or the map was reset; this read does not take the
     * mutex.
     */
    fun getDailyStatMetricMap(): HashMap<String, Int>? {
        val serializedMetricMap = getPreferences().getString("metric_map", null)
        val type = object : TypeToken<HashMap<String, Int>>() {}.type
        return if (serializedMetricMap != null) {
            Gson().fromJson(serializedMetricMap.reader(), type)
        } else {
            null
        }
    }

    suspend fun getEventSchema(): EventSchema? {
        // Mutex is not reentrant, so this must not be called from inside putDailyStatMetric's
        // lock.
        mutex.withLock {
            val serializedEventSchema =
                getPreferences().getString("event", null)
            // A missing key hands null to Gson, which returns null; malformed JSON is caught and
            // logged, and the method returns null.
            try {
                return Gson().fromJson(serializedEventSchema, EventSchema::class.java)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                Log.e(
                    LogConfig.getTag(),
                    "Error in getEventSchema for $serializedEventSchema. Exception: $e"
                )
            }
        }
        return null
    }

    /**
     * Unlike the count map, a missing key yields a new empty map.
     */
    fun getInstanceMetricEventMap(): HashMap<String, EventSchema> {
        val serializedMap = getPreferences()
            .getString("instance_metrics_event_map", null)

        return if (serializedMap != null) {
            val type = object : TypeToken<HashMap<String, EventSchema>>() {}.type
            Gson().fromJson<HashMap<String, EventSchema>>(serializedMap.reader(), type)!!
        } else {
            HashMap()
        }
    }


    /**
     * Adds one to a metric's stored count, e.g. an absent name reads as 0 and is stored as 1, then
     * returns true.
     */
    suspend fun putDailyStatMetric(metricName: String): Boolean {
        var metricRecord: MetricEntry
        mutex.withLock {
            metricRecord = getDailyStatMetricMap()?.get(metricName)?.let {
                MetricEntry(metricName, it)
            } ?: MetricEntry(metricName, 0)
            val current = metricRecord.metricValue
            // The map is read again here so that other metrics' counts survive the write-back.
            val metricsMap = getDailyStatMetricMap() ?: HashMap()
            metricsMap[metricRecord.metricName] = current + 1
            getPreferences().edit().putString(
                "metric_map",
                Gson().toJson(metricsMap)
            ).apply()
            // Get updated metric record
            metricRecord = getDailyStatMetricMap()?.get(metricName)?.let {
                // The read-back sees the new value because apply updates the in-memory preferences
                // at once, before the disk write.
                MetricEntry(metricName, it)
            } ?: MetricEntry(metricName, 0)
            if (LogConfig.DEBUG) {
                Log.d(
                    LogConfig.getTag(),
                    "Logged, attrName: $metricName, old:$current, new: ${metricRecord.metricValue}"
                )
            }
            return true
        }
    }

    // The metrics client's storage calls, under the names MetricsPublisher uses.
    fun preference(): SharedPreferences = getPreferences()

    suspend fun loadDailyStatsEvent(): EventSchema? = getEventSchema()

    fun getDailyStatsMetrics(): HashMap<String, Int>? = getDailyStatMetricMap()

    fun getInstanceEvents(): HashMap<String, EventSchema> = getInstanceMetricEventMap()

    suspend fun sendMetric(metricName: String): Boolean = putDailyStatMetric(metricName)

    fun resetAllDailyStatsMetrics() {
        getPreferences().edit().remove("metric_map").apply()
    }

    companion object {
        private var instance: MetricsDataSource? = null
    }
}
