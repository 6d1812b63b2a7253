/*
 * Starts the drawing activity under Robolectric and sends an export folder into the view model's
 * toolChannel. It then expects true on insertChannel within five seconds.
 */
package app.stylus

import com.motorola.stylus.DrawNoteActivity
import com.motorola.stylus.note.NoteViewModel
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SaveRequestsTest {
    /** The view model's own save asks the editor for a step and waits: the editor answers. */
    @Test
    fun theEditorAnswersTheViewModelsExportRequest() = runBlocking {
        val activity = Robolectric.buildActivity(DrawNoteActivity::class.java).setup().get()
        val viewModel = activity.viewModel as NoteViewModel
        viewModel.toolChannel.trySend(File(activity.cacheDir, "export"))
        // Idling the main looper lets any work that the send posted to the main thread run before
        // the test waits for the answer.
        ShadowLooper.idleMainLooper()
        // withTimeout turns a missing answer into a failure after 5000 ms instead of a hung test.
        assertEquals(true, withTimeout(5000) { viewModel.insertChannel.receive() })
    }
}
