/*
 * Invoking it with index 0 to 3 builds and returns a value for the activity. The listed action
 * indices run a side effect and return Unit, and every other index returns a button state icon.
 * Each icon holds a new AudioNoteAction whose index is the action its button triggers, so icons
 * and actions chain through this one class.
 */
package audionote.ui

import android.content.Intent
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.widget.LinearLayout
import com.motorola.stylus.R
import com.motorola.stylus.note.audio.my.AudioNoteActivity
import app.settings.PermissionDialogs
import app.settings.SystemPropertiesMethods
import app.audio.ops.AudioOperation as AudioOperationImpl
import androidx.core.content.ContextCompat
import com.bumptech.glide.startActivitiesSafely
import ui.ButtonState as AudioStateIcon
import app.settings2.SettingsPrefs

// Actions and lazy values used by AudioNoteActivity, selected by index
class AudioNoteAction(
    private val activity: AudioNoteActivity,
    private val index: Int
) : () -> Any? {
    private fun stateIcon(): AudioStateIcon =
        when (index) {
            // Icon indices pair with actions: 5 pauses recording via 4, 8 resumes via 7, 12 starts
            // via the consent-gated 11, and any other index gives a stop icon running 15, which
            // stops recording.
            5 -> AudioStateIcon(R.drawable.ic_pause, R.color.color_audio_state_icon_bg, AudioNoteAction(activity, 4))
            8 -> AudioStateIcon(R.drawable.ic_resume_record, R.color.color_audio_state_icon_bg, AudioNoteAction(activity, 7))
            12 -> AudioStateIcon(R.drawable.ic_audio_note, R.color.color_main_fab_menu, AudioNoteAction(activity, 11))
            else -> AudioStateIcon(R.drawable.ic_stop, R.color.audio_record_stop, AudioNoteAction(activity, 15))
        }

    private fun performAction() {
        when (index) {
            // An exception from pauseRecording is caught and dropped.
            4 -> runCatching { activity.audioOperation.pauseRecording() }
            // Opens the system settings page for this app's own package.
            6 -> startActivitiesSafely(
                activity,
                null,
                true,
                Intent(
                    "android.settings.APPLICATION_DETAILS_SETTINGS",
                    Uri.parse("package:" + activity.packageName)
                )
            )
            7 -> {
                // Playback is stopped before recording resumes.
                activity.stopPlayingAudio()
                activity.audioOperation.resumeRecording()
            }
            9 -> AudioNoteActivity.refreshEmptyTips(activity)
            // With the permission held, recording starts now; otherwise the launcher asks for it.
            10 -> if (ContextCompat.checkSelfPermission(activity, "android.permission.RECORD_AUDIO") == 0) {
                activity.startRecordAudio()
            } else {
                activity.requestPermissionLauncher.launch("android.permission.RECORD_AUDIO", null)
            }
            // A missing preference reads as false, so consent is asked until accepted; declining
            // runs NoOpAction and nothing follows.
            11 -> if (SystemPropertiesMethods.isCtaEnabled &&
                !SettingsPrefs.getBoolean2("cta_dialog_advanced_condition_accepted", false)
            ) {
                // Ask for the CTA consent first; the permission request follows on accept
                PermissionDialogs.showAdvancedPermissionDialog(activity, { AudioNoteAction(activity, 10).invoke() }, NoOpAction)
            } else {
                // Same permission check as index 10.
                if (ContextCompat.checkSelfPermission(activity, "android.permission.RECORD_AUDIO") == 0) {
                    activity.startRecordAudio()
                } else {
                    activity.requestPermissionLauncher.launch("android.permission.RECORD_AUDIO", null)
                }
            }
            // Indices 13 and 14 run the same refresh.
            13 -> AudioNoteActivity.refreshAudioState(activity)
            14 -> AudioNoteActivity.refreshAudioState(activity)
            else -> activity.stopRecordingAudio()
        }
    }

    override fun invoke(): Any? =
        when (index) {
            // Focus changes are delivered to the activity on a main-looper handler.
            0 -> AudioFocusRequest.Builder(4)
                .setAudioAttributes(
                    AudioAttributes.Builder()
                        .setUsage(1)
                        .setContentType(2)
                        .build()
                ).setOnAudioFocusChangeListener(activity, Handler(Looper.getMainLooper()))
                .build()
            1 -> activity.getSystemService(AudioManager::class.java)
            2 -> AudioOperationImpl(activity)
            3 -> activity.findViewById<LinearLayout>(R.id.empty_tips_layout)
            // These return Unit, since performAction has no result.
            4, 6, 7, 9, 10, 11, 13, 14, 15 -> performAction()
            else -> stateIcon()
        }
}
