package app.doodle

import android.view.ViewGroup
import android.widget.FrameLayout
import app.paper.Paper
import com.motorola.stylus.R
import com.motorola.stylus.note.menu.BottomMenuContainer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Robolectric
import com.motorola.stylus.DrawNoteActivity

@RunWith(RobolectricTestRunner::class)
class PenMenuItemTest {
    @Test
    fun penPanelListsThePensAndPicksTheOneTapped() {
        // The bottom menu container follows its editor's menu colour, so it needs the editor.
        val context = Robolectric.buildActivity(DrawNoteActivity::class.java).setup().get()
        val state = LayerBounds(NoteDataSource(context), Paper.defaultPaper(context))
        val item = PenMenuItem(BottomMenuContainer(context, null), state, penItems(true))
        val view = item.createView(context, FrameLayout(context))
        val pens = view.findViewById<ViewGroup>(R.id.pen_container)
        assertEquals(penItems(true).size, pens.childCount)
        pens.getChildAt(2).performClick()
        assertEquals(NoteDataSource.HIGHLIGHTER, state.selectedPenType)
    }
}
