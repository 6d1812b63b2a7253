package com.motorola.metrics.worker

import android.view.MotionEvent
import androidx.work.Data
import androidx.work.ForegroundUpdater
import androidx.work.ListenableWorker
import androidx.work.ProgressUpdater
import androidx.work.WorkManager
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import app.stylus.stylusOnPage
import com.motorola.metrics.data.MetricsDataSource
import com.motorola.metrics.standin.MetricsServerStandIn
import com.motorola.stylus.DrawNoteActivity
import com.motorola.stylus.note.checklist.waitUntil
import java.util.UUID
import java.util.concurrent.Executors
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class MetricsUploadWorkerTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun theStartSchedulesTheDailyUploadWhichSendsACountedUse() {
        MetricsServerStandIn().use { server ->
            server.acceptToken("t1")
            // the metrics client's settings: its server, its token, logging on
            context.getSharedPreferences("metric_preference", 0).edit()
                .putString("server_url", server.url())
                .putString("token", "{\"tokenType\":\"AUTH_TOKEN\",\"authToken\":\"t1\"}")
                .putBoolean("logging_enabled", true)
                .commit()
            ShadowLooper.idleMainLooper()
            // Idling the main looper lets the pending start work run, and exactly one work entry
            // must exist under this unique name.
            assertEquals(1, WorkManager.getInstance(context).getWorkInfosForUniqueWork("periodic_metrics_upload_worker").get().size)

            // a counted use: a long stroke in a drawing shows the hang-in-air tip
            val drawing = Robolectric.buildActivity(DrawNoteActivity::class.java).setup().get()
            ShadowLooper.idleMainLooper()
            stylusOnPage(drawing, MotionEvent.ACTION_DOWN, 0, 10f, 40f)
            // The seventy move events step 10 ms and about 0.86 px each, so i=35 gives t=350 and
            // x=40, and the up event at 710 ms and x=70 ends a 60 px stroke.
            for (i in 1..70) stylusOnPage(drawing, MotionEvent.ACTION_MOVE, 10L * i, 10f + 60f * i / 70, 40f)
            stylusOnPage(drawing, MotionEvent.ACTION_UP, 710, 70f, 40f)
            // The counter is read back through the data source by polling, so the test waits until
            // the PRT entry holds exactly 1.
            waitUntil("the use counted") { MetricsDataSource(context).getDailyStatMetricMap()?.get("PRT") == 1 }

            // the daily upload, as WorkManager starts it
            val executor = Executors.newSingleThreadExecutor()
            // Each progress or foreground update gets an already completed future, so the worker
            // never waits on it.
            val done = { SettableFuture.create<Void>().apply { set(null) } }
            // One single-thread executor serves as both the background executor and the task
            // executor that WorkManager would otherwise supply.
            val params = WorkerParameters(
                UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0,
                executor, WorkManagerTaskExecutor(executor), WorkerFactory.getDefaultWorkerFactory(),
                ProgressUpdater { _, _, _ -> done() }, ForegroundUpdater { _, _, _ -> done() },
            )
            // doWork suspends, so runBlocking drives it to completion on the test thread, and the
            // result must be success.
            assertEquals(ListenableWorker.Result.success(), runBlocking { MetricsUploadWorker(context, params).doWork() })
            val upload = server.uploads().single()
            // In this upload the metric value is a bare number, not a quoted string.
            assertTrue(upload, upload.contains("{\"metricName\":\"PRT\",\"metricValue\":1}"))
        }
    }
}
