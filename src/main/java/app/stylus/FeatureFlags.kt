/*
 * Declares the app's tunable settings as delegated read-only properties, each backed by a holder
 * that setting() builds from a key, a preview value and a default value. Kotlin code reads the
 * uppercase properties. Where a holder is also kept in a @JvmField, Java code can reach the same
 * setting through that field or through flagProperties. Each read of a delegated property calls
 * the holder's getValue, so a read returns whatever the holder yields at that moment. The
 * @JvmStatic helpers at the end give Java static accessors for a subset of the flags.
 */
package app.stylus

import app.touch.DeviceSupport
import app.settings.Logger2
import support.setting
import kotlin.reflect.KProperty

/**
 * Central place for all feature flag objects.
 */
object FeatureFlags {
    @JvmField val lrPredictionEnabled = setting("settings_instant_note_lr_prediction_enabled", previewValue = true, defaultValue = true)
    val LR_PREDICTION_ENABLED by lrPredictionEnabled
    /**
     * The device-dependent preview and default come from DeviceSupport.deviceParams, evaluated
     * once when this object is first initialized.
     */
    @JvmField val lrPredictionSample = setting("settings_instant_note_prediction_params_sample", previewValue = DeviceSupport.deviceParams.sample, defaultValue = DeviceSupport.deviceParams.sample)
    val LR_PREDICTION_SAMPLE by lrPredictionSample
    @JvmField val lrPredictionBoost = setting("settings_instant_note_prediction_params_boost", previewValue = 1, defaultValue = 1)
    val LR_PREDICTION_BOOST by lrPredictionBoost
    @JvmField val lrPredictionJudgeTap = setting("settings_instant_note_prediction_judge_tap", previewValue = DeviceSupport.deviceParams.judgeTap, defaultValue = DeviceSupport.deviceParams.judgeTap)
    val LR_PREDICTION_JUDGE_TAP by lrPredictionJudgeTap

    @JvmField val lrDdaEnabled = setting("settings_instant_note_lr_dda_enabled", previewValue = true, defaultValue = true)
    val LR_DDA_ENABLED by lrDdaEnabled

    val LR_PREDICTION_DEBUG_ENABLED by setting("settings_instant_note_lr_prediction_debug_enabled", previewValue = false, defaultValue = false)
    val LR_DDA_DEBUG_ENABLED by setting("settings_instant_note_lr_dda_debug_enabled", previewValue = false, defaultValue = false)

    val PALM_REJECT_DEBUG_ENABLED by setting("settings_palm_reject_debug_enabled", previewValue = false, defaultValue = false)

    @JvmField val delayToCommitToBg = setting("settings_draw_delay_commit_to_bg", previewValue = 500, defaultValue = 500)
    /**
     * DELAY_TO_COMMIT_TO_BG is the only numeric flag here with an explicit Int type; its holder is
     * also exposed as delayToCommitToBg.
     */
    val DELAY_TO_COMMIT_TO_BG: Int by delayToCommitToBg
    val DELAY_TO_WAIT_BG_COMMIT by setting("settings_draw_delay_to_wait_bg_commit", previewValue = 150, defaultValue = 150)

    val HISTORY_ENABLED by setting("settings_history_enabled", previewValue = false, defaultValue = false)

    val PALM_HISTORY_RETROSPECT_PERIOD by setting("settings_draw_palm_retrospect_period", previewValue = 500, defaultValue = 500)

    /**
     * The Java-side field is named useMaxPressure while the Kotlin property is
     * USE_AVERAGE_PRESSURE; both read the key settings_use_average_pressure_enabled.
     */
    @JvmField val useMaxPressure = setting("settings_use_average_pressure_enabled", previewValue = false, defaultValue = false)
    val USE_AVERAGE_PRESSURE by useMaxPressure

    val DELTA_DRAW_DEBUG_ENABLED by setting("settings_delta_draw_debug_log_enabled", previewValue = false, defaultValue = false)

    val DELTA_DRAW_ENABLED by setting("settings_delta_draw_enabled", previewValue = false, defaultValue = false)

    val DELTA_FULL_COUNT by setting("settings_delta_draw_count", previewValue = 100, defaultValue = 100)

    val DELTA_DRAW_OVERLAY_COUNT by setting("settings_delta_draw_overlay_count", previewValue = 10, defaultValue = 10)

    /**
     * Preview and default differ only here and in HW_TABLE_DEBUG_ENABLE, where preview is true and
     * default is false; every other flag uses one value for both.
     */
    val AUTO_SHAPE_DEBUG_ENABLED: Boolean by setting("settings_auto_shape_debug_enabled", previewValue = true, defaultValue = false)

    val AUTO_SHAPE_PAUSE_DELAY by setting("settings_auto_shape_pause_delay", previewValue = 700, defaultValue = 700)

    val HW_TABLE_DEBUG_ENABLE: Boolean by setting("settings_hw_table_debug_enabled", previewValue = true, defaultValue = false)

    val HW_TABLE_RECOGNIZE_DELAY by setting("settings_hw_table_recognize_delay", previewValue = 1000, defaultValue = 1000)

    val TEXT_SUMMARIZATION_ENABLED: Boolean by setting(key = "text_summarization_enabled", previewValue = true, defaultValue = true)

    @JvmField val imageCaptioningEnabled = setting(key = "image_captioning_enabled", previewValue = false, defaultValue = false)
    val IMAGE_CAPTIONING_ENABLED by imageCaptioningEnabled

    val LIVE_TRANSCRIPTION_CONTEXT_LENGTH by setting(key = "context_length", previewValue = 1, defaultValue = 1)

    val AUDIO_IN_TEXT_NOTE by setting(key = "audio_in_text_note", previewValue = true, defaultValue = true)

    val LIVE_TRANSCRIPTION_ENABLED by setting(key = "live_transcription_enabled", previewValue = false, defaultValue = false)

    val LIVE_TRANSCRIPTION_VIEW_MODEL_DEBUG_ENABLED: Boolean by setting(
        "settings_live_transcription_view_model_debug_enabled",
        previewValue = false,
        defaultValue = false
    )

    val OLED_TIMER_FOR_PASSIVE_STYLUS: Boolean by setting("oled_timer", previewValue = false, defaultValue = false)

    val OFFLINE_TRANSCRIPTION_ENABLED: Boolean by setting(key = "offline_transcription_enabled", previewValue = true, defaultValue = true)

    /**
     * bellaNix is the holder behind SKETCH_TO_IMAGE, stored under the key sketch_to_image_key.
     */
    @JvmField val bellaNix = setting(key = "sketch_to_image_key", previewValue = true, defaultValue = true)
    val SKETCH_TO_IMAGE: Boolean by bellaNix

    /** Every flag above in declaration order; Java callers hand one to a delegate's getValue. */
    @JvmField
    val flagProperties: Array<KProperty<*>> = arrayOf(
        ::LR_PREDICTION_ENABLED,
        ::LR_PREDICTION_SAMPLE,
        ::LR_PREDICTION_BOOST,
        ::LR_PREDICTION_JUDGE_TAP,
        ::LR_DDA_ENABLED,
        ::LR_PREDICTION_DEBUG_ENABLED,
        ::LR_DDA_DEBUG_ENABLED,
        ::PALM_REJECT_DEBUG_ENABLED,
        ::DELAY_TO_COMMIT_TO_BG,
        ::DELAY_TO_WAIT_BG_COMMIT,
        ::HISTORY_ENABLED,
        ::PALM_HISTORY_RETROSPECT_PERIOD,
        ::USE_AVERAGE_PRESSURE,
        ::DELTA_DRAW_DEBUG_ENABLED,
        ::DELTA_DRAW_ENABLED,
        ::DELTA_FULL_COUNT,
        ::DELTA_DRAW_OVERLAY_COUNT,
        ::AUTO_SHAPE_DEBUG_ENABLED,
        ::AUTO_SHAPE_PAUSE_DELAY,
        ::HW_TABLE_DEBUG_ENABLE,
        ::HW_TABLE_RECOGNIZE_DELAY,
        ::TEXT_SUMMARIZATION_ENABLED,
        ::IMAGE_CAPTIONING_ENABLED,
        ::LIVE_TRANSCRIPTION_CONTEXT_LENGTH,
        ::AUDIO_IN_TEXT_NOTE,
        ::LIVE_TRANSCRIPTION_ENABLED,
        ::LIVE_TRANSCRIPTION_VIEW_MODEL_DEBUG_ENABLED,
        ::OLED_TIMER_FOR_PASSIVE_STYLUS,
        ::OFFLINE_TRANSCRIPTION_ENABLED,
        ::SKETCH_TO_IMAGE
    )

    /**
     * These getters have no backing field and re-read the delegated flag on every access;
     * palmHistoryEnabled reads HISTORY_ENABLED (key settings_history_enabled), not the palm
     * retrospect period.
     */
    val palmHistoryEnabled: Boolean get() = HISTORY_ENABLED
    val audioNoteEnabled: Boolean get() = AUDIO_IN_TEXT_NOTE
    val isOledTimerForPassiveStylusEnabled: Boolean get() = OLED_TIMER_FOR_PASSIVE_STYLUS

    /**
     * isLogEnabled is the only helper not backed by a flag in this object; it returns
     * Logger2.debugEnabled.
     */
    @JvmStatic fun isLogEnabled(): Boolean = Logger2.debugEnabled
    @JvmStatic fun isPalmRejectDebugEnabled(): Boolean = PALM_REJECT_DEBUG_ENABLED
    @JvmStatic fun isLrDdaDebugEnabled(): Boolean = LR_DDA_DEBUG_ENABLED
    @JvmStatic fun isAutoShapeDebugEnabled(): Boolean = AUTO_SHAPE_DEBUG_ENABLED
    /**
     * Some helpers are aliases: isAutoShapeLogEnabled matches isAutoShapeDebugEnabled, and
     * isSummarizationEnabled matches isTextSummarizationEnabled, so changing one flag changes both
     * answers.
     */
    @JvmStatic fun isAutoShapeLogEnabled(): Boolean = AUTO_SHAPE_DEBUG_ENABLED
    @JvmStatic fun isTextSummarizationEnabled(): Boolean = TEXT_SUMMARIZATION_ENABLED
    @JvmStatic fun isSummarizationEnabled(): Boolean = TEXT_SUMMARIZATION_ENABLED
    @JvmStatic fun isLiveTranscriptionEnabled(): Boolean = LIVE_TRANSCRIPTION_ENABLED
    @JvmStatic fun isLiveTranscriptionViewModelDebugEnabled(): Boolean = LIVE_TRANSCRIPTION_VIEW_MODEL_DEBUG_ENABLED
    @JvmStatic fun isOfflineTranscriptionEnabled(): Boolean = OFFLINE_TRANSCRIPTION_ENABLED
    /**
     * isTranscriptionEnabled reports the offline transcription flag, not
     * LIVE_TRANSCRIPTION_ENABLED.
     */
    @JvmStatic fun isTranscriptionEnabled(): Boolean = OFFLINE_TRANSCRIPTION_ENABLED
    /**
     * Returns the value stored under the key context_length, which defaults to 1.
     */
    @JvmStatic fun getLiveTranscriptionContextLength(): Int = LIVE_TRANSCRIPTION_CONTEXT_LENGTH
}
