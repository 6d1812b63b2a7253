package app.stylus

import app.touch.DeviceSupport
import support.setting

/**
 * Central place for all feature flag objects.
 */
object FeatureFlags {
    /**
     * Each flag reads its setting key and falls back to defaultValue; previewValue is the value
     * used in preview.
     */
    val LR_PREDICTION_ENABLED by setting("settings_instant_note_lr_prediction_enabled", previewValue = true, defaultValue = true)
    /**
     * The sample and judge-tap defaults come from the per-device parameters, so they vary by
     * device.
     */
    val LR_PREDICTION_SAMPLE by setting("settings_instant_note_prediction_params_sample", previewValue = DeviceSupport.getDeviceParams().sample, defaultValue = DeviceSupport.getDeviceParams().sample)
    val LR_PREDICTION_BOOST by setting("settings_instant_note_prediction_params_boost", previewValue = 1, defaultValue = 1)
    val LR_PREDICTION_JUDGE_TAP by setting("settings_instant_note_prediction_judge_tap", previewValue = DeviceSupport.getDeviceParams().judgeTap, defaultValue = DeviceSupport.getDeviceParams().judgeTap)

    val LR_DDA_ENABLED by setting("settings_instant_note_lr_dda_enabled", previewValue = true, defaultValue = true)

    val LR_PREDICTION_DEBUG_ENABLED by setting("settings_instant_note_lr_prediction_debug_enabled", previewValue = false, defaultValue = false)
    val LR_DDA_DEBUG_ENABLED by setting("settings_instant_note_lr_dda_debug_enabled", previewValue = false, defaultValue = false)

    val PALM_REJECT_DEBUG_ENABLED by setting("settings_palm_reject_debug_enabled", previewValue = false, defaultValue = false)

    /**
     * The value is a delay; 500 here is compared against the 150 wait below. Change these two
     * together.
     */
    val DELAY_TO_COMMIT_TO_BG: Int by setting("settings_draw_delay_commit_to_bg", previewValue = 500, defaultValue = 500)
    val DELAY_TO_WAIT_BG_COMMIT by setting("settings_draw_delay_to_wait_bg_commit", previewValue = 150, defaultValue = 150)

    val HISTORY_ENABLED by setting("settings_history_enabled", previewValue = false, defaultValue = false)

    /**
     * The palm history look-back period uses the same 500 as the commit delay, but it is read
     * under its own key.
     */
    val PALM_HISTORY_RETROSPECT_PERIOD by setting("settings_draw_palm_retrospect_period", previewValue = 500, defaultValue = 500)

    val USE_AVERAGE_PRESSURE by setting("settings_use_average_pressure_enabled", previewValue = false, defaultValue = false)

    val DELTA_DRAW_DEBUG_ENABLED by setting("settings_delta_draw_debug_log_enabled", previewValue = false, defaultValue = false)

    val DELTA_DRAW_ENABLED by setting("settings_delta_draw_enabled", previewValue = false, defaultValue = false)

    /**
     * The full count (100) and the overlay count (10) are separate keys, so changing one leaves
     * the other unchanged.
     */
    val DELTA_FULL_COUNT by setting("settings_delta_draw_count", previewValue = 100, defaultValue = 100)

    val DELTA_DRAW_OVERLAY_COUNT by setting("settings_delta_draw_overlay_count", previewValue = 10, defaultValue = 10)

    /**
     * Debug is on in preview but off by default. HW_TABLE_DEBUG_ENABLE below follows the same
     * pattern.
     */
    val AUTO_SHAPE_DEBUG_ENABLED: Boolean by setting("settings_auto_shape_debug_enabled", previewValue = true, defaultValue = false)

    val AUTO_SHAPE_PAUSE_DELAY by setting("settings_auto_shape_pause_delay", previewValue = 700, defaultValue = 700)

    val HW_TABLE_DEBUG_ENABLE: Boolean by setting("settings_hw_table_debug_enabled", previewValue = true, defaultValue = false)

    val HW_TABLE_RECOGNIZE_DELAY by setting("settings_hw_table_recognize_delay", previewValue = 1000, defaultValue = 1000)

    val TEXT_SUMMARIZATION_ENABLED: Boolean by setting(key = "text_summarization_enabled", previewValue = true, defaultValue = true)

    val IMAGE_CAPTIONING_ENABLED by setting(key = "image_captioning_enabled", previewValue = false, defaultValue = false)

    /**
     * Defaults to 1, so only one unit of context is kept unless the setting is changed.
     */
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

    val SKETCH_TO_IMAGE: Boolean by setting(key = "sketch_to_image_key", previewValue = true, defaultValue = true)
}
