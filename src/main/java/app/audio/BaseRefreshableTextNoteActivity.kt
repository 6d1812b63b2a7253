package app.audio

/**
 * A note editor that shows the running recording in a bubble whose height follows the recording:
 * [AudioRecorder] refreshes it while it records (each second while [isAudioTipRepeatActive]).
 */
interface BaseRefreshableTextNoteActivity<VM, N> {
    val isAudioTipRepeatActive: Boolean

    /**
     * Called again each second while isAudioTipRepeatActive, so repeated calls must be harmless.
     */
    fun refreshAudioBubbleHeight()
}
