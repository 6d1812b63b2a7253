package app.doodle

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.stylus.tapOnScreen
import com.motorola.stylus.views.GalnoliaDoodleView
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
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

    /** The ruler switch of the editor's pen panel (both tapped on the screen) shows the ruler on the page. */
    @Test
    fun theRulerSwitchOfThePenPanelShowsTheRuler() {
        val activity = Robolectric.buildActivity(DrawNoteActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        val bar = activity.getNoteView().bottomToolBar
        val pen = (bar.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(
            bar.items.indexOf(activity.findViewById<GalnoliaDoodleView>(R.id.doodle).layer!!.penBottomItem)
        )!!.itemView
        // the pen is the tool drawn with: a tap on it opens its panel (a popup over the bar)
        val panel = activity.findViewById<BottomMenuContainer>(R.id.bottom_menu_container).popup
        for (tap in 1..2) {
            if (panel.isShowing) break
            tapOnScreen(pen)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        tapOnScreen(panel.contentView.findViewById(R.id.ruler_switch))
        // back on the page (the pen's tap closes its panel), the ruler shows once the page is drawn again
        tapOnScreen(pen)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.ruler).visibility)
    }
}
