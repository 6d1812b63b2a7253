/*
 * Drives the drawing editor's PDF flows end to end under Robolectric. It covers a PDF shared into
 * the app, one picked from the home screen, and one added from the editor's menu, then drawing,
 * saving, reopening from the note list, sharing, paging and a non-PDF file. Test PDFs are written
 * as plain text into the cache directory by pdf and reach the app through shared or a picker
 * result. openOnPages builds the editor and waits until its PDF view reports its pages shown.
 * sharedPages and pageCount read back the files the app produces and count their pages.
 */
package app.note.pdf

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.view.MotionEvent
import android.view.View
import android.view.View.MeasureSpec.EXACTLY
import app.draw.DrawLayerParent
import app.draw.NoteViewModel
import app.rendering.PageView
import app.stylus.menuClick
import app.stylus.stylusOnPage
import app.stylus.tapOnScreen
import com.motorola.stylus.DrawNoteActivity
import com.motorola.stylus.MergedNotesActivity
import com.motorola.stylus.R
import com.motorola.stylus.manager.NoteManagerActivity
import com.motorola.stylus.note.NoteContent
import com.motorola.stylus.note.NoteFileUtils
import com.motorola.stylus.note.checklist.waitUntil
import com.motorola.stylus.note.checklist.savedHeaders
import com.motorola.stylus.note.pdf.DraftPdfView
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PdfNoteTest {
    private val app = RuntimeEnvironment.getApplication()

    /** A PDF of [pages] pages of 300x400 points, as the bytes of a minimal file. */
    private fun pdf(pages: Int): Uri {
        // Page objects are numbered from 3, after the catalog (1) and the page tree (2). For pages
        // = 2 the kids are 3 and 4, which gives "/Kids [3 0 R 4 0 R] /Count 2".
        val kids = (3 until 3 + pages)
        val pdf = "%PDF-1.4\n1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n" +
            "2 0 obj << /Type /Pages /Kids [${kids.joinToString(" ") { "$it 0 R" }}] /Count $pages /MediaBox [0 0 300 400] >> endobj\n" +
            kids.joinToString("") { "$it 0 obj << /Type /Page /Parent 2 0 R >> endobj\n" } + "trailer << /Root 1 0 R >>\n%%EOF\n"
        // The file name carries the page count, so two calls with the same count write the same
        // file.
        return Uri.fromFile(File(app.cacheDir, "$pages pages.pdf").apply { writeText(pdf) })
    }

    /**
     * Targets MergedNotesActivity directly with an ACTION_SEND of type application/pdf and the
     * file's Uri as EXTRA_STREAM, the form another app's share takes.
     */
    private fun shared(uri: Uri) = Intent(Intent.ACTION_SEND).setType("application/pdf").putExtra(Intent.EXTRA_STREAM, uri)
        .setClassName(app, MergedNotesActivity::class.java.name)

    /** Opens the editor of [intent] and waits until its PDF layer shows its pages. */
    private fun openOnPages(intent: Intent): ActivityController<MergedNotesActivity> {
        val editor = Robolectric.buildActivity(MergedNotesActivity::class.java, intent).setup()
        val view = editor.get().findViewById<DraftPdfView>(R.id.pdf_view)
        // Waits on the view's state rather than checking it once, because the pages need not be
        // shown when setup returns.
        waitUntil("the PDF's pages") { view.state == PageView.State.SHOWN }
        return editor
    }

    private fun drawStroke(editor: MergedNotesActivity) {
        // The pen goes down at x 10, moves to 40 and lifts at 70, all at y 40 on the page. Each x
        // is also used as that event's time in milliseconds.
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 40f, MotionEvent.ACTION_UP to 70f)) {
            stylusOnPage(editor, action, x.toLong(), x, 40f)
        }
        // Gives work started by the stroke time to run, then runs whatever it posted to the main
        // thread.
        Thread.sleep(300)
        ShadowLooper.idleMainLooper()
    }

    /**
     * Opens the file read-only for the platform PdfRenderer; use closes the renderer after reading
     * the count.
     */
    private fun pageCount(file: File) = PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)).use { it.pageCount }

    /** A PDF shared to the app opens on its pages; with a stroke it is saved, listed and opens again on both. */
    @Test
    fun aSharedPdfIsDrawnOnSavedAndOpensAgain() {
        val editor = openOnPages(shared(pdf(2)))
        drawStroke(editor.get())
        // Pausing and stopping the editor is the only step that leads to the save, since no save
        // call is made. savedHeaders().single() then requires exactly one saved note.
        editor.pause().stop()
        val saved = savedHeaders().single()
        // The extraction directory is emptied first so that files left from an earlier run can't
        // be counted.
        val kept = File(app.cacheDir, "kept").apply { deleteRecursively(); mkdirs() }
        NoteFileUtils.extract(saved, kept.absolutePath)
        // The PDF kept inside the saved note still has both pages.
        assertEquals(2, pageCount(File(kept, "MotoDrawPdf.pdf")))

        val list = Robolectric.buildActivity(NoteManagerActivity::class.java).setup().get()
        waitUntil("the saved note in the list") { list.currentFragment.noteHeaders.isNotEmpty() }
        // The list is measured and laid out at 1080x1920 by hand so the RecyclerView creates a
        // holder for its first row before the click.
        val rows = list.currentFragment.noteRecyclerView.apply { measure(1080 or EXACTLY, 1920 or EXACTLY); layout(0, 0, 1080, 1920) }
        rows.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The click starts the editor, and the intent it started is opened the same way as the
        // shared PDF.
        val reopened = openOnPages(shadowOf(list).nextStartedActivity).get()
        val note = (reopened.viewModel as NoteViewModel).note as NoteContent
        // The reopened note holds the one stroke drawn, ending at x 70.
        assertEquals(70f, note.doodle.segments.single().lines.single().points.last().x)
        assertEquals(2, sharedPages(reopened))
    }

    /** The home screen's PDF entry: the picker's answer opens the picked PDF in the drawing editor. */
    @Test
    fun aPdfPickedOnTheHomeScreenOpensOnItsPages() {
        val home = Robolectric.buildActivity(NoteManagerActivity::class.java).setup().get()
        home.openPdfPicker()
        val picker = shadowOf(home).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.action)
        // Answers the ACTION_OPEN_DOCUMENT request with the PDF's Uri as data. The activity
        // started next must then open on the pages.
        shadowOf(home).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(pdf(2)))
        openOnPages(shadowOf(home).nextStartedActivity)
    }

    /** The drawing editor's "Add PDF" item: the picked PDF opens in the note on its pages. */
    @Test
    fun theEditorsAddPdfItemOpensThePickedPdf() {
        val editor = Robolectric.buildActivity(DrawNoteActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        // The menu item is found by its displayed text.
        menuClick(editor, editor.getString(R.string.text_for_add_pdf))
        val picker = shadowOf(editor).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.action)
        shadowOf(editor).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(pdf(2)))
        val view = editor.findViewById<DraftPdfView>(R.id.pdf_view)
        waitUntil("the PDF's pages") { view.state == PageView.State.SHOWN }
    }

    /** Picks Share in [editor]'s menu: the share sheet gets MotoDrawPdfShare.pdf, as a PDF; gives the pages it holds. */
    private fun sharedPages(editor: MergedNotesActivity): Int {
        menuClick(editor, editor.getString(R.string.share))
        // Uses peek so the queued chooser stays in place for the next line to take.
        waitUntil("the share sheet") { shadowOf(editor).peekNextStartedActivity() != null }
        // The started activity is a chooser that wraps the send intent in EXTRA_INTENT.
        val send = shadowOf(editor).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("application/pdf", send.type)
        val stream = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("MotoDrawPdfShare.pdf", stream.lastPathSegment)
        val received = File(app.cacheDir, "received.pdf")
        // The stream is copied into a file because PdfRenderer needs a file descriptor it can
        // seek.
        app.contentResolver.openInputStream(stream)!!.use { input -> received.outputStream().use { input.copyTo(it) } }
        return pageCount(received)
    }

    /** Share in the editor's menu sends MotoDrawPdfShare.pdf, the drawing over both pages. */
    @Test
    fun shareFromTheEditorsMenuSendsThePdfWithBothPages() {
        val editor = openOnPages(shared(pdf(2))).get()
        drawStroke(editor)
        assertEquals(2, sharedPages(editor))
    }

    /**
     * A shared 10-page PDF scrolls by page down to its last page and by page up back to its first,
     * each page showing rendered as it comes into view.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aLongSharedPdfScrollsToItsLastPageEachPageShown() {
        val editor = openOnPages(shared(pdf(10))).get()
        val view = editor.findViewById<DraftPdfView>(R.id.pdf_view)
        val shown = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        // The touch handler's view rectangle is in document coordinates. After paging down its
        // bottom should reach documentHeight, and after paging up its top should reach 0.
        val visible = (editor.getNoteView().getLayer() as DrawLayerParent).touchHandler.viewRect
        for ((button, end) in listOf(R.id.page_down to view.documentHeight.toFloat(), R.id.page_up to 0f)) {
            var taps = 0
            // Taps each button while it is visible, up to 20 times per direction, so a button that
            // never hides ends the loop rather than hanging it.
            while (editor.findViewById<View>(button).visibility == View.VISIBLE && taps++ < 20) {
                tapOnScreen(editor.findViewById(button))
                waitUntil("the page in view rendered") {
                    // Each check clears the bitmap to transparent and redraws the view. It then
                    // needs full alpha at the top, middle and bottom samples of the centre column,
                    // so any transparent sample keeps the wait going.
                    shown.eraseColor(0)
                    view.draw(Canvas(shown))
                    listOf(1, view.height / 2, view.height - 2).all { Color.alpha(shown.getPixel(view.width / 2, it)) == 255 }
                }
            }
            // The edge must match within one unit.
            assertEquals(end, if (button == R.id.page_down) visible.bottom else visible.top, 1f)
        }
    }

    /** A file that isn't a PDF, shared as one, shows the load error and no pages. */
    @Test
    fun aFileThatIsNotAPdfShowsTheLoadError() {
        // Plain text saved under a .pdf name and shared with the PDF type.
        val text = Uri.fromFile(File(app.cacheDir, "notes.pdf").apply { writeText("shopping list") })
        val editor = Robolectric.buildActivity(MergedNotesActivity::class.java, shared(text)).setup().get()
        // The load error appears as a toast, matched by its text.
        waitUntil("the load error") { ShadowToast.getTextOfLatestToast() == editor.getString(R.string.toast_message_for_error_loading_pdf) }
        // The PDF view cached no page.
        assertTrue(editor.findViewById<DraftPdfView>(R.id.pdf_view).cache.isEmpty())
    }
}
