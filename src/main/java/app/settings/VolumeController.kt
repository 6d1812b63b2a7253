package app.settings

import android.app.Application
import android.content.IntentFilter
import android.graphics.PointF
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.SoundPool
import android.os.Handler
import android.os.Looper
import androidx.core.content.ContextCompat
import app.receiver.MultiplexReceiver
import app.settings2.SettingsPrefs
import com.motorola.stylus.R
import kotlinx.coroutines.flow.MutableStateFlow
import lannerio.DeferredTask

/**
 * The stylus writing sound. autoshape.TouchTrailHandler starts it on a stylus down by posting
 * [playRunnable] (lannerio.DeferredTask kind 5, which loops [soundId] on [soundPool]) and stops it
 * with [stopSound] when the stylus lifts. It plays only while the "settings_play_sound" setting is
 * on, the sound is loaded ([attached]) and the media stream is not silent ([muted]); the stream's
 * volume changes come in through app.receiver.MultiplexReceiver kind 14.
 */
class VolumeController(private val application: Application) {
    @JvmField
    val audioManager: AudioManager = application.getSystemService(AudioManager::class.java)

    @JvmField
    val streamType = AudioManager.STREAM_MUSIC

    /**
     * At most one stream at a time, so the writing sound never overlaps itself.
     */
    @JvmField
    val soundPool: SoundPool = SoundPool.Builder()
        .setMaxStreams(1)
        .setAudioAttributes(
            AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build()
        )
        .build()

    /** True once the sound has loaded; nothing plays before. */
    @Volatile
    var attached = false

    @JvmField
    val soundId: Int

    @JvmField
    var streamId = 0

    @JvmField
    var lastStreamId = 0

    /** Set while the stylus writes; DeferredTask kind 5 drops a stream started after it cleared. */
    @JvmField
    var active = false

    var playing: Boolean
        get() = active
        set(value) {
            active = value
        }

    var muted = false

    val soundEnabled = MutableStateFlow(SettingsPrefs.getBoolean2("settings_play_sound", false))

    @JvmField
    val handler = Handler(Looper.getMainLooper())

    @JvmField
    val playRunnable = DeferredTask(5, this)

    /** The pointer id of the writing stylus, -1 while none. */
    @JvmField
    var stylusPointerId = -1

    @JvmField
    val lastPoint = PointF()

    @JvmField
    var lastEventTime = 0L

    /** Set by the doodle controller through SwitchLambda kind 20. */
    @JvmField
    var savedTime = 0L

    private val volumeReceiver = MultiplexReceiver(14, this)

    init {
        // Set before load() so the completion can't be missed. Only status 0 attaches the sound;
        // any other status leaves it silent for good.
        soundPool.setOnLoadCompleteListener { _, _, status -> attached = status == 0 }
        soundId = soundPool.load(application, R.raw.stylus_writing_sound, 1)
        // Reads the present volume so that muted is right before any volume broadcast comes in.
        updateVolume(audioManager.getStreamVolume(streamType))
        ContextCompat.registerReceiver(
            application,
            volumeReceiver,
            IntentFilter("android.media.VOLUME_CHANGED_ACTION"),
            ContextCompat.RECEIVER_EXPORTED
        )
    }

    /** A silent media stream mutes the writing sound and stops what plays. */
    fun updateVolume(volume: Int) {
        // Any level above 0 unmutes, but nothing here restarts a sound that was stopped.
        muted = volume == 0
        if (muted && playing) {
            stopSound()
        }
    }

    fun stopSound() {
        // Cleared first, so that a start already running drops its stream. removeCallbacks then
        // drops a start still waiting.
        playing = false
        stylusPointerId = -1
        handler.removeCallbacks(playRunnable)
        // 0 stands for no stream; SoundPool never hands out 0 for a stream that plays.
        if (streamId != 0) {
            soundPool.stop(streamId)
            streamId = 0
        }
    }

    /**
     * Stops the stream while the pool still exists. The controller can't be used after this.
     */
    fun release() {
        stopSound()
        application.unregisterReceiver(volumeReceiver)
        soundPool.release()
    }
}
