package app.canvas

import app.doodle.ToolbarToggleItem
import app.sticky.text.TextSticky
import com.motorola.stylus.DrawNoteActivity
import com.motorola.stylus.R
import com.motorola.stylus.note.sticky.StickyContainer
import com.motorola.stylus.note.sticky.text.EditTextActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A sticky added: the insert menu's text item puts a text sticky on the page and opens its editor. */
@RunWith(RobolectricTestRunner::class)
class StickyActionHandlerTest {
    @Test
    fun theTextItemAddsAnEditingTextStickyAndOpensTheTextEditor() {
        val activity = Robolectric.buildActivity(DrawNoteActivity::class.java).setup().get()
        val layer = activity.findViewById<StickyContainer>(R.id.sticky_container).layer as InsertMenuLayer
        val textItem = layer.children[1] as ToolbarToggleItem

        textItem.onItemClicked(false)

        val sticky = layer.stickies.filterIsInstance<TextSticky>().single()
        assertTrue(sticky.locked)
        assertEquals(EditTextActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
