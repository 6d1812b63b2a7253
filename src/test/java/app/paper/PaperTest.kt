package app.paper

import android.view.View
import com.motorola.stylus.DrawNoteActivity
import com.motorola.stylus.R
import com.motorola.stylus.note.NoteEventListener
import com.motorola.stylus.note.NoteRepositoryImpl
import com.motorola.stylus.note.checklist.waitUntil
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.fakes.RoboMenu
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import com.google.gson.GsonBuilder
import com.motorola.stylus.note.background.`Paper$Deserializer`
import com.motorola.stylus.note.background.`Paper$Serializer`
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PaperTest {
    private val gson = GsonBuilder()
        .registerTypeAdapter(Paper::class.java, `Paper$Serializer`())
        .registerTypeAdapter(Paper::class.java, `Paper$Deserializer`())
        .create()

    @Test
    fun paperChangedIsSavedAndReadBack() {
        val paper = Paper()
        paper.copyFrom(Paper(PaperPattern.GRID, Colour.COLOR_4, true))
        val restored = gson.fromJson(gson.toJson(paper), Paper::class.java)
        assertEquals(paper, restored)
    }

    /** The editor's paper item opens the paper dialog; the pattern picked there is the saved note's paper. */
    @Test
    fun theEditorsPaperItemChangesTheSavedNotesPaper() {
        val activity = Robolectric.buildActivity(DrawNoteActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        val menu = RoboMenu(activity).also { activity.onCreateOptionsMenu(it) }
        val title = activity.getString(R.string.action_bar_item_set_bg)
        activity.onOptionsItemSelected((0 until menu.size()).map { menu.getItem(it) }.first { it.title == title })
        val dialog = ShadowDialog.getLatestDialog()
        dialog.window!!.decorView.findViewWithTag<View>(PaperPattern.GRID).performClick()
        dialog.findViewById<View>(R.id.btn_positive).performClick()
        activity.saveNote3(false)
        val repository = GlobalContext.get().get<NoteEventListener>() as NoteRepositoryImpl
        waitUntil("the saved note") { repository.getAllHeadersSorted().isNotEmpty() }
        assertEquals(PaperPattern.GRID, repository.getAllHeadersSorted().single().background!!.pattern)
    }

    @Test
    fun olderStoredFormsAreRead() {
        assertEquals(Paper(PaperPattern.LINE, Colour.COLOR_1, false), Paper("COLOR_YELLOW,LINE"))
        assertEquals(Paper(PaperPattern.DOT, Colour.COLOR_BLANK, true), Paper("#000000|dot"))
        assertEquals(Paper(PaperPattern.NONE, Colour.COLOR_BLANK, false), Paper("unknown"))
    }
}
