/*
 * Tests the home screen, NoteManagerActivity, started through StartHost. Its tabs are indexed 0
 * notes, 1 journal, 2 canvases and 3 checklists, and the tests zip `fragments` against lists in
 * that order. Notes come either from the shared save helpers or from rows and files written
 * straight into the content provider and NoteMetaDataManager. The helpers here cover the recurring
 * steps: reaching a tab, making a category, tapping a row of an unlaid RecyclerView, picking a
 * category in a tab's drop-down and drawing a note. Results that arrive later, such as lists,
 * categories and saved headers, are polled with waitUntil rather than read once.
 */
package com.motorola.stylus.manager

import android.app.Activity
import android.content.ComponentName
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.canvas.InsertMenuLayer
import app.draw.DrawLayerParent
import app.note.ActionLambda
import app.notes.Category
import app.stylus.CategoryRepository
import app.stylus.stylusOnPage
import app.sticky.image.ImageSticky
import app.ui.BaseToolbarItem
import com.motorola.stylus.note.CategorySpinnerAdapter
import app.dialog.CategoryColumns
import app.notes.data.NoteMetaDataManager
import com.motorola.stylus.DrawNoteActivity
import com.motorola.stylus.MergedNotesActivity
import com.motorola.stylus.R
import com.motorola.stylus.UnlimitedCanvasActivity
import com.motorola.stylus.fragment.BaseFragment
import com.motorola.stylus.fragment.journal.JournalFragment
import com.motorola.stylus.fragment.notes.NotesFragment
import com.motorola.stylus.note.Note
import com.motorola.stylus.note.NoteFileUtils
import com.motorola.stylus.note.NoteType
import com.motorola.stylus.note.checklist.ChecklistNote
import com.motorola.stylus.note.checklist.ChecklistNoteActivity
import com.motorola.stylus.note.checklist.saveChecklist
import com.motorola.stylus.note.checklist.waitUntil
import com.motorola.stylus.note.checklist.savedHeaders
import com.motorola.stylus.note.text.JournalNoteActivity
import com.motorola.stylus.start.StartHost
import com.motorola.stylus.sync.SyncSettings
import app.settings2.SettingsPrefs
import java.io.File
import java.util.zip.ZipFile
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class NoteManagerActivityTest {
    /**
     * The cast fails if the launcher intent reaches any other activity.
     */
    private fun startHome() = StartHost.start(StartHost.launcherIntent()).get() as NoteManagerActivity

    /** The home screen with the checklists tab on screen, listing [saved]. */
    private fun checklistsTab(saved: Note.Header): NoteManagerActivity {
        val home = startHome()
        // Index 3 is the checklists tab, whose add button opens ChecklistNoteActivity.
        home.viewPager.currentItem = 3
        waitUntil("the checklists tab's list") { home.currentFragment.noteHeaders.isNotEmpty() }
        // Once the list is non-empty, it must hold exactly the saved note, matched by file path.
        assertEquals(listOf(saved.realPath), home.currentFragment.noteHeaders.map { it.realPath })
        return home
    }

    /** A category made in the category manager; its id. */
    private fun userCategory(name: String): Long {
        val categories = GlobalContext.get().get<CategoryRepository>()
        categories.insertCategory(0, name)
        // `single` throws if the name is not unique.
        waitUntil("the new category") { categories.getCategoryList().any { it.name == name } }
        return categories.getCategoryList().single { it.name == name }.categoryId
    }

    /** Taps the row at [position] of a category list (a drop-down's or a spinner's). */
    private fun tapRow(rows: RecyclerView, position: Int) {
        // Measures and lays the list out at 1080×1920 so that it binds rows. An unlaid
        // RecyclerView has no view holders. A position of -1 from a failed indexOfFirst gives
        // null, and the `!!` then fails.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        rows.layout(0, 0, 1080, 1920)
        rows.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    /** Picks [category] in the drop-down of [tab] of the home screen. */
    private fun pickInTab(tab: BaseFragment, category: Long) {
        // Each fragment type declares its own menu helper, so the tab is cast by type. Any other
        // tab type throws ClassCastException.
        val dropDown = if (tab is JournalFragment) tab.noteManagerMenuHelper else (tab as NotesFragment).noteManagerMenuHelper
        tapRow(dropDown.recyclerView, dropDown.items.indexOfFirst { it.categoryId == category })
    }

    /** Adds a drawing with [tab]'s add button: a stroke, saved as the editor is left. */
    private fun addDrawing(home: NoteManagerActivity, tab: BaseFragment): MergedNotesActivity {
        tab.fabView.performClick()
        val controller = StartHost.start(shadowOf(home).nextStartedActivity)
        val editor = controller.get() as MergedNotesActivity
        // A horizontal stroke from (10, 40) to (70, 40), with events at 0, 10 and 20 ms.
        stylusOnPage(editor, MotionEvent.ACTION_DOWN, 0, 10f, 40f)
        stylusOnPage(editor, MotionEvent.ACTION_MOVE, 10, 40f, 40f)
        stylusOnPage(editor, MotionEvent.ACTION_UP, 20, 70f, 40f)
        // Gives the stroke wall time to be processed before pause and stop.
        Thread.sleep(300)
        controller.pause().stop()
        return editor
    }

    private fun firstItem(home: NoteManagerActivity): View {
        // Same 1080×1920 layout as tapRow, so the row at position 0 is bound.
        val list = home.currentFragment.noteRecyclerView
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return list.findViewHolderForAdapterPosition(0)!!.itemView
    }

    @Test
    fun theStartListsTheStoredNotesByTabAndByCategory() {
        // Stored by an earlier run: a category, the note files with their database rows, and the
        // database marked upgraded
        val work = 1_000L
        RuntimeEnvironment.getApplication().contentResolver.insert(CategoryColumns.categoryUri,
            ContentValues().apply { put("cat_id", work); put("_name", "Work"); put("notes_type", NoteType.ALLNOTES.ordinal) })
        val stored = listOf(Triple("Plan", NoteType.TEXT, work), Triple("Misc", NoteType.TEXT, -99L),
            Triple("Diary", NoteType.JOURNALNOTE, -97L), Triple("Sketch", NoteType.UNLIMITEDCANVAS, -99L),
            Triple("Groceries", NoteType.CHECKLIST, -98L))
        for ((title, type, category) in stored) {
            // An empty file named by title plus the type's suffix, with its parent directories
            // made first.
            val file = File(NoteFileUtils.notesDir(), "$title.${type.suffix}").apply { parentFile!!.mkdirs(); createNewFile() }
            val header = Note.Header(type).apply { this.title = title; categoryId = category; realPath = file.absolutePath }
            // runBlocking because insertMetaData suspends.
            runBlocking { GlobalContext.get().get<NoteMetaDataManager>().insertMetaData(header) }
        }
        GlobalContext.get().get<SyncSettings>().prefs.edit().putBoolean("db_upgraded", true).apply()

        val home = startHome()
        // The two TEXT notes share the notes tab whatever their category; the others go one per
        // tab of their type.
        val byTab = listOf(setOf("Plan", "Misc"), setOf("Diary"), setOf("Sketch"), setOf("Groceries"))
        home.fragments.zip(byTab).forEach { (tab, titles) ->
            waitUntil("the stored notes of ${tab.javaClass.simpleName}") {
                tab.noteHeaders.map { (it as Note.Header).title }.toSet() == titles
            }
        }
        pickInTab(home.fragments[0], work)
        // Picking Work narrows the notes tab to Plan and drops Misc.
        waitUntil("the notes of Work") { home.currentFragment.noteHeaders.map { (it as Note.Header).title } == listOf("Plan") }
        // The canvases and checklists tabs name themselves in the header that their layout draws,
        // expanded at the start and collapsed once their list is swiped up
        for ((index, name) in listOf(2 to R.string.tab_item_canvases, 3 to R.string.tab_item_checklists)) {
            // Switches without smooth scrolling, so settle only has to run pending work.
            home.viewPager.setCurrentItem(index, false)
            StartHost.settle()
            val tab = home.fragments[index]
            // An app bar top of 0 means the header is fully expanded.
            assertEquals(home.getString(name) to 0, tab.collapsingToolbarLayout.title?.toString() to tab.appBarLayout.top)
            val time = SystemClock.uptimeMillis()
            (0..10).forEach { step ->
                val action = if (step == 0) MotionEvent.ACTION_DOWN else if (step == 10) MotionEvent.ACTION_UP else MotionEvent.ACTION_MOVE
                // Eleven events 10 ms apart at x 100, with y going from 250 down to 0 in 25 px
                // steps: a 250 px swipe up, DOWN at step 0 and UP at step 10.
                tab.noteRecyclerView.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 10, action, 100f, 250f - step * 25, 0))
            }
            StartHost.settle()
            // A top of minus the total scroll range means fully collapsed, with the same title.
            assertEquals(home.getString(name) to -tab.appBarLayout.totalScrollRange,
                tab.collapsingToolbarLayout.title?.toString() to tab.appBarLayout.top)
        }
    }

    @Test
    fun aTappedNoteOpensInItsEditor() {
        val saved = saveChecklist("Groceries", ChecklistNote.Todo(todoContent = "milk"))
        val home = checklistsTab(saved)
        firstItem(home).performClick()
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(ChecklistNoteActivity::class.java.name, intent.component!!.className)
        // The note is handed over as the "extra_note" parcelable, matched here by its path.
        assertEquals(saved.realPath, intent.getParcelableExtra<Note.Header>("extra_note")!!.realPath)
    }

    @Test
    fun eachTabsAddButtonOpensItsEditor() {
        val home = startHome()
        // In tab order, so each tab pairs with its editor.
        val editors = listOf(MergedNotesActivity::class.java, JournalNoteActivity::class.java,
            UnlimitedCanvasActivity::class.java, ChecklistNoteActivity::class.java)
        home.fragments.zip(editors).forEach { (tab, editor) ->
            tab.fabView.performClick()
            assertEquals(editor.name, shadowOf(home).nextStartedActivity.component!!.className)
        }
    }

    @Test
    fun aLongPressSelectsANoteAndASecondTapEndsTheSelection() {
        val saved = saveChecklist("Groceries", ChecklistNote.Todo(todoContent = "milk"))
        val home = checklistsTab(saved)
        val tab = home.currentFragment
        firstItem(home).performLongClick()
        // A long press starts action mode titled with the selection count and hides the add
        // button.
        assertEquals("1", tab.actionMode!!.title)
        assertEquals(View.GONE, tab.fabView.visibility)
        // Tapping the only selected note deselects it, which ends action mode.
        firstItem(home).performClick()
        assertNull(tab.actionMode)
        assertEquals(View.VISIBLE, tab.fabView.visibility)
    }

    @Test
    fun theMenuOpensSearchAndTheDrawerTheCategoryManager() {
        val home = startHome()
        // Calls the tab's menu handler directly with a fake item, without opening the menu.
        home.currentFragment.onOptionsItemSelected(RoboMenuItem(R.id.action_search))
        // resolve maps the started intent to the activity class it reaches.
        assertEquals(NoteSearchActivity::class.java.name, StartHost.resolve(shadowOf(home).nextStartedActivity).className)
        home.findViewById<View>(R.id.drawer_edit_layout).performClick()
        assertEquals(CategoryManagerActivity::class.java.name, StartHost.resolve(shadowOf(home).nextStartedActivity).className)
    }

    @Test
    fun theDrawersTutorialPagesThroughToItsEnd() {
        val home = startHome()
        home.findViewById<View>(R.id.drawer_play_tutorial).performClick()
        val tutorial = Robolectric.buildActivity(TutorialActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        // One positive tap per page takes the tutorial past its last page.
        repeat(tutorial.pageBuild.pages.size) { tutorial.positive.performClick() }
        assertEquals(Activity.RESULT_OK, shadowOf(tutorial).resultCode)
        assertTrue(tutorial.isFinishing)
    }

    @Test
    fun aSecondStartWithNotesListsThemWithoutAnError() {
        val saved = saveChecklist("Groceries", ChecklistNote.Todo(todoContent = "milk"))
        // The first start saves nothing new. Only the second start runs into the replay described
        // below.
        checklistsTab(saved)
        // The repository replays its list to the second home screen before its tabs exist
        checklistsTab(saved)
    }

    @Test
    fun theNotesTabShowsItsMenuAtStart() {
        val home = startHome()
        // The settings item must be in the notes tab's toolbar menu right after start, without any
        // tab switch.
        assertNotNull(home.fragments[0].toolbar.menu.findItem(R.id.menu_settings))
    }

    @Test
    fun aFirstStartShowsTheGuideAndAStartAfterItIsReadDoesNot() {
        val home = startHome()
        // The guide is started for a result, and its intent is reused to build the tutorial.
        val guide = shadowOf(home).nextStartedActivityForResult
        assertEquals(TutorialActivity::class.java.name, guide.intent.component!!.className)
        val tutorial = Robolectric.buildActivity(TutorialActivity::class.java, guide.intent).setup().get()
        repeat(tutorial.pageBuild.pages.size) { tutorial.positive.performClick() }
        // Feeds the tutorial's result back to the home screen, which is what records the guide as
        // read.
        shadowOf(home).receiveResult(guide.intent, shadowOf(tutorial).resultCode, null)
        assertTrue(SettingsPrefs.getBoolean2("guide_has_been_read", false))
        // A fresh start then launches nothing for a result.
        assertNull(shadowOf(startHome()).nextStartedActivityForResult)
    }

    @Test
    fun aTodosWordFindsItsChecklist() {
        val home = startHome()
        home.viewPager.currentItem = 3
        home.currentFragment.fabView.performClick()
        // The checklist is saved through the very intent that the add button started.
        saveChecklist("Groceries", ChecklistNote.Todo(todoContent = "milk"), intent = shadowOf(home).nextStartedActivity)
        home.currentFragment.onOptionsItemSelected(RoboMenuItem(R.id.action_search))
        val search = Robolectric.buildActivity(NoteSearchActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        // Typing the word is what starts the search. The results must be exactly that one
        // checklist.
        search.findViewById<EditText>(R.id.search_text).setText("milk")
        waitUntil("the checklist found by its to-do") { search.searchResults.map { it.title } == listOf("Groceries") }
    }

    @Test
    fun aNoteGivenAUserCategoryInTheEditorIsListedThereAfterTwoStarts() {
        val trip = userCategory("Trip")
        val home = startHome()
        home.fragments[1].fabView.performClick()
        val controller = Robolectric.buildActivity(JournalNoteActivity::class.java, shadowOf(home).nextStartedActivity).setup()
        val editor = controller.get()
        // The title bar's controller is polled because it is not yet there when setup returns.
        waitUntil("the editor's title bar") { editor.contentController != null }
        val bar = editor.contentController!!
        bar.titleView.performClick()
        bar.titleEditText.setText("Day one")
        // The IME's done action commits the typed title.
        bar.titleEditText.onEditorAction(EditorInfo.IME_ACTION_DONE)
        val categories = bar.categorySpinner.adapter as CategorySpinnerAdapter
        waitUntil("the categories") { categories.items.isNotEmpty() }
        tapRow(bar.categorySpinner.getPopupWindow().contentView.findViewById(R.id.recycler_view),
            categories.items.indexOfFirst { (it as Category).categoryId == trip })
        ActionLambda(editor, 9).invoke()
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        // Feeds the editor's script bridge the text, HTML and delta JSON that a typed "Day one"
        // would send, so there is content to save.
        editor.composer.EditorJavaScriptInterface().onTextChanged("Day one", "<p>Day one</p>", "{\"ops\":[{\"insert\":\"Day one\\n\"}]}", 1, 0)
        ShadowLooper.idleMainLooper()
        // Leaving the editor saves it. Exactly one header must come out, with that title and
        // category.
        controller.pause().stop()
        assertEquals(listOf("Day one" to trip), savedHeaders().map { it.title to it.categoryId })
        // The categories, the picked one selected, reach each new home screen before its tabs
        // exist; an exception on the main thread would end the app
        val main = Thread.currentThread()
        val handler = main.uncaughtExceptionHandler
        var thrown: Throwable? = null
        // Catches exceptions thrown uncaught on the main thread during the two starts. The finally
        // block restores the former handler even if a start throws, so later code keeps the
        // default handling.
        main.setUncaughtExceptionHandler { _, e -> thrown = e }
        val journal = try {
            startHome()
            // The journal tab of the second start is the one checked.
            startHome().fragments[1]
        } finally {
            main.uncaughtExceptionHandler = handler
        }
        assertNull(thrown)
        pickInTab(journal, trip)
        waitUntil("the note in Trip") { journal.noteHeaders.map { (it as Note.Header).title } == listOf("Day one") }
    }

    @Test
    fun aDrawingAddedInAUserCategorysTabShowsTheTitleBarAndIsListedThere() {
        val trip = userCategory("Trip")
        val home = startHome()
        val notes = home.fragments[0]
        pickInTab(notes, trip)
        val editor = addDrawing(home, notes)
        // The category spinner of the title bar must be on screen in the editor.
        assertTrue(editor.findViewById<View>(R.id.category_spinner).isShown)
        assertEquals(listOf(trip), savedHeaders().map { it.categoryId })
        // Picking Trip earlier means the new drawing is listed in the tab's Trip view.
        waitUntil("the drawing in Trip") { notes.noteHeaders.size == 1 }
    }

    @Test
    fun theCategoryInUseWhenTheHomeWasLeftIsListedAtTheNextStartAndTakesItsNewNotes() {
        val choir = userCategory("Choir")
        // The controller is kept so this first home screen can be destroyed later.
        val first = StartHost.start(StartHost.launcherIntent())
        val notes = (first.get() as NoteManagerActivity).fragments[0]
        pickInTab(notes, choir)
        addDrawing(first.get() as NoteManagerActivity, notes)
        savedHeaders()
        // A full destroy, so the next start builds a new home screen from stored state.
        first.pause().stop().destroy()
        val tab = startHome().fragments[0] as NotesFragment
        waitUntil("the note of Choir") { tab.noteHeaders.map { it.categoryId } == listOf(choir) }
        // The collapsing toolbar's spinner must name the category still in use.
        assertEquals("Choir", (tab.collapsingToolBarSpinner.titleView.value as TextView).text.toString())
        addDrawing(tab.requireActivity() as NoteManagerActivity, tab)
        // Waits for a second saved header.
        savedHeaders(2)
        waitUntil("both notes in Choir") { tab.noteHeaders.map { it.categoryId } == listOf(choir, choir) }
    }

    /**
     * A drawing and a canvas, each given a picture (left half blue, right half red) with the
     * editor's picture tool from the album, show in their cards the thumbnail that their save wrote:
     * Glide's CenterCrop scales it to cover the square frame and crops the rest, so each of two
     * points of the card has the colour of the thumbnail's point that it is cropped from.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aDrawingAndACanvasWithAPictureShowTheirSavedThumbnailInTheirCards() {
        val home = startHome()
        val picture = File(home.cacheDir, "halves.png")
        picture.outputStream().use { out ->
            Bitmap.createBitmap(IntArray(200 * 100) { if (it % 200 < 100) Color.BLUE else Color.RED }, 200, 100, Bitmap.Config.ARGB_8888)
                .compress(Bitmap.CompressFormat.PNG, 100, out)
        }
        // Runs on tab 0 (drawing) and tab 2 (canvas). The count is the number of saved notes
        // expected so far, 1 and then 2.
        for ((tab, count) in listOf(0 to 1, 2 to 2)) {
            home.viewPager.setCurrentItem(tab, false)
            home.currentFragment.fabView.performClick()
            val controller = StartHost.start(shadowOf(home).nextStartedActivity)
            val editor = controller.get() as DrawNoteActivity
            val tools = editor.getNoteView().bottomToolBar
            // Finds the bottom toolbar row whose item has the picture icon and taps it.
            tapRow(tools.getChildAt(0) as RecyclerView, tools.items.indexOfFirst { (it as? BaseToolbarItem)?.iconResId == R.drawable.ic_bottom_item_picture })
            val album = ArrayList<View>()
            // Finds the album option by its text in the dialog that the tap opened.
            ShadowDialog.getLatestDialog().window!!.decorView.findViewsWithText(album, editor.getString(R.string.insert_picture_from_album), View.FIND_VIEWS_WITH_TEXT)
            album.single().performClick()
            val pick = shadowOf(editor).nextStartedActivityForResult.intent
            // Answers the picker with the file's uri, just as a picked image would arrive.
            shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
            val stickies = (editor.getNoteView().getLayer() as DrawLayerParent).layers.map { it.layer }.filterIsInstance<InsertMenuLayer>().single().stickies
            // the picture is on the page, its image loaded, when the editor is left
            waitUntil("the picture shown") { (stickies.singleOrNull() as ImageSticky?)?.drawable != null }
            controller.pause().stop()
            // The newest header by modify time is the one this round saved.
            val saved = savedHeaders(count).maxBy { it.modifyTime }
            // The thumbnail is an entry in the note's zip, named by the header.
            val thumbnail = ZipFile(saved.realPath!!).use { zip -> BitmapFactory.decodeStream(zip.getInputStream(zip.getEntry(saved.thumbnail))) }
            waitUntil("the note listed") { home.currentFragment.noteHeaders.isNotEmpty() }
            val frame = firstItem(home).findViewById<ImageView>(R.id.thumbnail)
            waitUntil("the card's picture") { frame.drawable != null }
            val card = (frame.drawable as BitmapDrawable).bitmap
            // The card's bitmap matches the frame in size, so its pixels map one to one.
            assertEquals(frame.width to frame.height, card.width to card.height)
            // CenterCrop uses the larger ratio so that the thumbnail covers the frame. For
            // example, a 300×300 card and a 600×400 thumbnail give max(0.5, 0.75) = 0.75, and card
            // x 75 maps to (75 − 150) / 0.75 + 300 = 200 in the thumbnail.
            val scale = maxOf(card.width.toFloat() / thumbnail.width, card.height.toFloat() / thumbnail.height)
            val points = listOf(card.width / 4, card.width * 3 / 4).map { x ->
                card.getPixel(x, card.height / 2) to thumbnail.getPixel(((x - card.width / 2) / scale + thumbnail.width / 2).toInt(), thumbnail.height / 2)
            }
            // The card's left-quarter point is blue and its right-quarter point red, as are the
            // thumbnail points they map to.
            assertEquals(listOf(Color.BLUE to Color.BLUE, Color.RED to Color.RED), points)
        }
    }

    @Test
    fun afterAnUpdateTheJournalTabsAddButtonOpensAnEditorThatIsSwitchedOn() {
        val app = RuntimeEnvironment.getApplication()
        // The package-replaced broadcast is limited to this app.
        app.sendBroadcast(Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(app.packageName))
        val home = startHome()
        // After the update and the start, the journal editor component is disabled.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
            app.packageManager.getComponentEnabledSetting(ComponentName(app, JournalNoteActivity::class.java)))
        home.fragments[1].fabView.performClick()
        val editor = shadowOf(home).nextStartedActivity.component!!
        // The add button switches the editor on before, or as, it starts it.
        assertNotEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app.packageManager.getComponentEnabledSetting(editor))
    }
}
