/*
 * Exercises the note sync workers end to end against a local FSS server. Each test signs in an
 * account so the drive service logs in and sync is on, records notes through NoteMetaDataManager,
 * and runs AutoSyncWorker or InitialSyncWorker as WorkManager would. It then checks the worker's
 * Result, the pending rows and the server's file list. Suspending work runs on Dispatchers.IO
 * while the test thread keeps idling the main looper, where the store posts its answers.
 */
package com.motorola.stylus.sync

import android.accounts.Account
import android.accounts.AccountManager
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ForegroundUpdater
import androidx.work.ListenableWorker
import androidx.work.ProgressUpdater
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import app.notes.data.NoteMetaDataManager
import app.settings2.SettingsPrefs
import app.stylus.CategoryRepository
import com.motorola.stylus.DrawNoteActivity
import com.motorola.stylus.data.NoteDatabase
import com.motorola.stylus.note.GsonProvider
import com.motorola.stylus.note.Note
import com.motorola.stylus.note.NoteFileUtils
import com.motorola.stylus.note.NoteRepositoryImpl
import com.motorola.stylus.note.NoteType
import com.motorola.stylus.note.checklist.ChecklistNote
import com.motorola.stylus.note.checklist.saveChecklist
import com.motorola.stylus.note.checklist.waitUntil
import java.io.File
import java.util.UUID
import java.util.concurrent.Executors
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkInfo
import standin.cloudsync.CloudSyncOptionProvider
import standin.fss.FssStandInServer

@RunWith(RobolectricTestRunner::class)
class AutoSyncWorkerTest {
    private val context = RuntimeEnvironment.getApplication()

    /** Runs [block] off the main thread and turns the main looper, where the store answers, until it ends. */
    @OptIn(DelicateCoroutinesApi::class, kotlinx.coroutines.ExperimentalCoroutinesApi::class)
    private fun <T> await(block: suspend () -> T): T {
        // Running on IO keeps the block off the test thread, which must stay free to turn the main
        // looper.
        val job = GlobalScope.async(Dispatchers.IO) { block() }
        // A 20-second limit: if the block is still running then, getCompleted throws
        // IllegalStateException and the test fails instead of hanging.
        val end = System.currentTimeMillis() + 20_000
        while (!job.isCompleted && System.currentTimeMillis() < end) {
            // Each pass runs everything queued on the main looper, then sleeps 5 ms to let the IO
            // thread progress.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        // getCompleted rethrows the block's exception if it failed, so an error in a worker
        // surfaces in the test.
        return job.getCompleted()
    }

    /** Runs a sync worker as WorkManager would start it. */
    private fun runWorker(create: (Context, WorkerParameters) -> CoroutineWorker, attempt: Int = 0): ListenableWorker.Result {
        // One single-thread executor backs both the worker's background executor and its
        // WorkManagerTaskExecutor.
        val executor = Executors.newSingleThreadExecutor()
        // Progress and foreground updates get an already completed future, so setProgress or
        // setForeground in a worker return at once.
        val done = { SettableFuture.create<Void>().apply { set(null) } }
        // attempt fills the run attempt count the worker sees; generation is 0, with empty input
        // data, no tags and default runtime extras.
        val params = WorkerParameters(
            UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), attempt, 0,
            executor, WorkManagerTaskExecutor(executor), WorkerFactory.getDefaultWorkerFactory(),
            ProgressUpdater { _, _, _ -> done() }, ForegroundUpdater { _, _, _ -> done() },
        )
        // doWork is called directly, so its Result comes back here with no WorkManager scheduling.
        return await { create(context, params).doWork() }
    }

    private fun runAutoSync() = runWorker(::AutoSyncWorker)

    /** A signed-in account whose store has logged in, sync on, as after the first full sync. */
    private fun signedInWithSyncOn(): NoteMetaDataManager {
        // A signed-in account with a service ticket for the notes app, the cloud sync app's
        // provider, and the consent accepted, as on a device.
        val account = Account("ann@mail.test", "com.motorola.account")
        AccountManager.get(context).addAccountExplicitly(account, null, null)
        AccountManager.get(context).setAuthToken(account, DriverService.REALM, "ticket")
        // Registers CloudSyncOptionProvider under this authority, so queries to it reach the
        // provider in this test.
        Robolectric.setupContentProvider(CloudSyncOptionProvider::class.java, "com.lenovo.leos.cloud.sync.option")
        SettingsPrefs.setBoolean("cta_dialog_advanced_condition_accepted", true)
        val koin = GlobalContext.get()
        val syncSettings = koin.get<SyncSettings>()
        syncSettings.prefs.putBoolean("initial_sync_complete", true)
        syncSettings.prefs.apply()
        assertEquals(1, await { koin.get<SyncAccountManager>().driveService.init() })
        assertTrue(syncSettings.isSyncOn())
        return koin.get()
    }

    /** The note's row as the note save records it; its file is written only when [content] is given. */
    private fun saveNote(manager: NoteMetaDataManager, name: String, content: String?): File {
        val file = File(NoteFileUtils.getNotesDir(context).apply { mkdirs() }, name)
        content?.let { file.writeText(it) }
        val header = Note.Header(NoteType.TEXT).apply { filePath = file.path; title = name }
        // upsertNote records the row as a note save does, and that makes it pending for the next
        // sync.
        await { manager.upsertNote(header) }
        return file
    }

    @Test
    fun notesSavedInTheirEditorsOnWifiAreUploadedByTheSyncsTheirSavesAskFor() {
        val server = FssStandInServer.start()
        // on Wi-Fi, where the sync's unmetered network is met
        shadowOf(context.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        signedInWithSyncOn()
        // A lambda, so each check reads the server's current file list for moto_note_partition.
        val store = { server.fileNames("moto_note_partition") }

        val checklist = saveChecklist("Groceries", ChecklistNote.Todo(todoContent = "milk")).getFileName()!!
        val drawing = Robolectric.buildActivity(DrawNoteActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        // No worker is run by hand here, so the uploads must come from the work these saves
        // enqueue.
        drawing.saveNote3(false)
        // Polls until both file names are on the server, which covers the time the enqueued work
        // takes.
        waitUntil("the notes uploaded by the syncs their saves asked for") {
            store().contains(checklist) && drawing.note.header.getFileName()?.let { store().contains(it) } == true
        }
    }

    @Test
    fun aFailedUploadIsRetried() {
        val server = FssStandInServer.start()
        val manager = signedInWithSyncOn()
        // The store can't take a note whose file isn't there: the sync asks to be run again and
        // the note stays pending.
        val file = saveNote(manager, "late.mntt", null)
        // retry() asks WorkManager to run the work again later; the settings hold RETRY_BACKOFF,
        // and the one pending row stays.
        assertEquals(ListenableWorker.Result.retry(), runAutoSync())
        assertEquals(SyncState.RETRY_BACKOFF, GlobalContext.get().get<SyncSettings>().state)
        assertEquals(1, await { manager.queryPendingSync() }.size)

        // Once the file exists, the next run uploads it and clears the pending row.
        file.writeText("written")
        assertEquals(ListenableWorker.Result.success(), runAutoSync())
        assertTrue(server.fileNames("moto_note_partition").contains("late.mntt"))
        assertTrue(await { manager.queryPendingSync() }.isEmpty())
    }

    @Test
    fun aChangedCategoryListIsUploadedAndTheFourthRetryGivesUp() {
        FssStandInServer.start()
        val manager = signedInWithSyncOn()
        val syncSettings = GlobalContext.get().get<SyncSettings>()
        // Inserting a category sets category_updated, which a successful run clears once it has
        // stored the category file's remote id.
        GlobalContext.get().get<CategoryRepository>().insertCategory(0, "Work")
        assertTrue(syncSettings.prefs.getBoolean("category_updated", false))
        assertEquals(ListenableWorker.Result.success(), runAutoSync())
        assertFalse(syncSettings.prefs.getBoolean("category_updated", true))
        assertFalse(syncSettings.prefs.getString("category_remote_file_id", null).isNullOrEmpty())

        // WorkManager's fourth retry is its last: the note stays pending
        saveNote(manager, "never.mntt", "x")
        // With a run attempt count of 4 the worker ends with failure rather than retry, yet the
        // note's row stays pending.
        assertEquals(ListenableWorker.Result.failure(), runWorker(::AutoSyncWorker, attempt = 4))
        assertEquals(1, await { manager.queryPendingSync() }.size)
    }

    @Test
    fun aNoteDeletedInTheAppIsDeletedInTheStore() {
        val server = FssStandInServer.start()
        val manager = signedInWithSyncOn()
        val file = saveNote(manager, "old.mntt", "x")
        assertEquals(ListenableWorker.Result.success(), runAutoSync())

        // the note list deletes it: its row is marked for the sync
        GlobalContext.get().get<NoteRepositoryImpl>().deleteHeaders(listOf(Note.Header(NoteType.TEXT).apply { filePath = file.path }))
        // The delete marks the row asynchronously, so the test polls for up to 10 seconds for a
        // pending row before running the sync.
        val end = System.currentTimeMillis() + 10_000
        while (await { manager.queryPendingSync() }.isEmpty() && System.currentTimeMillis() < end) Thread.sleep(20)
        assertEquals(ListenableWorker.Result.success(), runAutoSync())
        assertFalse(server.fileNames("moto_note_partition").contains("old.mntt"))
        // After the server delete, the local row is removed, not just unmarked.
        assertNull(await { manager.dao.noteDao.findByFileName("old.mntt") })
    }

    @Test
    fun aNoteDeletedInTheStoreIsUploadedAgainWhenItChanges() {
        val server = FssStandInServer.start()
        val manager = signedInWithSyncOn()
        saveNote(manager, "memo.mntt", "v1")
        assertEquals(ListenableWorker.Result.success(), runAutoSync())
        // another device deletes it from the store
        val remoteId = await { manager.dao.noteDao.findByFileName("memo.mntt") }!!.remoteFileId!!
        // Deleting through the same drive service removes the server file while the local row
        // keeps its remote id.
        await { GlobalContext.get().get<SyncAccountManager>().driveService.deleteRemoteFile(RemoteFile(remoteId, "memo.mntt")) }
        assertFalse(server.fileNames("moto_note_partition").contains("memo.mntt"))

        // the note changes here: the sync finds it gone, forgets its remote id, and uploads it anew
        saveNote(manager, "memo.mntt", "v2")
        // Two runs are needed: the first ends with retry, the second with success and the file
        // back on the server.
        assertEquals(ListenableWorker.Result.retry(), runAutoSync())
        assertEquals(ListenableWorker.Result.success(), runAutoSync())
        assertTrue(server.fileNames("moto_note_partition").contains("memo.mntt"))
    }

    @Test
    fun aFreshInstallRestoresTheNotesFromTheStore() {
        FssStandInServer.start()
        val manager = signedInWithSyncOn()
        // a note file as the app writes it, a zip with the note's header
        val header = Note.Header(NoteType.TEXT).apply { title = "trip" }
        val file = File(NoteFileUtils.getNotesDir(context).apply { mkdirs() }, "trip.mntt")
        // The file is a zip whose header.data entry holds the header as Gson JSON, the form the
        // restore reads back.
        ZipOutputStream(file.outputStream()).use {
            it.putNextEntry(ZipEntry("header.data"))
            it.write(GsonProvider.get().toJson(header).toByteArray())
        }
        // filePath is set only after the JSON was written, so the file's header has no path while
        // the row does.
        header.filePath = file.path
        await { manager.upsertNote(header) }
        assertEquals(ListenableWorker.Result.success(), runAutoSync())

        // a fresh install: no note file, an empty note database, no sync done yet
        file.delete()
        // Run through await because Room does not allow clearAllTables on the main thread.
        await { NoteDatabase.getInstance(context).clearAllTables() }
        val syncSettings = GlobalContext.get().get<SyncSettings>()
        syncSettings.reset()
        // InitialSyncWorker does the restore: it must recreate the file, a row carrying the remote
        // id, and the completion flag.
        assertEquals(ListenableWorker.Result.success(), runWorker(::InitialSyncWorker))
        assertTrue(file.exists())
        assertNotNull(await { manager.dao.noteDao.findByFileName("trip.mntt") }!!.remoteFileId)
        assertTrue(syncSettings.prefs.getBoolean("initial_sync_complete", false))
    }
}
