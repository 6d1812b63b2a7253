package com.motorola.stylus.note.text

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.note.ActionLambda
import com.motorola.stylus.R
import com.motorola.stylus.note.NoteFileUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * A picture inserted into a journal note (as the journal tab adds one): the bottom bar's picture tool picks an image, which is
 * copied next to the note and handed to the page at the cursor.
 */
@RunWith(RobolectricTestRunner::class)
class PictureItemTest {
    @Test
    fun pickedPictureIsCopiedToTheNoteAndInserted() {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, JournalNoteActivity::class.java)
        val activity = Robolectric.buildActivity(JournalNoteActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()
        ActionLambda(activity, 9).invoke()
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)

        val bar = activity.findViewById<ViewGroup>(R.id.bottom_tool_bar).getChildAt(0) as RecyclerView
        bar.measure(0, 0)
        bar.layout(0, 0, 2000, 200)
        bar.findViewHolderForAdapterPosition(activity.bottomToolBar.items.indexOf(activity.pictureItem))!!
            .itemView.performClick()
        val pick = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_GET_CONTENT, pick.action)
        val picture = File(app.cacheDir, "photo.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        ShadowLooper.idleMainLooper()

        val name = activity.composer.imagePaths.single()
        val copy = File(NoteFileUtils.getFilePath(activity.currentNote.header, name))
        assertEquals(listOf<Byte>(1, 2, 3), copy.readBytes().toList())
    }
}
