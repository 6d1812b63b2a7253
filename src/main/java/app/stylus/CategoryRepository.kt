/*
 * Holds an insertion-ordered, in-memory cache of note categories read from the category content
 * provider, seeded with five fixed negative-keyed entries ahead of the provider rows. Construction
 * fills the cache, registers a content observer on the category URI, and subscribes on MainScope
 * to the note repository's channel, so each note change recounts notes per category and pushes the
 * list through changes. Insert, update and delete write straight to the content resolver and leave
 * the cache alone, so callers see them only after loadCategories runs again. Counts live on the
 * cached Category objects and stay correct only when refreshCounts follows the latest load.
 */
package app.stylus

import android.app.Application
import android.content.ContentValues
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.VibrationEffect
import android.text.TextUtils
import app.dialog.CategoryColumns
import app.notes.Category
import app.settings.DimensionUtils
import app.settings.UnregisterTask
import com.motorola.stylus.R
import com.motorola.stylus.note.NoteEventListener
import com.motorola.stylus.note.NoteRepositoryImpl
import com.motorola.stylus.note.NoteType
import com.motorola.stylus.sync.SyncSettings
import notes2.NoteCategory
import observer.ContentChangeObserver
import oneshot.OneShotAction
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.core.context.GlobalContext

class CategoryRepository(context: Application) : OneShotAction() {

    private val context: Context = context
    /**
     * Keyed by cat_id; LinkedHashMap keeps the fixed keys first and provider rows in cursor order,
     * which getCategoryList returns as is.
     */
    private val cache = LinkedHashMap<Long, Category>()
    /**
     * Resolved from Koin on first use under a lock; init and refreshCounts cast it to
     * NoteRepositoryImpl, so any other bound type throws ClassCastException.
     */
    private val noteManager: Lazy<NoteEventListener> =
        lazy(LazyThreadSafetyMode.SYNCHRONIZED) { GlobalContext.get().get<NoteEventListener>() }
    /**
     * Replays the last list to new collectors; with a one-slot buffer, tryEmit in init can return
     * false and drop a list while a slow collector still holds the slot, whereas emit suspends
     * instead.
     */
    val changes: MutableSharedFlow<List<Category>> = MutableSharedFlow(1)
    private val observer: UnregisterTask

    /**
     * The cache is loaded before the note subscription starts so the first recount finds the
     * provider rows.
     */
    init {
        loadCategories()
        val uri = CategoryColumns.categoryUri
        val handler = Handler(Looper.getMainLooper())
        val contentObserver = ContentChangeObserver(handler, this, 3)
        // notifyForDescendants is true, so changes on URIs beneath the category URI notify the
        // observer too; callbacks arrive through the main-looper handler.
        context.getContentResolver()
            .registerContentObserver(uri, true, contentObserver)
        // Kept so execute can unregister the observer.
        observer = UnregisterTask(1, context, contentObserver)
        // Runs on the main thread via MainScope; the emitted headers are ignored because
        // refreshCounts fetches its own list.
        val filteredChannel = (noteManager.value as NoteRepositoryImpl).channel.onEach { headers ->
            refreshCounts(this@CategoryRepository)
            changes.tryEmit(getCategoryList())
        }
        filteredChannel.launchIn(MainScope())
    }

    /**
     * After this the cache is empty, so getDefaultCategory throws until loadCategories runs again.
     */
    public override fun execute() {
        observer.trigger()
        cache.clear()
    }

    fun insertCategory(imageId: Int, name: String) {
        // Empty names are dropped without touching the provider.
        if (TextUtils.isEmpty(name)) return
        val initialValues = ContentValues()
        initialValues.put("_name", name)
        // cat_id is the current time in milliseconds, so two inserts in the same millisecond share
        // a cat_id and only one survives in the cache keyed by it.
        initialValues.put("cat_id", System.currentTimeMillis())
        initialValues.put("_image_id", imageId)
        initialValues.put("date_created", System.currentTimeMillis())
        initialValues.put("date_modify", System.currentTimeMillis())
        initialValues.put("notes_type", NoteType.ALLNOTES.ordinal)
        val result = context.getContentResolver().insert(CategoryColumns.categoryUri, initialValues)
        if (result != null) {
            val id = result.getLastPathSegment()
            if (TextUtils.isEmpty(id)) return
            // The sync flag is set only when the provider returns a URI with a non-empty last
            // segment.
            GlobalContext.get().get<SyncSettings>().markChanged(true)
            val effect: VibrationEffect = DimensionUtils.vibrationEffect
            try {
                Integer.parseInt(id)
            } catch (exception: NumberFormatException) {
                exception.printStackTrace()
            }
        }
    }

    /**
     * Copies every column from category, including its own cat_id and timestamps, with no
     * empty-name check and without setting the sync flag.
     */
    fun insertRow(category: NoteCategory) {
        val initialValues = ContentValues()
        initialValues.put("cat_id", category.catId)
        initialValues.put("_name", category.name)
        initialValues.put("_image_id", category.imageId)
        initialValues.put("date_created", category.createDate)
        initialValues.put("date_modify", category.modifyDate)
        initialValues.put("notes_type", category.notesType)
        val result = context.getContentResolver().insert(CategoryColumns.categoryUri, initialValues)
        if (result != null) {
            val id = result.getLastPathSegment()
            if (TextUtils.isEmpty(id)) return
            val effect: VibrationEffect = DimensionUtils.vibrationEffect
            try {
                Integer.parseInt(id)
            } catch (exception: NumberFormatException) {
                exception.printStackTrace()
            }
        }
    }

    fun loadCategories() {
        // Clearing first drops old counts and rows deleted from the provider; the five fixed keys
        // -100 to -96 are re-added each time with empty names.
        cache.clear()
        cache[-100L] = Category(-100L, -100L, "", 0)
        cache[-99L] = Category(-99L, -99L, "", 0)
        cache[-98L] = Category(-98L, -98L, "", 0)
        cache[-97L] = Category(-97L, -97L, "", 0)
        cache[-96L] = Category(-96L, -96L, "", 0)
        val allCategories = ArrayList<Category>()
        val cursor = context.getContentResolver()
            .query(CategoryColumns.categoryUri, null, null, null, null)
        if (cursor != null && cursor.moveToFirst()) {
            while (!cursor.isAfterLast) {
                // getColumnIndex returns -1 for a missing column, which makes the getter throw; a
                // null _name throws at the !! below.
                val categoryId = cursor.getLong(cursor.getColumnIndex("cat_id"))
                val id = cursor.getLong(cursor.getColumnIndex("_id"))
                val name = cursor.getString(cursor.getColumnIndex("_name"))
                var imageId = cursor.getInt(cursor.getColumnIndex("_image_id"))
                // An image id of -1 is stored as 0.
                if (imageId == -1) imageId = 0
                allCategories.add(Category(categoryId, id, name!!, imageId))
                cursor.moveToNext()
            }
        }
        if (cursor != null) cursor.close()
        // A provider row whose cat_id equals a fixed key replaces that entry but keeps its slot;
        // duplicate cat_ids keep the last row. With rows 1700 and 1701 the order is -100, -99,
        // -98, -97, -96, 1700, 1701.
        cache.putAll(allCategories.associateBy { it.categoryId })
    }

    fun getCategory(categoryId: Long): Category? {
        return cache[categoryId]
    }

    fun getCategoryList(): List<Category> {
        // The list is a copy, but its Category objects are shared, so later count updates show
        // through it.
        val categoryList = cache.values.toList()
        return categoryList
    }

    fun getDefaultCategory(): Category {
        // Throws NullPointerException when -99 is absent, as after execute.
        return cache[-99L]!!
    }

    /** Renames and recolours [category] (the edit-category dialog). */
    fun updateCategory(category: Category, name: String, imageId: Int) {
        // Matches the row whose _id equals category.type; the cached name and image stay stale
        // until the next load.
        val values = ContentValues()
        values.put("_name", name)
        values.put("_image_id", imageId)
        values.put("date_modify", System.currentTimeMillis())
        context.getContentResolver().update(CategoryColumns.categoryUri, values, "_id = ?", arrayOf(category.type.toString()))
        GlobalContext.get().get<SyncSettings>().markChanged(true)
    }

    fun deleteCategory(category: Category) {
        val args = arrayOf(category.type.toString())
        // Matches _id against category.type as text through LIKE; the cache still holds the
        // category until the next load.
        context.getContentResolver().delete(CategoryColumns.categoryUri, "_id LIKE ? ", args)
        GlobalContext.get().get<SyncSettings>().markChanged(true)
    }

    companion object {
        @JvmStatic
        fun refreshCounts(repository: CategoryRepository) {
            val cat = repository.cache
            val noteManager = repository.noteManager.value as NoteRepositoryImpl
            var headers = noteManager.getAllHeadersSorted()
            val context = GlobalContext.get().get<Context>()
            if (context.getResources().getBoolean(R.bool.support_v6_p1_features)) {
                val allHeaders = (repository.noteManager.value as NoteRepositoryImpl).getAllHeadersSorted()
                headers = allHeaders.filter { header ->
                    header.type != NoteType.CHECKLIST && header.type != NoteType.UNLIMITEDCANVAS && header.type != NoteType.JOURNALNOTE
                }
            } else if (context.getResources().getBoolean(R.bool.support_v6_p1_note_manager)) {
                val allHeaders = (repository.noteManager.value as NoteRepositoryImpl).getAllHeadersSorted()
                headers = allHeaders.filter { header ->
                    header.type != NoteType.CHECKLIST &&
                        header.type != NoteType.UNLIMITEDCANVAS &&
                        header.type != NoteType.DRAW &&
                        header.type != NoteType.JOURNALNOTE
                }
            }
            val header = headers
            // Example: header categoryIds 5, 5, 7, 42 with 42 uncached give counts {5=2, 7=1,
            // 42=1} and catCount 1.
            val counts = header.groupBy { it.categoryId }.mapValues { it.value.size }
            // Notes whose category is not cached are added to the default category's count
            val catCount =
                counts.entries.sumOf { (catId, count) ->
                    if (!cat.containsKey(catId)) count else 0
                }
            // Every cached entry is overwritten, so categories with no notes reset to 0 rather
            // than keeping a count from an earlier call.
            for (entry in cat.entries) {
                val catId = entry.key
                val count = counts[catId] ?: 0
                entry.value.count = count
            }
            // In the example, -99 gets its own count plus 1.
            cat[-99L]?.let { category ->
                category.count = category.count + catCount
            }
            // Set last, so -100 always ends with the total number of filtered headers, 4 in the
            // example, whatever the loop assigned.
            val allNotes = cat[-100L]
            allNotes?.let { category ->
                category.count = header.size
            }
        }
    }
}
