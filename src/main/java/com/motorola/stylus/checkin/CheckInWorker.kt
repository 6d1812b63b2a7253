/*
 * Runs as a WorkManager job that builds a string table of stylus usage metrics and hands it to
 * Analytics.firstParty. It reads values from SettingsPrefs, MetricsStore, the stylus info from
 * SettingsProvider2, the package version and the sync setting. Numeric counters are added only
 * when positive, on/off flags are written as "1"/"0", and a few booleans are written as
 * "true"/"false". Failures while reading the firmware or the package version are caught, and those
 * keys are skipped. The upload runs on its own thread, and the worker reports success without
 * waiting for it.
 */
package com.motorola.stylus.checkin

import analytics.Analytics
import analytics.MetricsStore
import android.content.Context
import android.content.pm.PackageManager
import android.text.TextUtils
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.motorola.stylus.R
import com.motorola.stylus.sync.SyncSettings
import app.settings.Logger2
import app.settings.SystemPropertiesMethods
import org.koin.core.context.GlobalContext
import org.koin.java.KoinJavaComponent
import app.settings2.SettingsPrefs
import stylus.notification.SettingsProvider2
import java.util.Hashtable

/**
 * data collection metrics worker class
 */
class CheckInWorker(
    context: Context,
    workerParams: WorkerParameters
) : Worker(context, workerParams) {

    val appContext: Context = context.applicationContext

    override fun doWork(): Result {
        Logger2.log(TAG, "doWork")

        // Hashtable accepts no null keys or values, so each nullable source below is checked
        // before it is put.
        val metricsTable = Hashtable<String, String>()

        // A stored value of zero or below leaves the key out; for example lf = 3 becomes "3", and
        // lf = 0 adds nothing.
        val lf = SettingsPrefs.getInt("lf")
        if (lf > 0) {
            metricsTable["lf"] = "$lf"
        }

        val la = SettingsPrefs.getInt("la")
        if (la > 0) {
            metricsTable["la"] = "$la"
        }

        val cb = SettingsPrefs.getInt("cb")
        if (cb > 0) {
            metricsTable["cb"] = "$cb"
        }

        val pos = SettingsPrefs.getInt("pos")
        if (pos > 0) {
            metricsTable["pos"] = "$pos"
        }

        val shn = SettingsPrefs.getInt("shn")
        if (shn > 0) {
            metricsTable["shn"] = "$shn"
        }

        // LCT
        val lct = SettingsPrefs.getInt("LCT")
        if (lct > 0) {
            metricsTable["LCT"] = "$lct"
        }
        // PRT
        val prt = SettingsPrefs.getInt("PRT")
        if (prt > 0) {
            metricsTable["PRT"] = "$prt"
        }
        // GET
        val gt = SettingsPrefs.getInt("GET")
        if (gt > 0) {
            metricsTable["GET"] = "$gt"
        }
        // NET
        val net = SettingsPrefs.getInt("NET")
        if (net > 0) {
            metricsTable["NET"] = "$net"
        }
        // SM
        val sm = SettingsPrefs.getInt("SM")
        if (sm > 0) {
            metricsTable["SM"] = "$sm"
        }
        // GI
        val gi = SettingsPrefs.getInt("GI")
        // GI is always present, and any positive count collapses to "1", so gi = 5 gives "1".
        metricsTable["GI"] = if (gi > 0) "1" else "0"
        // TI
        val ti = SettingsPrefs.getInt("TI")
        metricsTable["TI"] = if (ti > 0) "1" else "0"
        // BGE
        val bge = SettingsPrefs.getInt("BGE")
        metricsTable["BGE"] = if (bge > 0) "1" else "0"
        // SCH
        val sch = SettingsPrefs.getInt("SCH")
        metricsTable["SCH"] = if (sch > 0) "1" else "0"
        // PAL
        val pal = SettingsPrefs.getInt("PAL")
        metricsTable["PAL"] = if (pal > 0) "1" else "0"
        // LMAD
        val posLocked = SettingsPrefs.getPosLocked()
        // "1" only when the stored package is non-empty and equals this app's own package name;
        // another package gives "0".
        metricsTable["LMAD"] =
            if (!TextUtils.isEmpty(posLocked) && posLocked == appContext.packageName) {
                "1"
            } else {
                "0"
            }
        // swm
        metricsTable["swm"] = if (SettingsPrefs.getInstantNoteWatermark()) "1" else "0"
        // son
        metricsTable["son"] =
            if (TextUtils.isEmpty(SettingsPrefs.getPosLocked())) "0" else "1"
        // sv
        metricsTable["sv"] = if (SettingsPrefs.prefs.getBoolean(
                "settings_vibrate",
                SettingsPrefs.getApplication().resources.getBoolean(R.bool.default_vibrate)
            )
        ) {
            "1"
        } else {
            "0"
        }

        // slr
        val slr = if (SettingsPrefs.getRecordLastUsage()) "1" else "0"
        metricsTable["slr"] = slr

        // Loss Reminder feature
        // srr
        // srp
        val srr =
            SettingsPrefs.prefs.getBoolean(
                "settings_loss_reminder",
                SettingsPrefs.getApplication().resources.getBoolean(R.bool.default_loss_reminder)
            )
        metricsTable["srr"] = if (srr) "1" else "0"
        val srp = SettingsPrefs.getLossReminderPeriod()
        // srp is written even when srr is off.
        metricsTable["srp"] = srp.toString()

        // ssn
        metricsTable["ssn"] = SettingsPrefs.getShortcuts().size.toString()

        // MetricsStore returns null for keys with no data, and those keys stay out of the table.
        val bcData = MetricsStore.metricsData(MetricsStore.BC_KEY)
        if (bcData != null) {
            Logger2.log("StylusMetrics", "bcData = $bcData")
            metricsTable["bc"] = bcData
        }

        val btData = MetricsStore.metricsData(MetricsStore.BT_KEY)
        if (btData != null) {
            Logger2.log("StylusMetrics", "btData = $btData")
            metricsTable["bt"] = btData
        }

        // track pen types, pen thickness and pen colors
        val penTypeData = MetricsStore.metricsData(MetricsStore.PEN_TYPE_KEY)
        if (penTypeData != null) {
            Logger2.log("StylusMetrics", "pen type data = $penTypeData")
            metricsTable["ptn"] = penTypeData
        }
        val penThicknessData = MetricsStore.metricsData(MetricsStore.PEN_THICKNESS_KEY)
        if (penThicknessData != null) {
            Logger2.log("StylusMetrics", "pen thickness data = $penThicknessData")
            metricsTable["psn"] = penThicknessData
        }
        val penColorData = MetricsStore.metricsData(MetricsStore.PEN_COLOR_KEY)
        if (penColorData != null) {
            Logger2.log("StylusMetrics", "pen color data = $penColorData")
            metricsTable["pcn"] = penColorData
        }

        // lnp, capped at 99
        val pkgCount = Math.min(SettingsPrefs.getInt("lnp"), 99)
        // Because of the cap, a stored count of 150 is reported as "99".
        if (pkgCount > 0) {
            metricsTable["lnp"] = "$pkgCount"
        }
        // sas - auto shape setting
        val autoShapeOn = SettingsPrefs.prefs.getBoolean(
            "settings_instant_note_auto_shape",
            SettingsPrefs.getApplication().resources.getBoolean(R.bool.default_auto_shape)
        )
        // ast is only reported while the auto-shape setting is on, so counts collected earlier are
        // dropped after it is turned off.
        if (autoShapeOn) {
            // ast, capped at 99
            val autoShapeTriggered = Math.min(SettingsPrefs.getInt("ast"), 99)
            if (autoShapeTriggered > 0) {
                metricsTable["ast"] = "$autoShapeTriggered"
            }
        }
        // Unlike the "1"/"0" flags, sas is sent as "true" or "false".
        metricsTable["sas"] = autoShapeOn.toString()

        // susg - lock system gesture
        // smc - stylus play/pause reporting
        // sfd - inverse of stylus only mode
        metricsTable["susg"] = SettingsPrefs.getBoolean2("sp_key_lock_system_gesture", true).toString()
        metricsTable["smc"] = SettingsPrefs.getBoolean2("stylus_report_play_pause", true).toString()
        // The default is true, so an unset preference reports sfd as "false".
        metricsTable["sfd"] = (!SettingsPrefs.getBoolean2("sp_key_stylus_only_mode", true)).toString()
        // Any exception from the Koin lookup or getStylusInfo is caught, and the rest of the table
        // is still sent without fwver.
        try {
            val stylusInfo =
                GlobalContext.get().get<SettingsProvider2>().getStylusInfo()
            val firmware = stylusInfo.firmwareVersion
            if (!TextUtils.isEmpty(firmware)) {
                Logger2.log("StylusMetrics", "sendStylusEvent: firmwareVersion = [$firmware]")
                // The trim removes spaces and control characters at both ends, so " 1.2\n" becomes
                // "1.2".
                metricsTable["fwver"] = firmware!!.trim { it <= ' ' }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // versionCode of current apk
        try {
            val pInfo = appContext.packageManager.getPackageInfo(appContext.packageName, 0)
            val apkver = pInfo.versionCode
            metricsTable["APKVER"] = apkver.toString()
        } catch (e: PackageManager.NameNotFoundException) {
            Logger2.log("StylusMetrics", "error trying to get package version")
            e.printStackTrace()
        }

        // sclb - shortcut label
        if (SettingsPrefs.getBoolean2("shortcut_panel_label_settings", true)) {
            // When the label setting is off, sclb is left out rather than set to "0".
            metricsTable["sclb"] = "1"
        }

        // sau - shortcut app usage counter
        val counter = SettingsPrefs.prefs.getString("shortcuts_app_counter", null)
        if (!counter.isNullOrEmpty()) {
            metricsTable["sau"] = counter
        }

        // Injection is lazy, so SyncSettings is resolved on first use in the check below.
        val syncSettings by KoinJavaComponent.inject<SyncSettings>(SyncSettings::class.java)
        if (syncSettings.isSyncOn()) {
            // if synchronization is enabled nclp or nclr flags
            if (SystemPropertiesMethods.hasEngMode) {
                metricsTable["nclp"] = "1"
            } else {
                metricsTable["nclr"] = "1"
            }
        }

        val nct = SettingsPrefs.getInt("nct")
        if (nct > 0) {
            metricsTable["nct"] = "$nct"
        }
        val ncd = SettingsPrefs.getInt("ncd")
        if (ncd > 0) {
            metricsTable["ncd"] = "$ncd"
        }
        val ncc = SettingsPrefs.getInt("ncc")
        if (ncc > 0) {
            metricsTable["ncc"] = "$ncc"
        }
        val ncf = SettingsPrefs.getInt("ncf")
        if (ncf > 0) {
            metricsTable["ncf"] = "$ncf"
        }
        val ncuc = SettingsPrefs.getInt("ncuc")
        if (ncuc > 0) {
            metricsTable["ncuc"] = "$ncuc"
        }

        val stin = SettingsPrefs.getInt("stin")
        if (stin > 0) {
            metricsTable["stin"] = "$stin"
        }
        val stii = SettingsPrefs.getInt("stii")
        if (stii > 0) {
            metricsTable["stii"] = "$stii"
        }

        Logger2.log("StylusMetrics", "metrics hashmap:\n" + metricsTable.toString())

        val context = appContext.applicationContext

        if (metricsTable.isEmpty()) {
            Logger2.log("StylusMetrics", "No instrumentation. table is null or empty")
        } else {
            val contentResolver = context.applicationContext.contentResolver
            // firstParty runs on a new thread, so its outcome does not affect the result returned
            // below.
            Thread {
                Analytics.firstParty(
                    metricsTable,
                    contentResolver,
                    context
                )
            }.start()
        }
        // Success is returned on every path, so WorkManager never retries this run.
        return Result.success()
    }

    companion object {
        private const val TAG = "CheckInWorker"
    }
}
