package analytics

import app.settings2.SettingsPrefs

/** Usage data kept as strings between check-ins (battery and pen usage tables). */
object MetricsStore {
    /**
     * These keys name entries in SettingsPrefs. metricsData treats an empty entry as a missing
     * one.
     */
    const val BC_KEY = "metrics_bc"
    const val BT_KEY = "metrics_bt"
    const val PEN_TYPE_KEY = "metrics_pen_type"
    const val PEN_THICKNESS_KEY = "metrics_pen_thickness"
    const val PEN_COLOR_KEY = "metrics_pen_color"

    /** The stored data of the key, or null when none was kept. */
    @JvmStatic
    fun metricsData(key: String): String? = SettingsPrefs.getString(key)?.ifEmpty { null }
}
