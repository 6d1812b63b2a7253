/*
 * Opens the drawing editor and taps the pen tool in its bottom bar to open the pen panel. It
 * checks that the panel lists every pen and that tapping the third one selects the highlighter.
 * The activity is built lazily once per test, and the doodle layer is read again on each use.
 */
package app.doodle

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.recyclerview.widget.RecyclerView
import app.stylus.tapOnScreen
import com.motorola.stylus.DrawNoteActivity
import com.motorola.stylus.R
import com.motorola.stylus.note.menu.BottomMenuContainer
import com.motorola.stylus.views.GalnoliaDoodleView
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class PenMenuItemTest {
    private val activity by lazy { Robolectric.buildActivity(DrawNoteActivity::class.java).setup().get() }
    private val layer get() = activity.findViewById<GalnoliaDoodleView>(R.id.doodle).layer!!

    /** The pen tool's icon in the editor's bottom bar. */
    private fun penIcon(): View {
        // Idling the main looper first lets the bar's RecyclerView bind its items;
        // findViewHolderForAdapterPosition returns null for a position that is not bound.
        ShadowLooper.idleMainLooper()
        val bar = activity.getNoteView().bottomToolBar
        return (bar.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(bar.items.indexOf(layer.penBottomItem))!!.itemView
    }

    /** The pen is the tool drawn with: a tap on its icon opens its panel (a popup over the bar). */
    private fun openPenPanel(pen: View): PopupWindow {
        val panel = activity.findViewById<BottomMenuContainer>(R.id.bottom_menu_container).popup
        // There are up to two taps, each followed by 100 ms of looper time. The loop stops as soon
        // as the popup shows, and the caller gets a popup that is not showing if both taps fail.
        for (tap in 1..2) {
            if (panel.isShowing) break
            tapOnScreen(pen)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        return panel
    }

    @Test
    fun penPanelListsThePensAndPicksTheOneTapped() {
        val pens = openPenPanel(penIcon()).contentView.findViewById<ViewGroup>(R.id.pen_container)
        assertEquals(penItems(true).size, pens.childCount)
        tapOnScreen(pens.getChildAt(2))
        assertEquals(NoteDataSource.HIGHLIGHTER, layer.penManager.selectedPenType)
    }
}
