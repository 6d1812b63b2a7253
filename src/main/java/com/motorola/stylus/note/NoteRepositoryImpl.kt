/*
 * Keeps an in-memory cache of note headers keyed by real path and serves sorted or
 * category-filtered lists from it. Loads, saves and deletes change the cache, then launch a
 * broadcaster, but only when the sync settings report ready. Construction schedules the first
 * reload, and execute empties the cache. The channel is a shared flow that replays its latest list
 * to new collectors.
 */
package com.motorola.stylus.note

import android.app.Application
import app.stylus.CategoryRepository
import com.motorola.stylus.sync.SyncSettings
import coroutine.CoroutineLauncher
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import oneshot.OneShotAction
import org.koin.core.context.GlobalContext
import app.settings.Logger2
import app.settings2.SettingsPrefs
import java.io.File
import java.util.concurrent.ConcurrentHashMap

class NoteRepositoryImpl(context: Application) : OneShotAction(), NoteEventListener {
  val channel = MutableSharedFlow<List<Note.Header>>(1)
  var updateJob: Job? = null
  /**
   * Headers without a realPath never enter this map.
   */
  val headerCache = ConcurrentHashMap<String, Note.Header>()
  val categories: Lazy<CategoryRepository> =
      GlobalContext.get().inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)

  init {
    scheduleUpdate()
  }

  override fun execute() {
    headerCache.clear()
  }

  // -100 selects every note, -99 selects notes without an existing category
  fun getHeadersByCategory(categoryId: Long): List<Note.Header> =
      when (categoryId) {
        -100L -> getAllHeadersSorted()
        -99L ->
            getAllHeadersSorted().filter {
              // A note counts as uncategorised when its category id is unknown to the repository
              // or is itself -99.
              categories.value.getCategory(it.categoryId) == null ||
                  it.categoryId == -99L
            }
        else -> getAllHeadersSorted().filter { it.categoryId == categoryId }
      }

  /**
   * toList takes a snapshot first, so writes to the concurrent map during sorting do not change
   * the result.
   */
  fun getAllHeadersSorted(): List<Note.Header> {
    return headerCache.values
        .toList()
        .sortedWith(Comparator(ItemComparator))
  }

  /**
   * Files are removed for every header, but only headers that have a path leave the cache, clear
   * the pin and get a deletion record.
   */
  fun deleteHeaders(headers: List<Note.Header>) {
    headers.forEach { header ->
      NoteFileUtils.cleanUp(header)
      header.realPath?.let { File(it).deleteRecursively() }
    }
    headers
        .filter { it.realPath != null }
        .forEach { header ->
          headerCache.remove(header.realPath)
          // a deleted pinned note is no longer pinned
          if (header.realPath == SettingsPrefs.getString("pinned_note_name")) {
            SettingsPrefs.setString("pinned_note_name", null)
            SettingsPrefs.setBoolean("check_note_is_pinned", false)
          }
          // A sync request is sent once per deleted header with a path, not once per batch,
          // once the deletion is recorded (NoteFileDeleter), so the sync finds it.
          header.getFileName()?.let { fileName ->
            CoroutineLauncher.launch(NoteFileDeleter(fileName))
          }
        }
    // When the settings are not ready, the cache has changed but no list is broadcast.
    if (!GlobalContext.get().get<SyncSettings>().isReady()) {
      Logger2.log("NoteRepositoryImpl", "db is stil not updated")
    } else {
      CoroutineLauncher.launchAsync(NoteListBroadcaster(this))
    }
  }

  /**
   * A header with a null path leaves the cache unchanged, yet a broadcast is still attempted.
   */
  fun saveHeader(header: Note.Header) {
    listOf(header)
        .filter { it.realPath != null }
        .forEach { item ->
          headerCache[item.realPath!!] = item
        }
    if (!GlobalContext.get().get<SyncSettings>().isReady()) {
      Logger2.log("NoteRepositoryImpl", "db is stil not updated")
    } else {
      CoroutineLauncher.launchAsync(NoteListBroadcaster(this))
    }
  }

  fun scheduleUpdate() {
    // At most one reload runs at a time; a call made while it is active is dropped, not queued.
    if (updateJob != null && updateJob!!.isActive) {
      Logger2.log("NoteRepositoryImpl", " job is active - returning")
      return
    } else if (!GlobalContext.get().get<SyncSettings>().isReady()) {
      Logger2.log("NoteRepositoryImpl", "db is stil not updated")
      return
    }
    updateJob = CoroutineLauncher.launch(NoteReloader(this))
  }
}
