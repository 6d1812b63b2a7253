/*
 * Captures microphone audio through a foreground service into a timestamped temp file beside the
 * output, passes each read chunk to an optional transcription listener, and on stop writes a WAV
 * header from the service-supplied format followed by the recorded data. The first start() only
 * binds and starts the service; recordLoop later receives an AudioRecord and reads until the
 * status leaves STARTED, and each later start() resumes that AudioRecord directly. Elapsed time is
 * built from spans between setTimerRunning calls, and a one-second CountDownTimer reports it to
 * the service and the progress callback. Every assignment of STATUS_STOPPED fires statusFlow.
 */
package app.audio

import android.content.Context
import android.content.Intent
import android.media.AudioRecord
import android.os.CountDownTimer
import app.audio.ops.AudioChunkCallback
import app.audio.ops.RecordCompleteCallback
import app.audio.ops.RecordingProgressCallback
import app.ai.helper.CoroutineBuilders
import coroutine.CoroutineLauncher
import app.settings.Logger2
import app.stylus.BaseNoteActivity as AbsNoteActivity
import com.motorola.stylus.note.text.AudioRecordingForegroundService
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.lang.ref.WeakReference
import kotlin.properties.Delegates

/**
 * Records PCM into a temp file, then writes a WAV header followed by that data into outputFile;
 * duration is the longest the recording may run (continuing it adds an hour).
 */
class AudioRecorder(
    val context: Context?,
    private val outputFile: File,
    private var duration: Long,
    private val progressCallback: RecordingProgressCallback?,
    val statusFlow: RecordCompleteCallback,
    private val transcriptionListener: AudioChunkCallback?,
    val isTranscriptionNeeded: Boolean
) {
    /**
     * Read size in bytes; one buffer is reused for every read, and a copy of what each read filled
     * goes to the transcriber.
     */
    val bufferSize = 3200
    /**
     * Set by recordLoop, then released and nulled by stop(); a null value also ends the read loop.
     */
    private var audioRecord: AudioRecord? = null
    var header: WavHeaderWriter? = null
    /**
     * Separates the first start(), which launches the service, from later calls, which resume
     * recording; nothing here resets it.
     */
    private var started: Boolean = false

    /**
     * The millisecond timestamp keeps temp names apart for recorders sharing a directory; the file
     * is deleted only after its bytes have been copied into outputFile.
     */
    private val tmpFile = File(outputFile.parent, "audio_tmp${System.currentTimeMillis()}.tmp")
    private val serviceIntent = Intent(context, AudioRecordingForegroundService::class.java)
    private val serviceConnection = AudioServiceConnection(this)
    var recordingService: AudioRecordingForegroundService? = null
    /**
     * startTimeMillis is 0 before the first run, -1 while paused, and otherwise the wall-clock
     * start of the current span; accumulatedMillis holds the finished spans.
     */
    private var accumulatedMillis: Long = 0L
    private var startTimeMillis: Long = 0L

    val viewBridge = RecorderViewBridge(this)

    companion object {
        @JvmStatic
        fun recordLoop(recorder: AudioRecorder, audioRecord: AudioRecord) {
            val size = recorder.bufferSize
            recorder.audioRecord = audioRecord
            recorder.audioStatus = AudioStatus.STATUS_STARTED
            // The temp file is opened in append mode, so a later run of the loop adds to the
            // earlier data instead of replacing it.
            FileOutputStream(recorder.tmpFile, true).use { tmp ->
                val buffer = ByteArray(size)
                while (recorder.audioStatus == AudioStatus.STATUS_STARTED) {
                    // A cleared audioRecord ends the loop just as a status change does; reads
                    // returning zero or a negative error code are skipped.
                    val ret = recorder.audioRecord?.read(buffer, 0, size) ?: break
                    if (ret > 0) {
                        tmp.write(buffer, 0, ret)
                        // The chunk is copied because the next read overwrites buffer while the
                        // launched coroutine may still be waiting to run.
                        val chunk = buffer.copyOf(ret)
                        CoroutineLauncher.launch({ recorder.sendBufferToTranscriber(chunk) })
                    }
                }
                // Only STOPPING, which stop() sets while recording, leads to the final chunk and
                // the header; on any other exit the temp data is left for a later run.
                if (recorder.audioStatus == AudioStatus.STATUS_STOPPING) {
                    CoroutineLauncher.launch({ recorder.sendMoreBufferToTranscriber(buffer) })
                }
            }
            // This runs after the use block has closed the temp stream, so tmpFile.length() counts
            // every byte written.
            if (recorder.audioStatus == AudioStatus.STATUS_STOPPING) {
                recorder.writeHeader()
                CoroutineLauncher.launch({ recorder.sendSilenceToTranscriber() })
            }
        }
    }

    var audioStatus by Delegates.observable<AudioStatus>(AudioStatus.STATUS_NOT_STARTED) { _, _, newValue ->
        if (newValue == AudioStatus.STATUS_STOPPED) statusFlow.invoke(this)
    }

    /** The time limit, and the service's last position (in seconds) of the recording. */
    var initialDuration: Long
        get() = duration
        set(value) {
            duration = value
        }
    val recordTime: Long
        get() = duration
    var recordStartTime = 0L

    /** The format the service records in; the WAV header is written from it. */
    var wavFormat: WavHeaderWriter?
        get() = header
        set(value) {
            header = value
        }

    /** The service's microphone is on: the timer runs from now. */
    fun setRecording(recording: Boolean) {
        setTimerRunning(recording)
    }

    // Each chunk read goes to the transcription listener with the time recorded so far; the
    // last one is followed by a chunk of silence marked as the end.
    suspend fun sendBufferToTranscriber(buffer: ByteArray) {
        transcriptionListener?.invoke(buffer, false, elapsedMillis)
    }

    suspend fun sendMoreBufferToTranscriber(buffer: ByteArray) {
        transcriptionListener?.invoke(buffer.copyOf(), false, elapsedMillis)
    }

    suspend fun sendSilenceToTranscriber() {
        transcriptionListener?.invoke(ByteArray(bufferSize), true, elapsedMillis)
    }

    private val tickIntervalMillis : Long = 1000

    private val timer: CountDownTimer = object : CountDownTimer(Long.MAX_VALUE, tickIntervalMillis) {
        private var lastUpdateMillis: Long = 0

        override fun onTick(millisUntilFinished: Long) {
            val elapsedMillis = elapsedMillis
            // Skips a tick that comes less than a second after the last reported value, for
            // example last 3000 ms and now 3950 ms. lastUpdateMillis advances only when a progress
            // callback exists.
            if (elapsedMillis - lastUpdateMillis < tickIntervalMillis)
                return

            recordingService?.updateDuration(elapsedMillis)
            val callback = progressCallback
            if (callback != null) {
                lastUpdateMillis = elapsedMillis
                callback.invoke(elapsedMillis)
            }
        }

        override fun onFinish() {}
    }


    /**
     * The current span is added first; the > 0 test skips both the unstarted 0 and the paused -1.
     * Example: a run from 10000 to 14000 adds 4000, and after a resume at 20000 the value at 21500
     * is 5500.
     */
    fun setTimerRunning(isRunning: Boolean) {

        if (startTimeMillis > 0) {
            accumulatedMillis += System.currentTimeMillis() - startTimeMillis
        }

        if (isRunning) {
            startTimeMillis = System.currentTimeMillis()
            timer.start()
        } else {
            startTimeMillis = -1L
            timer.cancel()
            // Ticks stop on cancel, so this sends the exact final value once.
            progressCallback?.invoke(elapsedMillis)
        }
    }

    val elapsedMillis: Long
        get() {
            return if (startTimeMillis >= 0) {
                accumulatedMillis + (System.currentTimeMillis() - startTimeMillis)
            } else {
                accumulatedMillis
            }
        }

    // Writes the header followed by the recorded temporary data into the output file
    private fun writeHeader() {
        // A local copy lets the nullable property be smart-cast for the rest of the block.
        val header = header
        if (header != null) {
            try {

                // The size written into the header is the whole temp file, which holds raw PCM
                // only.
                header.dataBytes = tmpFile.length().toInt()

                CoroutineBuilders.ensureExists(outputFile, false)
                // This stream is not in append mode, so any earlier content of outputFile is
                // replaced by the header and the data.
                FileOutputStream(outputFile).use {
                    it.write(header.buildHeader())
                    FileInputStream(tmpFile).use { input ->
                        input.copyTo(it)
                    }
                }
                // Reached only when the copy did not throw, so after a failure the temp file keeps
                // the data.
                tmpFile.delete()
                Logger2.debug("AudioRecorder", "head added, record complete!")
            } catch (e: FileNotFoundException) {
                Logger2.error("AudioRecorder", "File not found: ${e.message}")
            } catch (e: IOException) {
                Logger2.error("AudioRecorder", "IO Exception: ${e.message}")
            }
            // An IO failure ends the recording too, so its completion is still reported (the data
            // stays in the temp file).
            audioStatus = AudioStatus.STATUS_STOPPED
        } else {
            Logger2.debug("AudioRecorder", "header is null!")
        }
    }

    fun start() {
        if (!started) {
            started = true
            Logger2.debug("AudioRecorder", "start, status: $audioStatus")
            CoroutineBuilders.ensureExists(tmpFile, false)
            if (audioStatus == AudioStatus.STATUS_NOT_STARTED) {
                Logger2.debug(
                    "AudioRecorder",
                    "create tmp file ${tmpFile}: ${tmpFile.exists()}"
                )
            }
            // The service is started only from NOT_STARTED or PAUSED; from any other status the
            // first call only creates the temp file.
            if (audioStatus == AudioStatus.STATUS_NOT_STARTED || audioStatus == AudioStatus.STATUS_PAUSED) {
                serviceIntent.putExtra(
                    "android.foregroundServiceType",
                    "microphone"
                )
                serviceIntent.putExtra("isTranscriptionNeeded", isTranscriptionNeeded)
                val activity = context
                if (activity is AbsNoteActivity<*, *>) {
                    if (activity.shouldFinishTask()) {
                        serviceIntent.putExtra("notificationTitle", activity.noteTitle)
                    }
                }
                // The flag value 1 is Context.BIND_AUTO_CREATE, so binding creates the service if
                // it is not running.
                context?.bindService(serviceIntent, serviceConnection, 1)
                context?.startForegroundService(serviceIntent)
            }
        } else {
            // Resume path: restarts the AudioRecord handed over earlier, restarts the timer and
            // sets STARTED again.
            audioRecord?.startRecording()
            setTimerRunning(true)
            audioStatus = AudioStatus.STATUS_STARTED
            CoroutineLauncher.launch({ refreshAudioBubbleHeight() })
        }
    }


    fun stop() {
        Logger2.debug("AudioRecorder", "stop, status: $audioStatus")
        // The guard makes repeated stop() calls do nothing once stopping has begun.
        if (audioStatus != AudioStatus.STATUS_STOPPING && audioStatus != AudioStatus.STATUS_STOPPED) {
            setTimerRunning(false)
            // While STARTED, recordLoop still holds the temp stream, so finishing is left to it
            // through STOPPING. From any other status a non-empty temp file gets its header here,
            // and STOPPED fires statusFlow at once.
            audioStatus =
                if (audioStatus == AudioStatus.STATUS_STARTED) {
                    AudioStatus.STATUS_STOPPING
                } else {
                    if (tmpFile.length().toInt() != 0) {
                        writeHeader()
                    }
                    AudioStatus.STATUS_STOPPED
                }
            recordingService?.startRecording(null)
            context?.unbindService(serviceConnection)
            context?.stopService(serviceIntent)
            recordingService = null
            weakRef?.clear()
            weakRef = null
            try {
                audioRecord?.release()
            } catch (ex: Exception) {
                Logger2.debug("AudioRecorder", "Exception: $ex")
            }
            audioRecord = null
        }
    }

    /**
     * The weak reference holds the last activity seen, so this recorder does not keep it alive.
     */
    private var weakRef: WeakReference<BaseRefreshableTextNoteActivity<*, *>>? = null
    /**
     * This is separate from the timer's field of the same name and only limits how often the
     * bubble height is refreshed.
     */
    private var lastUpdateMillis: Long = 0

    /**
     * The first call for a given activity only stores it and a baseline time. Later calls refresh
     * at most once for each whole second crossed while repeat is on: 2900 to 3100 ms crosses a
     * second and refreshes, but 3100 to 3900 ms does not. An extra refresh happens whenever
     * recording is running.
     */
    private fun refreshAudioBubbleHeight() {
        val activity = this@AudioRecorder.context
        val isRecording = audioStatus == AudioStatus.STATUS_STARTED && startTimeMillis > 0
        if (activity is BaseRefreshableTextNoteActivity<*, *>) {
            if (isRecording) {
                activity.refreshAudioBubbleHeight()
            }

            val currentWeakRef = weakRef
            if (currentWeakRef == null || currentWeakRef.get() !== activity) {
                weakRef = WeakReference(activity)
                lastUpdateMillis = elapsedMillis
            } else {
                val repeat = activity.isAudioTipRepeatActive
                val currentElapsed = elapsedMillis

                if (repeat && isRecording && (currentElapsed / 1000 - lastUpdateMillis / 1000) > 0) {
                    lastUpdateMillis = currentElapsed
                    activity.refreshAudioBubbleHeight()
                }
            }
        }
    }
}
