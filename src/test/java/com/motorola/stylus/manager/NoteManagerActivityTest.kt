package com.motorola.stylus.manager

import android.app.Activity
import android.view.View
import app.stylus.CategoryRepository
import com.motorola.stylus.MergedNotesActivity
import com.motorola.stylus.R
import com.motorola.stylus.UnlimitedCanvasActivity
import com.motorola.stylus.fragment.notes.NotesFragment
import com.motorola.stylus.note.Note
import com.motorola.stylus.note.NoteEventListener
import com.motorola.stylus.note.NoteFileUtils
import com.motorola.stylus.note.NoteRepositoryImpl
import com.motorola.stylus.note.NoteType
import com.motorola.stylus.note.checklist.ChecklistNote
import com.motorola.stylus.note.checklist.ChecklistNoteActivity
import com.motorola.stylus.note.checklist.saveChecklist
import com.motorola.stylus.note.checklist.waitUntil
import com.motorola.stylus.note.text.JournalNoteActivity
import com.motorola.stylus.start.StartHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem

@RunWith(RobolectricTestRunner::class)
class NoteManagerActivityTest {
    private fun startHome() = StartHost.start(StartHost.launcherIntent()).get() as NoteManagerActivity

    /** The home screen with the checklists tab on screen, listing [saved]. */
    private fun checklistsTab(saved: Note.Header): NoteManagerActivity {
        val home = startHome()
        home.viewPager.currentItem = 3
        waitUntil("the checklists tab's list") { home.currentFragment.noteHeaders.isNotEmpty() }
        assertEquals(listOf(saved.realPath), home.currentFragment.noteHeaders.map { it.realPath })
        return home
    }

    private fun firstItem(home: NoteManagerActivity): View {
        val list = home.currentFragment.noteRecyclerView
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return list.findViewHolderForAdapterPosition(0)!!.itemView
    }

    @Test
    fun theStartOpensTheNoteListWhichShowsTheSavedNotesByTab() {
        val saved = saveChecklist("Groceries", ChecklistNote.Todo(todoContent = "milk"))
        val home = checklistsTab(saved)
        assertEquals(1, home.currentFragment.noteRecyclerView.adapter!!.itemCount)
    }

    @Test
    fun aTappedNoteOpensInItsEditor() {
        val saved = saveChecklist("Groceries", ChecklistNote.Todo(todoContent = "milk"))
        val home = checklistsTab(saved)
        firstItem(home).performClick()
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(ChecklistNoteActivity::class.java.name, intent.component!!.className)
        assertEquals(saved.realPath, intent.getParcelableExtra<Note.Header>("extra_note")!!.realPath)
    }

    @Test
    fun eachTabsAddButtonOpensItsEditor() {
        val home = startHome()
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
        assertEquals("1", tab.actionMode!!.title)
        assertEquals(View.GONE, tab.fabView.visibility)
        firstItem(home).performClick()
        assertNull(tab.actionMode)
        assertEquals(View.VISIBLE, tab.fabView.visibility)
    }

    @Test
    fun theCategoryDropDownListsTheNotesOfTheChosenCategory() {
        val home = startHome()
        waitUntil("the notes tab's first list") { home.currentFragment.showEmptyState }
        val categories = GlobalContext.get().get<CategoryRepository>()
        categories.insertCategory(0, "Work")
        waitUntil("the new category") { categories.getCategoryList().any { it.name == "Work" } }
        val work = categories.getCategoryList().single { it.name == "Work" }.categoryId
        val repository = GlobalContext.get().get<NoteEventListener>() as NoteRepositoryImpl
        for ((title, category) in listOf("Plan" to work, "Misc" to -99L)) {
            repository.saveHeader(Note.Header(NoteType.TEXT).apply {
                this.title = title
                categoryId = category
                realPath = NoteFileUtils.notesDir().absolutePath + "/$title.mntt"
            })
        }
        waitUntil("both notes") { home.currentFragment.noteHeaders.size == 2 }
        (home.fragments[0] as NotesFragment).noteManagerMenuHelper.uncategorizedItem.itemView.performClick()
        waitUntil("the uncategorised note") { home.currentFragment.noteHeaders.map { it.title } == listOf("Misc") }
    }

    @Test
    fun theMenuOpensSearchAndTheDrawerTheCategoryManager() {
        val home = startHome()
        home.currentFragment.onOptionsItemSelected(RoboMenuItem(R.id.action_search))
        assertEquals(NoteSearchActivity::class.java.name, StartHost.resolve(shadowOf(home).nextStartedActivity).className)
        home.findViewById<View>(R.id.drawer_edit_layout).performClick()
        assertEquals(CategoryManagerActivity::class.java.name, StartHost.resolve(shadowOf(home).nextStartedActivity).className)
    }

    @Test
    fun theDrawersTutorialPagesThroughToItsEnd() {
        val home = startHome()
        home.findViewById<View>(R.id.drawer_play_tutorial).performClick()
        val tutorial = Robolectric.buildActivity(TutorialActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        repeat(tutorial.pageBuild.pages.size) { tutorial.positive.performClick() }
        assertEquals(Activity.RESULT_OK, shadowOf(tutorial).resultCode)
        assertTrue(tutorial.isFinishing)
    }
}
