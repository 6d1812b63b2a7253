package app.note.pdf

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.pdf.PdfDocument
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.util.Log
import android.view.MotionEvent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.ancestors
import androidx.lifecycle.SavedStateHandle
import app.ai.helper.CoroutineBuilders
import app.draw.DrawLayerParent
import app.paper.Paper
import app.receiver.TaskRunnable
import app.ui.ActionItem
import com.motorola.stylus.DrawNoteActivity
import com.motorola.stylus.R
import com.motorola.stylus.note.NoteCanvasContext
import com.motorola.stylus.note.NoteContent
import com.motorola.stylus.note.NoteFileUtils
import com.motorola.stylus.note.NoteHost
import com.motorola.stylus.note.NoteItem
import com.motorola.stylus.note.NoteLayer
import com.motorola.stylus.note.NoteLayerOwner
import com.motorola.stylus.note.NoteSegment
import com.motorola.stylus.note.SharedRects
import com.motorola.stylus.note.pdf.DraftPdfView
import doodle.DrawSnapshot
import host.HostUtils
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import layout.PageSize
import layout.ScaleMode
import loader.PdfLoadListener
import reader.PdfSource
import rendering.PageRenderer

/**
 * The PDF layer of a drawing note (layer type 7), owned by its page view [host]. It loads a PDF
 * into the note (one shared to the app, picked from the home screen or by the editor's "Add PDF"
 * item, or the one the note keeps), shows its pages under the drawing, keeps a copy as
 * MotoDrawPdf.pdf in the note's folder, and for a share writes the note, its drawing over every
 * page, to MotoDrawPdfShare.pdf.
 */
class PdfController(@JvmField val host: DraftPdfView) : NoteHost(host, 7) {
    /** The note view that holds the page view (the DrawContainer). */
    @JvmField val parentOwner: NoteLayerOwner = host.ancestors.filterIsInstance<NoteLayerOwner>().first()

    /** The note's layers, which the page view joins as it is attached. */
    @JvmField val noteLayers: NoteLayer = parentOwner.layer

    /** The loaded PDF (a working copy in the cache); null while the note has none. */
    @JvmField @Volatile var pdfFile: File? = null

    /**
     * Replaced as a whole on each load; a render holds its own reference, so it sees one PDF
     * throughout.
     */
    @Volatile private var pageRenderer: PageRenderer? = null

    /** The pages being rendered for the page view (read and written on the main thread). */
    private val rendering = HashSet<Int>()

    /** A share file is being written. */
    @Volatile var saveInProgress = false

    private val activity: DrawNoteActivity get() = HostUtils.activityOf(host) as DrawNoteActivity

    /** The picker of the editor's "Add PDF" item: the picked PDF opens in this note. */
    private val picker = activity.activityResultRegistry.register("add_pdf", ActivityResultContracts.OpenDocument()) { uri ->
        if (uri != null) CoroutineBuilders.launchJob { savePdf(this@PdfController, uri) }
    }

    /**
     * The item's click opens the picker, limited to PDFs.
     */
    private val addPdfItem = ActionItem(R.string.text_for_add_pdf, listener = { picker.launch(arrayOf("application/pdf")) })

    fun getPageRenderer(): PageRenderer? = pageRenderer

    fun getPreviewView(): DraftPdfView = host

    /** The editor's mode and the note's page as it is drawn now (the pages, the drawing over them). */
    fun getDrawSnapshot(): DrawSnapshot =
        DrawSnapshot(if (activity.isReadOnly) 0 else 1, (noteLayers as DrawLayerParent).renderBitmap(NoteCanvasContext.ShareImage, false))

    /** Opens [file] and shows its pages; throws when it isn't a PDF. */
    private fun open(file: File) {
        // Both readers open before the old renderer closes, so a file that isn't a PDF throws here
        // and leaves the shown PDF in place.
        val source = PdfSource.load(file, "", PdfLoadListener())
        val renderer = PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY))
        // Before the view is laid out (width 0), the note frame's width is used.
        val viewWidth = if (host.width > 0) host.width else parentOwner.frameWidth
        // Every page is listed, so 3 pages give 0, 1, 2; pages are scaled to fit the width.
        val loaded = PageRenderer(source, renderer, ScaleMode.WIDTH, PageSize(viewWidth, host.height), IntArray(renderer.pageCount) { it }, true, false)
        // A PDF added over another replaces it
        pageRenderer?.renderer?.close()
        pageRenderer = loaded
        pdfFile = file
        // The sizes are taken from the new renderer before the hand-off.
        val sizes = (0 until loaded.pageCount).map { loaded.getPageSize(it) }
        // The view and the rendering set belong to the main thread. Clearing the set drops the
        // marks left by the old PDF's pages.
        Handler(Looper.getMainLooper()).post {
            host.onPagesLoaded(sizes)
            rendering.clear()
            renderInView()
        }
    }

    /**
     * Renders, off the main thread, each page that has come into the page view and that it holds
     * no part of: each whole as one part, handed to the view on the main thread. Runs on the main thread.
     */
    private fun renderInView() {
        val renderer = pageRenderer ?: return
        // add() is false for a page already being rendered, so a page is queued only once until
        // its result comes back.
        val pages = host.pagesToRender().filter { rendering.add(it) }
        if (pages.isEmpty()) return
        val main = Handler(Looper.getMainLooper())
        // Pages render one after another off the main thread, and each result is posted back on
        // its own.
        CoroutineBuilders.launchTask {
            for (index in pages) {
                // A page that fails is caught, so the later pages still render.
                val result = runCatching { renderer.renderPage(index, renderer.getPageSize(index)) }
                main.post {
                    // The mark is cleared for every result, even a dropped one, so the page can be
                    // asked for again.
                    rendering.remove(index)
                    // A part of a PDF since replaced is dropped; a page in view whose part made room for this one is rendered again
                    if (pageRenderer === renderer) {
                        // Kind 14 hands over the rendered page, kind 15 the error.
                        TaskRunnable(host, if (result.isSuccess) 14 else 15, result.getOrNull() ?: result.exceptionOrNull()).run()
                        if (result.isSuccess) renderInView()
                    }
                }
            }
        }
    }

    /** Keeps the loaded PDF in the note's folder as MotoDrawPdf.pdf. */
    suspend fun resumeSavePdf(scope: Any?): Any? {
        // SavePdfCoroutine runs on the IO dispatcher, and its result is returned as is.
        @Suppress("UNCHECKED_CAST")
        return withContext(Dispatchers.IO, SavePdfCoroutine(this, null) as suspend CoroutineScope.() -> Any?)
    }

    override suspend fun queryNote(item: NoteItem, state: SavedStateHandle) {
        // A PDF shared to the app (or picked on the home screen) comes once; a saved note keeps its own
        val shared = state.get<Uri>("DrawLayerPdf")
        // Removed before loading, so the shared PDF is taken once even if the load fails.
        state.remove<Uri>("DrawLayerPdf")
        val kept = File(NoteFileUtils.resolvePath(item.header, "MotoDrawPdf.pdf"))
        when {
            // A shared PDF takes precedence over the kept one, and is then kept in the folder in
            // its place.
            shared != null -> savePdf(this, shared)
            // With neither, the note has no PDF and the layer stays empty.
            kept.isFile -> savePdf(this, kept)
        }
    }

    /** The share files: MotoDrawPdfShare.pdf, the note's drawing over every page of its PDF. */
    override suspend fun archiveNote(item: NoteItem): Any? {
        // A note without a PDF has no share file: the result is null, not an empty list.
        if (pdfFile == null) return null
        // renderToFile clears this flag when it finishes with finish set.
        saveInProgress = true
        val name = coroutineScope {
            @Suppress("UNCHECKED_CAST")
            (RenderSharePdfCoroutine(this@PdfController, item as NoteContent, true, null) as suspend CoroutineScope.() -> Any?)(this)
        }
        // The coroutine's result is the share file's name.
        return listOf(name as String)
    }

    /** Writes the note's pages, its drawing over each, to [file] as a PDF; [finish] ends the save in progress. */
    fun renderToFile(note: NoteContent, file: File, renderer: PageRenderer, finish: Boolean) {
        val document = PdfDocument()
        // With no drawing, only the pages are written.
        val drawing = note.doodle?.bitmap
        try {
            // top is where the current page starts in the drawing, with pages stacked: pages 800
            // and 600 high start at 0 and 800.
            var top = 0
            for (index in 0 until renderer.pageCount) {
                val size = renderer.getPageSize(index)
                // PDF page numbers start at 1.
                val page = document.startPage(PdfDocument.PageInfo.Builder(size.width, size.height, index + 1).create())
                renderer.draw(index, page.canvas, size)
                // The drawing's part that lies over this page, if the drawing reaches it
                if (drawing != null && top < drawing.height) {
                    // The drawing may end partway down a page: a drawing 1000 high over two
                    // 800-high pages gives 200 rows on page two, drawn at its top.
                    val bottom = minOf(top + size.height, drawing.height)
                    // The rows keep their height, and the drawing's width is stretched or squeezed
                    // to the page's width.
                    page.canvas.drawBitmap(drawing, Rect(0, top, drawing.width, bottom), Rect(0, 0, size.width, bottom - top), null)
                }
                document.finishPage(page)
                top += size.height
            }
            // The file is written only after every page is finished, and the document is closed
            // even on failure.
            FileOutputStream(file).use { document.writeTo(it) }
        } finally {
            document.close()
            // With finish false, the flag is left for the caller to clear.
            if (finish) saveInProgress = false
        }
    }

    override fun onVisibleRectChanged(rect: RectF, frameRect: RectF, flag: Int) {
        // The viewport moves before rendering, so the pages to render come from the new rect.
        super.onVisibleRectChanged(rect, frameRect, flag)
        host.setViewport(rect)
        renderInView()
    }

    override fun draw(canvas: Canvas, context: NoteCanvasContext) {
        host.drawPages(canvas)
    }

    override fun getItems(): List<Any?> = listOf(addPdfItem)

    /**
     * Empty until a PDF loads; then it spans the page view's width and the height of all the
     * pages.
     */
    override fun getRect(): RectF = if (pdfFile == null) RectF() else RectF(0f, 0f, host.width.toFloat(), host.documentHeight.toFloat())

    override fun getLayerRect(): RectF = getRect()

    override fun union(rectF: RectF?): SharedRects = this

    override fun getLayerIndex(): Int = host.documentHeight

    override fun getPosition(): Int = Int.MAX_VALUE

    override fun getSize(): Int = pageRenderer?.pageCount ?: 0

    override fun getContentWidth(): Int = host.width

    override fun getContentHeight(): Int = host.documentHeight

    override fun isBlank(): Boolean = pdfFile == null

    override fun isEmpty(): Boolean = pdfFile == null

    /**
     * The layer never takes touch or selection; its content changes only when a PDF is loaded.
     */
    override fun isEditable(): Boolean = false

    override fun isSelected(): Boolean = false

    override fun setSelected(selected: Boolean) {}

    override fun applyAction(noteSegment: NoteSegment?) {}

    override fun applyTransform(noteSegment: NoteSegment?, immediate: Boolean) {}

    override fun onTouchEvent(motionEvent: MotionEvent?): Boolean = false

    override fun onSaveInstanceState(bundle: Bundle?) {}

    override fun onRestoreInstanceState(bundle: Bundle?) {}

    override fun onPaperChanged(paper: Paper?) {}

    /** The note is closed: the picker and the open PDF go. */
    override fun trigger() {
        picker.unregister()
        // A render that is already running keeps its own reference, and its result is dropped
        // because pageRenderer no longer matches it.
        pageRenderer?.renderer?.close()
        pageRenderer = null
    }

    override fun onDestroy() {}

    /**
     * Layers are ordered by their type alone.
     */
    override fun compareTo(other: Any?): Int = getLayerType().compareTo((other as NoteLayer).getLayerType())

    companion object {
        /**
         * Loads the PDF of [source] (a shared or picked Uri, or the file the note keeps) into
         * [owner]'s note: a working copy in the cache, its pages shown, the editor drawing; then
         * a PDF new to the note is kept in the note's folder. A file that isn't a PDF shows the
         * load error.
         */
        @JvmStatic
        suspend fun savePdf(owner: PdfController, source: Any?): Any? {
            val context = owner.host.requireContext
            // Each load gets its own cache folder named by the time, so a new copy never
            // overwrites the one in use.
            val path = File(context.cacheDir, "pdf/" + System.currentTimeMillis() + "/MotoDrawPdf.pdf")
            val loaded = runCatching {
                withContext(Dispatchers.IO) {
                    path.parentFile!!.mkdirs()
                    // A Uri the resolver can't open throws here and counts as a failed load.
                    val input = if (source is Uri) context.contentResolver.openInputStream(source)!! else FileInputStream(source as File)
                    input.use { stream -> FileOutputStream(path).use { stream.copyTo(it) } }
                    // Opening inside runCatching makes a file that isn't a PDF a failed load too.
                    owner.open(path)
                }
            }
            // A failed load shows the error toast and leaves the note's shown PDF as it was.
            if (loaded.isFailure) {
                Log.e("PdfLayer", "failed to load pdf", loaded.exceptionOrNull())
                Handler(Looper.getMainLooper()).post(ToastTask(owner, 1))
                return Unit
            }
            // The page grows to hold the PDF's pages, laid out by now on the main thread
            withContext(Dispatchers.Main) { (owner.noteLayers as DrawLayerParent).loadLayers(null, null) }
            // Draw mode turns on through the main thread, and the load doesn't wait for it.
            CoroutineBuilders.launchMain(ToggleDrawModeCoroutine(true, owner, null))
            // A PDF new to the note edits it and is kept in its folder (the note's own stands there already)
            if (source !is Uri) return Unit
            // The note is marked as edited on the main thread before the copy is saved.
            withContext(Dispatchers.Main) { owner.parentOwner.markDirty() }
            // Only a Uri source gets this far, so the note's own kept file is never copied over
            // itself.
            return owner.resumeSavePdf(null)
        }
    }
}
