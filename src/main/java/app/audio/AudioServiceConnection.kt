package app.audio

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import app.settings.ServiceBinder
import com.motorola.stylus.note.text.AudioRecordingForegroundService

/**
 * The recorder's link to the recording service: once bound, the service records the microphone
 * for [recorder] (through its view bridge); the link is dropped when the service goes.
 */
class AudioServiceConnection(private val recorder: AudioRecorder) : ServiceConnection {
    override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
        // A binder that is not a ServiceBinder, or whose service is gone, is ignored and no
        // recording starts.
        val service = (binder as? ServiceBinder)?.service?.get() as AudioRecordingForegroundService? ?: return
        recorder.recordingService = service
        service.startRecording(recorder.viewBridge)
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        // Only the reference is cleared; nothing here stops a recording.
        recorder.recordingService = null
    }
}
