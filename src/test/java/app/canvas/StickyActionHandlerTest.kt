package app.canvas

import android.content.Intent
import app.draw.DrawLayerParent
import app.stylus.BaseNoteActivity
import app.stylus.savedNoteData
import app.stylus.tapOnScreen
import androidx.recyclerview.widget.RecyclerView
import app.sticky.text.TextSticky
import app.ui.BaseToolbarItem
import com.motorola.stylus.DrawNoteActivity
import com.motorola.stylus.R
import com.motorola.stylus.note.NoteEventListener
import com.motorola.stylus.note.NoteRepositoryImpl
import com.motorola.stylus.note.checklist.waitUntil
import com.motorola.stylus.note.sticky.text.EditTextActivity
import com.motorola.stylus.note.sticky.text.EditTextFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** A sticky added: the editor's text tool opens the sticky text editor, whose text is saved in the note as a text sticky. */
@RunWith(RobolectricTestRunner::class)
class StickyActionHandlerTest {
    /**
     * single() fails unless the draw layer holds exactly one InsertMenuLayer.
     */
    private fun stickies(activity: DrawNoteActivity) =
        (activity.getNoteView().getLayer() as DrawLayerParent).layers.map { it.layer }.filterIsInstance<InsertMenuLayer>().single().stickies

    @Test
    fun theTextToolAddsATextStickyThatIsDrawnSavedAndComesBack() {
        val activity = Robolectric.buildActivity(DrawNoteActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        // the text tool in the bottom bar
        val bar = activity.getNoteView().bottomToolBar
        // Found by its icon, not its position, so the bar's order can change.
        val text = bar.items.indexOfFirst { (it as? BaseToolbarItem)?.iconResId == R.drawable.ic_text_input }
        tapOnScreen((bar.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(text)!!.itemView)

        // the sticky text editor opened for it, typed in and closed
        val request = shadowOf(activity).nextStartedActivityForResult.intent
        val editor = Robolectric.buildActivity(EditTextActivity::class.java, request).setup().get()
        (editor.supportFragmentManager.findFragmentById(R.id.fragment_container_view) as EditTextFragment).editText!!.setText("call the plumber")
        editor.onBackPressed()
        // Robolectric does not deliver results itself, so the editor's result is handed back by
        // hand.
        shadowOf(activity).receiveResult(request, shadowOf(editor).resultCode, shadowOf(editor).resultIntent)
        ShadowLooper.idleMainLooper()

        // laid out within the page's width (one line), saved, and drawn in the note's thumbnail
        assertEquals(1, (stickies(activity).single() as TextSticky).layout.lineCount)
        assertTrue(savedNoteData(activity).contains("\"text\":\"call the plumber\""))
        // A positive thumbnail width shows the note was drawn for saving.
        assertTrue(activity.note.header.thumbnailWidth > 0)

        // the saved note opened again has its sticky back
        val repository = GlobalContext.get().get<NoteEventListener>() as NoteRepositoryImpl
        // Saving is asynchronous; the header appears only once the note is written.
        waitUntil("the saved note") { repository.getAllHeadersSorted().isNotEmpty() }
        // single(): this note is the only one saved in the test.
        val intent = Intent(activity, DrawNoteActivity::class.java).putExtra(BaseNoteActivity.EXTRA_NOTE, repository.getAllHeadersSorted().single())
        val reopened = Robolectric.buildActivity(DrawNoteActivity::class.java, intent).setup().get()
        // Reopening loads asynchronously, so the sticky's text is waited for.
        waitUntil("the reopened sticky") { (stickies(reopened).singleOrNull() as TextSticky?)?.info?.text?.toString() == "call the plumber" }
    }
}
