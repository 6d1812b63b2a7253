/*
 * Records from the microphone in a foreground service that a client binds to, passing whether
 * transcription is needed and a notification title. onStartCommand creates the quiet recording
 * channel, enters the foreground with notification id 5 and posts startTask to the main thread.
 * startRecording builds a 16 kHz mono 16-bit AudioRecord, registers the configuration callback on
 * a single-thread executor, hands the WAV header writer to the listener's recorder and launches
 * ReadAudioCoroutine. updateDuration refreshes the ongoing notification. onUnbind unregisters the
 * callback, releases the recorder, cancels notifications and clears the listener.
 */
package com.motorola.stylus.note.text

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.AudioTimestamp
import android.media.MediaRecorder
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import app.settings.DimensionUtils
import app.audio.RecorderViewBridge
import app.audio.WavHeaderWriter
import com.motorola.stylus.R
import com.motorola.stylus.note.checklist.DispatchRunnable
import app.settings.LogTags
import app.settings.NotificationFactory
import app.settings.ServiceBinder
import app.stylus.PayAttentionState
import app.note.ReadAudioCoroutine
import app.note.RecordingConfigCallback
import coroutine.CoroutineLauncher
import java.lang.ref.WeakReference
import java.util.concurrent.Executors

class AudioRecordingForegroundService : Service() {
    @JvmField var channelBuilder: NotificationCompat.Builder? = null
    @JvmField var notificationBuilder: NotificationCompat.Builder? = null
    var notificationTitle: String? = null
    var transcriptionNeeded = false
    var binder: ServiceBinder? = null
    @JvmField var audioRecord: AudioRecord? = null
    /**
     * Created once for each service instance and set to null in onUnbind, so a later
     * startRecording on the same instance registers no callback.
     */
    @JvmField var recordingCallback: RecordingConfigCallback? = RecordingConfigCallback(this)
    var recordingFormat: WavHeaderWriter? = null
    @JvmField var recordStartTime = 0L
    /** Seconds recorded before the current AudioRecord started, added to its frame position. */
    @JvmField var positionOffset = 0L
    @JvmField var startFailed = false
    /**
     * A weak reference, so the service doesn't keep the listener alive; every use goes through
     * get() and does nothing if it returns null.
     */
    @JvmField var listenerRef: WeakReference<RecorderViewBridge>? = null
    /**
     * 1000 * 60 * 60 = 3,600,000 ms, one hour.
     */
    @JvmField val maxDurationMs = (1000 * 60 * 60).toLong()
    val channelId = "RecordingChannel"
    /**
     * Used for every AudioRecord built here, and read back from the recorder for the WAV header.
     */
    @JvmField val sampleRate = 16000
    val channelCount = 1
    /**
     * 10 * 60 * 1000 = 600,000 ms, ten minutes.
     */
    @JvmField val chunkDurationMs = (10 * 60 * 1000).toLong()
    @JvmField var autoStop = true
    /**
     * startTask is posted through this handler and removed through it in onUnbind, so a start
     * still pending can't run after unbind.
     */
    @JvmField val mainHandler = Handler(Looper.getMainLooper())
    @JvmField val timestamp = AudioTimestamp()
    @JvmField val startTask = DispatchRunnable(2, this)
    /**
     * Delivers the recording configuration callbacks off the main thread, one at a time.
     */
    val executor = Executors.newSingleThreadExecutor()

    override fun onBind(intent: Intent): IBinder? {
        // These extras must be read before startRecording and buildNotification run: one picks the
        // buffer size, the other picks the notification style.
        transcriptionNeeded = intent.getBooleanExtra("isTranscriptionNeeded", false)
        notificationTitle = intent.getStringExtra("notificationTitle")
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        // Made in onCreate so it exists before onBind returns it; onDestroy sets it back to null.
        binder = ServiceBinder(this)
    }

    override fun onDestroy() {
        binder = null
        listenerRef = null
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        try {
            createChannel()
            // Id 5 is also the id that updateDuration posts under and cancelRecordingNotifications
            // cancels, so duration updates replace this notification. If this call throws, the
            // catches below return START_NOT_STICKY and startTask is never posted.
            startForeground(5, buildNotification(), ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE)
            startFailed = false
            mainHandler.post(startTask)
            return START_STICKY
        } catch (se: SecurityException) {
            Log.d(LogTags.tag(), "startForegroundService, unable to start AudioRecordingForegroundService: " + se)
        } catch (ex: Exception) {
            Log.d(LogTags.tag(), "startForegroundService, unable to start AudioRecordingForegroundService: " + ex)
        }
        return START_NOT_STICKY
    }

    fun cancelRecordingNotifications() {
        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // Each active notification on the recording channel cancels id 5. Id 6 is cancelled too,
        // but only while the listener reports the note activity ready. If no notification on this
        // channel is active, nothing is cancelled.
        for (notification in notificationManager.activeNotifications) {
            if (notification.notification.channelId == channelId) {
                notificationManager.cancel(5)
                listenerRef?.get()?.takeIf { it.isNoteActivityReady() }?.run {
                    notificationManager.cancel(6)
                }
            }
        }
    }

    override fun onUnbind(intent: Intent?): Boolean {
        listenerRef?.get()?.takeIf { !it.isNoteActivityReady() }?.run {
            cancelRecordingNotifications()
        }
        // The callback is unregistered before the recorder is released. Nulling it means it won't
        // be registered again.
        recordingCallback?.let { callback ->
            audioRecord?.unregisterAudioRecordingCallback(callback)
            recordingCallback = null
        }
        // A failing release is only logged, so the rest of the teardown still runs.
        try {
            audioRecord?.release()
        } catch (e: Exception) {
            Log.d(LogTags.tag(), "AudioRecordingFGS Exception: " + e)
        }
        audioRecord = null
        cancelRecordingNotifications()
        notificationBuilder = null
        // Drops a startTask that onStartCommand posted but that hasn't run yet.
        mainHandler.removeCallbacks(startTask)
        recordStartTime = 0L
        // With null, startRecording only clears listenerRef and returns; it builds no recorder.
        startRecording(null)
        return super.onUnbind(intent)
    }



    fun buildNotification(): Notification {
        // The rich notification is used only while pay-attention mode is on and a non-empty title
        // was bound. The plain branch never sets notificationBuilder, so updateDuration does
        // nothing unless an earlier call stored one.
        if (PayAttentionState.isPayAttentionStarted() && notificationTitle?.isNotEmpty() == true) {
            val mainActivityIntent =
                Intent(this, NotificationFactory.targetActivity).apply {
                    action = "com.motorola.stylus.AUTO_RECORD_TRANSCRIBE_SUMMARIZE"
                }

            val mainActivityPendingIntent  = PendingIntent.getActivity(
                this, // context
                0,   // request code (0 if not needed)
                mainActivityIntent, // intent
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
            val channelId = "AI Progress"
            val channelName = applicationContext.getString(R.string.auto_ai_noti_channel_name)
            val channelDescription = applicationContext.getString(R.string.auto_ai_noti_channel_desc)
            val notificationChannel = NotificationChannel(
                channelId,
                channelName,
                NotificationManager.IMPORTANCE_HIGH
            )

            notificationChannel.description = channelDescription

            val notificationManager = applicationContext.getSystemService(NotificationManager::class.java)
            notificationManager.createNotificationChannel(notificationChannel)
            // The Stop button sends this intent as a broadcast with action STOP_RECORD.
            val stopIntent = Intent().apply {
                action = "STOP_RECORD"
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
            val stopPendingIntent: PendingIntent = PendingIntent.getBroadcast(
                this, // Context
                0, // request code (0 if not needed)
                stopIntent, // Intent to broadcast
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )

            // this.channelId is the service field "RecordingChannel", not the local "AI Progress"
            // value declared above.
            val builder = NotificationCompat.Builder(applicationContext, this.channelId).apply {
                    setSmallIcon(R.drawable.notification_icon)
                    setContentTitle(notificationTitle!!)
                    setStyle(NotificationCompat.BigTextStyle().bigText(getString(
                        R.string.auto_recording_noti_subtext)))
                    setPriority(NotificationCompat.PRIORITY_HIGH)
                    setOnlyAlertOnce(true)
                    setOngoing(true)
                    setContentIntent(mainActivityPendingIntent)
                    setShowWhen(false)
                    // Zero max and zero progress with indeterminate true show a running bar with
                    // no percentage.
                    setProgress(0, 0, true)
                    addAction(R.drawable.ic_audio_stop,
                        getString(R.string.stop_recording_button), stopPendingIntent)
                }
            // Kept so updateDuration can change the text on this same builder and post it again
            // under id 5.
            notificationBuilder = builder
            return builder.build()
        } else{
            return NotificationCompat.Builder(this, channelId).apply {
                setContentTitle(getString(R.string.audio_record_channel_name))
                setContentText(getString(R.string.foreground_service_notification_text))
                setSmallIcon(R.drawable.notification_icon)
            }.build()
        }
    }

    /** The recorder's clock: the ongoing notification shows how long it has recorded. */
    fun updateDuration(durationMs: Long) {
        // Does nothing without a stored builder. For example, 125,400 ms becomes 125 seconds
        // before it is formatted.
        val builder = notificationBuilder ?: return
        builder.setContentText(DimensionUtils.formatDuration(durationMs / 1000))
        // 0 is PackageManager.PERMISSION_GRANTED, so the notification is posted again only when
        // the notification permission is held.
        if (ContextCompat.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS") == 0) {
            NotificationManagerCompat.from(this).notify(5, builder.build())
        }
    }

    fun createChannel() {
        val name = getString(R.string.foreground_service_notification_title)
        // Low importance and a null sound make the channel silent. Creating a channel with an
        // existing id doesn't add a second one, so this can run on every start.
        val channel = NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_LOW)
        channel.setSound(null, null)
        val notificationManager: NotificationManager = this.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(channel)
    }

    fun startRecording(listener: RecorderViewBridge?) {
        // A null listener stops here, so no recorder is built and the service only forgets its
        // listener.
        if (listener != null) {
            listenerRef = WeakReference(listener)
        } else {
            listenerRef = null
            return
        }
        if (!transcriptionNeeded) {
            // Without transcription the buffer is the platform minimum. With transcription it is a
            // fixed 3200 bytes: 16,000 samples/s × 2 bytes × 1 channel is 32,000 bytes/s, so 3200
            // bytes is 100 ms of audio.
            val minBufferSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)
            audioRecord = AudioRecord(MediaRecorder.AudioSource.MIC, this.sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, minBufferSize)
        } else {
            audioRecord = AudioRecord(MediaRecorder.AudioSource.MIC, this.sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, 3200)
        }
        audioRecord?.run {
            recordingCallback?.let { callback ->
                registerAudioRecordingCallback(executor, callback)
            }
            listenerRef?.get()?.recorder?.setRecording(true)
            // The header writer takes the channel configuration, sample rate and format from the
            // recorder actually built, not from the constants.
            recordingFormat = WavHeaderWriter(channelConfiguration, sampleRate, audioFormat)
            startRecording()
        }
        listenerRef?.get()?.recorder?.wavFormat = recordingFormat
        // The reading coroutine is launched only after the recorder has been started.
        CoroutineLauncher.launchAsync { ReadAudioCoroutine(this@AudioRecordingForegroundService, null).invokeSuspend(Unit) }
    }
}
