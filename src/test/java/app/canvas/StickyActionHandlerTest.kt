package app.canvas

import app.stylus.savedNoteData
import android.view.View.MeasureSpec.EXACTLY
import androidx.recyclerview.widget.RecyclerView
import app.ui.BaseToolbarItem
import com.motorola.stylus.DrawNoteActivity
import com.motorola.stylus.R
import com.motorola.stylus.note.sticky.text.EditTextActivity
import com.motorola.stylus.note.sticky.text.EditTextFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** A sticky added: the editor's text tool opens the sticky text editor, whose text is saved in the note as a text sticky. */
@RunWith(RobolectricTestRunner::class)
class StickyActionHandlerTest {
    @Test
    fun theTextToolAddsATextStickyToTheSavedNote() {
        val activity = Robolectric.buildActivity(DrawNoteActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        // the text tool in the bottom bar
        val bar = activity.getNoteView().bottomToolBar
        val list = (bar.getChildAt(0) as RecyclerView).apply { measure(1080 or EXACTLY, 200 or EXACTLY); layout(0, 0, 1080, 200) }
        val text = bar.items.indexOfFirst { (it as? BaseToolbarItem)?.iconResId == R.drawable.ic_text_input }
        list.findViewHolderForAdapterPosition(text)!!.itemView.performClick()
        ShadowLooper.idleMainLooper()

        // the sticky text editor opened for it, typed in and closed
        val request = shadowOf(activity).nextStartedActivityForResult.intent
        val editor = Robolectric.buildActivity(EditTextActivity::class.java, request).setup().get()
        (editor.supportFragmentManager.findFragmentById(R.id.fragment_container_view) as EditTextFragment).editText!!.setText("call the plumber")
        editor.onBackPressed()
        shadowOf(activity).receiveResult(request, shadowOf(editor).resultCode, shadowOf(editor).resultIntent)
        ShadowLooper.idleMainLooper()

        assertTrue(savedNoteData(activity).contains("\"text\":\"call the plumber\""))
    }
}
