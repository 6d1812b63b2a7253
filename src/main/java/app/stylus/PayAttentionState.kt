package app.stylus

import android.util.Log
import common.preference as preferenceDelegate
import app.settings2.SettingsPrefs as AppPreferences
import app.settings.LogTags as Logs

/**
 * Holds two flags, recording in progress and pay-attention started, each backed by a preference
 * delegate on the app settings store. The getters only read, and the setters log before writing.
 */
object PayAttentionState {

    fun isRecordingInProgress(): Boolean {
        return isRecording
    }

    fun isPayAttentionStarted(): Boolean {
        return payAttentionStarted
    }

    fun setRecording(recording: Boolean) {
        Log.d(Logs.tag(), "setIsRecordingInProgress: $recording")
        isRecording = recording
    }

    fun startPayAttention() {
        Log.d(Logs.tag(), "startPayAttention:$this")
        payAttentionStarted = true
    }

    fun stopPayAttention() {
        Log.d(Logs.tag(), "stopPayAttention:$this")
        payAttentionStarted = false
    }

    /**
     * Read and written through the delegate under key `pay_attention_instance_active`;
     * startPayAttention and stopPayAttention are its only writers here.
     */
    private var payAttentionStarted by preferenceDelegate(
        AppPreferences.store,
        "pay_attention_instance_active",
        false,
        false,
        null
    )

    // Its setter would clash with setRecording above under the JVM name Kotlin gives it.
    @set:JvmName("setRecordingFlag")
    private var isRecording by preferenceDelegate(
        AppPreferences.store,
        "recording_active_instance_available",
        false,
        false,
        null
    )
}
