/*
 * Combines a list of note layers into one page. Drawing, bounds, transforms, recorded actions,
 * reset and destroy all go to every entry of `layers`, and the page size comes from the frame
 * width and `pageHeight`. Setting bounds updates the note's doodle size, each layer's bounds and
 * the gesture handler's content size, then refreshes the page-up, page-down and new-page buttons;
 * transforms and paper changes also refresh those buttons. Loading waits through a ScrollCoroutine
 * until the page reaches the height the content needs, and `awaitReady` polls until no layer id is
 * pending. Export draws the non-empty layers to a bitmap over the paper drawable, while
 * construction registers a history listener that `release` removes.
 */
package app.draw

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Point
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.Log
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import app.account.AppUtils
import app.account.BitmapUtils
import app.paper.BackgroundLayer
import app.paper.Paper
import app.ruler.RulerHost
import app.settings.LogTags
import app.settings.Logger2
import app.ui.ItemMenuCallback
import com.motorola.stylus.DrawNoteActivity
import com.motorola.stylus.R
import com.motorola.stylus.note.AbstractNoteLayers
import doodle.HistoryCallbacks
import com.motorola.stylus.note.HistoryRecorder
import com.motorola.stylus.note.NoteCanvasContext
import com.motorola.stylus.note.NoteContent
import com.motorola.stylus.note.Note
import androidx.lifecycle.SavedStateHandle
import com.motorola.stylus.note.NoteItem
import com.motorola.stylus.note.NoteLayerOwner
import com.motorola.stylus.note.NoteRecorder
import com.motorola.stylus.note.NoteType
import com.motorola.stylus.note.RectUpdateAction
import com.motorola.stylus.note.SharedRects
import com.motorola.stylus.note.NoteSegment
import com.motorola.stylus.note.NoteLayer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ext.findActivity
import notecanvas.ZoomGestureHandler
import oneshot.Trigger
import org.koin.core.component.KoinComponent
import com.motorola.stylus.note.NoteFileUtils
import java.io.File
import kotlin.math.abs

class DrawLayerParent(layerOwner: NoteLayerOwner) : AbstractNoteLayers(layerOwner), DrawLayerParent2, KoinComponent {
    /**
     * Page height in pixels, set in setBounds; the navigation buttons compare the visible rect's
     * bottom against it, and loadLayers compares it against the height the content needs.
     */
    @JvmField var pageHeight: Int = 0
    @JvmField val pageHelper: LayerScrollHelper = LayerScrollHelper(this)
    /**
     * Last page size given to setBounds; renderBitmap starts an unlimited canvas's export rect
     * from it, so the rect starts from 0 × 0 until bounds are set.
     */
    private val canvasSize: PointF = PointF()

    /**
     * Side of the square bitmap renderBitmap makes for an unlimited canvas thumbnail.
     */
    private val thumbWidth: Int = 540
    /**
     * Upper limits on a non-thumbnail unlimited canvas export; maxHeight is also the lower limit
     * of getMaxPageHeight.
     */
    private val maxWidth: Int = 1080
    private val maxHeight: Int = 2400
    /** The page grows to 2400 px, or further as far as its layers reach (a PDF's pages). */
    fun getMaxPageHeight(): Int = if (layers.isEmpty()) maxHeight else maxOf(maxHeight, getLayerIndex())

    val touchHandler: ZoomGestureHandler = ZoomGestureHandler(this)
    val ruler: RulerHost = layerOwner.asView.findViewById<View>(R.id.ruler) as RulerHost
    /**
     * The same instance is added to the recorder in init and removed in release, so it must not be
     * replaced in between.
     */
    private val recorderListener: HistoryCallbacks = HistoryCallbacks(2, this)

    val pageUpButton: AppCompatImageView
    val pageDownButton: AppCompatImageView
    val newPageButton: AppCompatImageView

    /**
     * Each navigation button gets its own ScrollClickListener with a distinct code; the `as` cast
     * requires the owner's recorder to be a HistoryRecorder.
     */
    init {
        val view: View = layerOwner.asView
        pageUpButton = view.findViewById<AppCompatImageView>(R.id.page_up).also { 
            it.setOnClickListener(ScrollClickListener(this, 0))
        }
        pageDownButton = view.findViewById<AppCompatImageView>(R.id.page_down).also { 
            it.setOnClickListener(ScrollClickListener(this, 1))
        }
        newPageButton = view.findViewById<AppCompatImageView>(R.id.new_page).also { 
            it.setOnClickListener(ScrollClickListener(this, 2))
        }

        (layerOwner.noteRecorder as HistoryRecorder).addListener(recorderListener)
    }

    /**
     * After the parent's own release, each held layer is triggered through a Trigger cast, so
     * every layer in `layers` must implement Trigger. Pending gesture actions are dropped and the
     * history listener is removed so the recorder stops calling back.
     */
    override fun release() {
        super.release()
        attachedLayers.clear()
        for (layerOwner in layers) {
            val editLayer = layerOwner.layer
            val oneShotAction = editLayer as Trigger
            oneShotAction.trigger()
        }

        touchHandler.pendingActions.clear()
        val noteRecorder = owner.noteRecorder
        val historyRecorder = noteRecorder as HistoryRecorder
        historyRecorder.listeners.remove(recorderListener)
    }

    override fun getLayerType(): Int = 1001

    override fun getContentWidth(): Int {
        return owner.frameWidth
    }

    override fun getContentHeight(): Int {
            return pageHeight
        }

    /**
     * Layers draw in the order of `layers`, so a later layer paints over an earlier one.
     */
    override fun draw(canvas: Canvas, context: NoteCanvasContext?) {
        for (layerOwner in layers) {
            val layer = layerOwner.layer
            layer.draw(canvas, context)
        }
    }

    override fun setBounds(
        left: Int,
        top: Int,
        right: Int,
        bottom: Int
    ) {
        super.setBounds(left, top, right, bottom)

        pageHeight = top

        // The note comes from the activity's view model; if the note or its doodle is null, only
        // the doodle size update is skipped.
        val note = ((findActivity(owner.requireContext) as DrawNoteActivity).viewModel as NoteViewModel).note as NoteContent?
        if (note != null) {
            val doodlePage = note.doodle
            if (doodlePage != null) {
                doodlePage.width = left
                doodlePage.height = top
            }
        }

        // An unlimited canvas is at least this page; each layer covers the page (the stickies
        // wrap and move within it).
        canvasSize.set(left.toFloat(), top.toFloat())
        for (layerOwner in layers) layerOwner.layer.setBounds(0, 0, left, top)

        // The gesture handler gets the new content size, then constrainBounds at scale 1 clamps
        // its state; the last argument is true for every note type except a merged note.
        touchHandler.contentSize.set(left.toFloat(), top.toFloat())
        touchHandler.constrainBounds(
            1.0f, touchHandler.gestureState,
            ((findActivity((touchHandler.host as DrawLayerParent).owner.requireContext) as DrawNoteActivity).viewModel as NoteViewModel).noteType != NoteType.MERGEDNOTE
        )

        // Runs last so the buttons are judged against the page height just set.
        updateNavigationButtons()
    }

    /**
     * Unions every layer's rect, then clamps x to 0..frameWidth and y to 0..pageHeight. E.g. layer
     * rects (−20,10,500,300) and (100,50,1200,3000) on a 1080 × 2400 page union to
     * (−20,10,1200,3000) and clamp to (0,10,1080,2400). With no layers, the empty rect (0,0,0,0)
     * is returned.
     */
    override fun getRect(): RectF {
        val rectF = RectF()
        for (layerOwner in layers) {
            val layer = layerOwner.layer
            rectF.union(layer.getRect())
        }

        if (rectF.left < 0) rectF.left = 0f
        if (rectF.top < 0) rectF.top = 0f
        if (rectF.right > owner.frameWidth) rectF.right = owner.frameWidth.toFloat()
        if (rectF.bottom > pageHeight) rectF.bottom = pageHeight.toFloat()

        return rectF
    }

    /**
     * True when there are no layers or when every layer reports empty.
     */
    override fun isEmpty(): Boolean {
        for (layerOwner in layers) {
            val layer = layerOwner.layer
            if (!layer.isEmpty()) {
                return false
            }
        }
        return true
    }

    /**
     * The parent and each layer get the same visible and overscroll rects; the buttons are updated
     * afterwards because the visible area may have moved.
     */
    override fun transform(rect: RectF, overScrollRect: RectF, i: Int) {
        super.transform(rect, overScrollRect, i)
        for (layerOwner in layers) layerOwner.layer.transform(rect, overScrollRect, i)
        updateNavigationButtons()
    }

    override fun onPageChanged(i: Int) {
    }

    override fun onPageCountChanged(i: Int) {
    }

    override fun onNoteEvent(noteRecorder: NoteRecorder?, noteEvent: NoteContent?) {
    }

    override fun onPaperChanged(paper: Paper) {
        updateNavigationButtons()
    }

    /**
     * Importing writes the thumbnail and returns its size as a Point, or (0,0) when no layer has
     * unselected content.
     */
    override suspend fun importNoteFromFile(noteItem: NoteItem, file: File): Any? {
        return saveThumbnail(noteItem as NoteContent, file)
    }

    override suspend fun loadNoteForHeader(header: Note.Header, state: SavedStateHandle) {
        super<AbstractNoteLayers>.loadNoteForHeader(header, state)
    }

    override suspend fun exportNoteToFile(note: NoteItem, file: File) {
    }

    override suspend fun deleteNote(note: NoteItem) {
    }

    override suspend fun loadNoteContent(note: NoteItem): Any? {
        return null
    }

    override suspend fun archiveNote(note: NoteItem): Any? {
        // A note on a PDF shares the PDF with its drawing over the pages
        layers.map { it.layer }.filterIsInstance<app.note.pdf.PdfController>().firstOrNull { it.pdfFile != null }?.let { return it.archiveNote(note) }
        // With no PDF controller holding a file, the drawing is saved as the share image and the
        // list of saved file names is returned.
        return saveShareImage(note as NoteContent?)
    }

    /**
     * Showing clears `limited` and sets `initialized` for any note type; hiding reverses both only
     * for a merged note, so other notes keep their gesture state while hidden.
     */
    override fun setVisible(visible: Boolean) {
        if (visible) {
            touchHandler.limited = false
            touchHandler.initialized = true
        } else {
            val noteViewModel = (findActivity((touchHandler.host as DrawLayerParent).owner.requireContext) as DrawNoteActivity).viewModel as NoteViewModel
            if (noteViewModel.noteType == NoteType.MERGEDNOTE) {
                touchHandler.limited = true
                touchHandler.initialized = false
            }
        }
        Log.d(LogTags.tag(), "singleFingerScroll:" + touchHandler.limited + " drawModeOn:" + touchHandler.initialized)
    }

    // Largest layer index, capped by the smallest layer position (never below the frame height)
    override fun getLayerIndex(): Int {
        // maxOf and minOf throw on an empty list, so at least one layer is needed here. Example:
        // indexes 3000 and 1200, positions 0 and 500, frame height 2200: the limit goes from 0 up
        // to 2200, and the result is 2200.
        val max = layers.maxOf { it.layer.getLayerIndex() }
        var limit = layers.minOf { it.layer.getPosition() }
        if (limit < owner.frameHeight) {
            limit = owner.frameHeight
        }
        return if (max > limit) limit else max
    }

    /** The content is in and the frame has its size: the page grows to fit the note. */
    override suspend fun onLayersAdded(content: NoteContent) {
        loadLayers(content, null)
    }

    /**
     * The needed height is the largest of the content's scaled height, the frame height and
     * getLayerIndex, e.g. 1800, 2200 and 3000 give 3000. If the page height differs, a
     * ScrollCoroutine gets the target and current sizes on the main dispatcher. segmentCreator
     * then receives the frame width and the page height as they stand afterwards.
     */
    suspend fun loadLayers(noteContent: NoteContent?, segmentCreator: (suspend (Int, Int) -> Unit)?) {
        var point: Point? = null
        if (noteContent != null) {
            point = noteContent.getScaledSize(
                owner.frameWidth, (pageHelper.parentLayer as DrawLayerParent).getLayerIndex()
            )
        }
        val width: Int = owner.frameWidth
        val desiredHeight = Math.max(point?.y ?: 0, Math.max(owner.frameHeight, getLayerIndex()))
        if (owner.frameWidth != width || pageHeight != desiredHeight) {
            // Wait until the frame reaches the desired size before loading
            Logger2.debug("DrawLayerParentImp", "load not start: wait for desire w/h")
            val frameWidth = owner.frameWidth
            val currentHeight = pageHeight
            withContext(Dispatchers.Main) {
                ScrollCoroutine(
                    this@DrawLayerParent,
                    width,
                    desiredHeight,
                    frameWidth,
                    currentHeight,
                    null
                ).invokeSuspend(Unit)
            }
        }

        segmentCreator?.invoke(owner.frameWidth, pageHeight)
    }

    /**
     * pageHelper proposes a scroll target for the direction and delta. If it equals the current
     * frame width and page height, nothing happens and the result is false; otherwise a
     * RectUpdateAction with the target, type and delta is applied to this parent, and the result
     * is true.
     */
    fun resizeCanvas(type: Int, forward: Boolean, delta: Int): Boolean {
        val frameWidth = owner.frameWidth
        val height = pageHeight
        val computeScrollTarget = pageHelper.computeScrollTarget(forward, delta)
        if (computeScrollTarget.x == frameWidth && computeScrollTarget.y == height) {
            return false
        }
        RectUpdateAction(computeScrollTarget.x, computeScrollTarget.y, type, delta).invoke(this)
        return true
    }

    /**
     * Returns an empty list once the activity has requested to finish. Otherwise it renders the
     * full page height as a share image, writes it to a .jpg file named from the DRAW prefix under
     * the note's path, and returns that one file name; noteContent must not be null.
     */
    suspend fun saveShareImage(noteContent: NoteContent?): Any? {
        if ((findActivity(owner.requireContext) as DrawNoteActivity).finishRequested) {
            return emptyList<String>()
        }
        val renderBitmap = renderBitmap(NoteCanvasContext.ShareImage, false)
        val file = File(NoteFileUtils.path(noteContent!!.header, NoteType.DRAW.prefix + ".jpg"))
        BitmapUtils.saveBitmap(renderBitmap, file)
        return listOf(file.name)
    }

    /**
     * Runs the interface's default import first. A thumbnail is written only if some layer is
     * neither empty nor selected, and the saved bitmap's size is returned.
     */
    suspend fun saveThumbnail(noteContent: NoteContent, file: File): Point {
        super<DrawLayerParent2>.importNoteFromFile(noteContent, file)
        val arrayList = layers.map { it.layer }
        var hasContent = false
        for (editLayer in arrayList) {
            if (!(editLayer.isEmpty() || editLayer.isSelected)) {
                hasContent = true
            }
        }
        if (hasContent) {
            var renderBitmap = renderBitmap(
                NoteCanvasContext.Thumbnail,
                true
            )
            // Crop to the drawn area, at least half as high as wide
            runCatching {
                val rectF = getRect()
                rectF.left = 0f
                rectF.right = renderBitmap.width.toFloat()
                // A negative inset grows the rect: for width 1080 and height 300 the inset is (300
                // − 540) / 2 = −120, so the rect becomes 540 high.
                if (rectF.height() < rectF.width() / 2.0f) {
                    val f = rectF.height()
                    rectF.inset(0.0f, (f - rectF.width() / 2.0f) / 2.0f)
                }
                // If createBitmap throws, for example because the rect reaches outside the render,
                // runCatching keeps the uncropped render, and that is what gets saved.
                renderBitmap = Bitmap.createBitmap(
                    renderBitmap,
                    rectF.left.toInt(),
                    rectF.top.toInt(),
                    rectF.width().toInt(),
                    rectF.height().toInt()
                )
            }
            BitmapUtils.saveBitmap(renderBitmap, file)
            return Point(renderBitmap.width, renderBitmap.height)
        }
        return Point(0, 0)
    }

    /**
     * Renders the non-empty layers over the paper. An unlimited canvas is fitted to everything
     * drawn; other notes are rendered at frame width, then scaled to the frame height.
     */
    fun renderBitmap(
        noteCanvasContext: NoteCanvasContext?,
        thumbnail: Boolean
    ): Bitmap {
        // Outside an unlimited canvas, the render is frame width wide and frame height high for a
        // thumbnail, otherwise page height high.
        var width: Int = owner.frameWidth
        var height: Int = if (thumbnail) owner.frameHeight else pageHeight
        
        val activity = findActivity(owner.requireContext) as DrawNoteActivity
        if ((activity.viewModel as NoteViewModel).noteType == NoteType.UNLIMITEDCANVAS) {
            val rectF: RectF
            // Starting the union at (0,0) means left and top never become positive, so abs below
            // gives how far content reaches past the origin.
            rectF = RectF(0.0f, 0.0f, canvasSize.x, canvasSize.y)
            val doodlePage = ((activity.viewModel as NoteViewModel).note as NoteContent?)?.doodle!!

            rectF.union(doodlePage.doodleDrawnRect)
            rectF.union(getRect())
            val stickyData = (((findActivity(owner.requireContext)!! as DrawNoteActivity)
                .viewModel as NoteViewModel).note as NoteContent?)?.sticky!!
            rectF.union(stickyData.stickyDrawnRect)
            var calculatedWidth = rectF.width().toInt()
            var calculatedHeight = rectF.height().toInt()
            // Each side of the drawn area is capped by the view model's viewModelId value before
            // the output size is chosen.
            val maxSize = (activity.viewModel as NoteViewModel).viewModelId
            if (calculatedWidth > maxSize) {
                calculatedWidth = maxSize
            }
            if (calculatedHeight > maxSize) {
                calculatedHeight = maxSize
            }
            if (thumbnail) {
                width = thumbWidth
                height = width
            } else {
                width = maxWidth
                if (calculatedWidth < width) {
                    width = calculatedWidth
                }
                height = maxHeight
                if (calculatedHeight < height) {
                    height = calculatedHeight
                }
            }
            var paperDrawable: Drawable? = null
            val backgroundLayer: BackgroundLayer? =
                AppUtils.findLayerByLevel<BackgroundLayer?>(this, 1)
            if (backgroundLayer != null) {
                val paper = backgroundLayer.paper
                if (paper != null) {
                    paperDrawable = Paper.createPaperDrawable(paper, owner.requireContext)
                }
            }

            paperDrawable!!.setBounds(0, 0, width, height)
            val createBitmap = Bitmap.createBitmap(
                width,
                height,
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(createBitmap)
            paperDrawable.draw(canvas)
            // The scales map the capped area onto the output. E.g. a 2160 × 1200 area exported
            // without thumbnail gives 1080 × 1200, so widthScale is 0.5 and heightScale is 1.
            val widthScale = width.toFloat() / calculatedWidth
            val heightScale = height.toFloat() / calculatedHeight
            // The translation is applied before the scale, so the offset is in output pixels and
            // content left of or above the origin moves into the bitmap.
            canvas.translate(abs(rectF.left) * widthScale, abs(rectF.top) * heightScale)
            canvas.scale(widthScale, heightScale)
            val arrayList = layers.map { it.layer }
            val arrayList2 = arrayList.filter { !it.isEmpty() }
            for (noteLayer2 in arrayList2) {
                noteLayer2.draw(canvas, noteCanvasContext)
            }
            return createBitmap
        }
        val createBitmap2 = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas2 = Canvas(createBitmap2)
        val arrayList3 = layers.map { it.layer }
        val arrayList4 = arrayList3.filter { !it.isEmpty() }
        for (noteLayer4 in arrayList4) {
            noteLayer4.draw(canvas2, noteCanvasContext)
        }
        // BitmapUtils scales the full render to the frame height before the paper is added.
        val bitmap = BitmapUtils.scaleToHeight(
            createBitmap2,
            owner.frameHeight
        )
        // A fresh bitmap of the scaled size and config gets the paper first and the render on top;
        // without a paper it holds only the render.
        val createBitmap3 = Bitmap.createBitmap(
            bitmap.width, bitmap.height,
            bitmap.config!!
        )
        val canvas3 = Canvas(createBitmap3)
        val backgroundLayer2: BackgroundLayer? =
            AppUtils.findLayerByLevel<BackgroundLayer?>(this, 1)
        val paper2 = backgroundLayer2?.paper
        if (backgroundLayer2 != null && paper2 != null) {
            val paperDrawable2 = Paper.createPaperDrawable(paper2, owner.requireContext)
            // The paper bounds use the scaled bitmap size, so the ruling lines up with the scaled
            // layers.
            paperDrawable2.setBounds(0, 0, bitmap.width, bitmap.height)
            paperDrawable2.draw(canvas3)
        }
        canvas3.drawBitmap(bitmap, 0.0f, 0.0f, null)
        return createBitmap3
    }

    /** The layers show their content again (after a scroll or a new page). */
    fun refreshLayers() {
        updateNavigationButtons()
        for (layerOwner in layers) {
            layerOwner.asView.invalidate()
        }
    }

    /**
     * All three buttons hide for an unlimited canvas or when the activity should finish its task.
     * Otherwise, page up shows unless the visible top is 0, and page down shows while the visible
     * bottom is above the page height. New page shows only when the bottom has reached pageHeight,
     * the page is shorter than getLayerIndex and pageHelper still has scroll room.
     */
    fun updateNavigationButtons() {
        val activity = findActivity(owner.requireContext) as DrawNoteActivity
        val noteType = (activity.viewModel as NoteViewModel).noteType
        val rectF: RectF = visibleRect
        if (noteType != NoteType.UNLIMITEDCANVAS && !activity.shouldFinishTask()) {
            pageUpButton.setVisibility(if (rectF.top != 0.0f) View.VISIBLE else View.GONE)
            pageDownButton.setVisibility(
                if (rectF.bottom < (touchHandler.host as DrawLayerParent).pageHeight) View.VISIBLE else View.GONE
            )
            val appCompatImageView = newPageButton
            var visibility = View.GONE
            if (rectF.bottom >= pageHeight) {
                val parentLayer = pageHelper.parentLayer
                if ((parentLayer as DrawLayerParent).pageHeight < parentLayer.getLayerIndex() && pageHelper.maxScroll > 0) {
                    visibility = View.VISIBLE
                }
            }
            appCompatImageView.setVisibility(visibility)
            return
        }
        pageUpButton.setVisibility(View.GONE)
        pageDownButton.setVisibility(View.GONE)
        newPageButton.setVisibility(View.GONE)
    }

    /**
     * Raises the view of every editable layer except the given one, in list order; the given
     * layer's view is not moved.
     */
    fun bringOtherLayersToFront(layer: DrawLayer) {
        for (layerOwner in layers) {
            val noteLayer = layerOwner.layer
            if (noteLayer != layer && noteLayer.isEditable) {
                noteLayer.owner.asView.bringToFront()
            }
        }
    }

    /**
     * Both menu containers are looked up on every access through the activity of the owner's
     * layer, so no view reference is held.
     */
    val aboveMenuContainer: ItemMenuCallback
        get() {
            val drawNote =
                findActivity(owner.layer.owner.requireContext)!! as DrawNoteActivity
            return drawNote.findViewById<View>(R.id.above_menu_container) as ItemMenuCallback
        }

    val bottomMenuContainer: ItemMenuCallback
        get() {
            val drawNote =
                findActivity(owner.layer.owner.requireContext)!! as DrawNoteActivity
            return drawNote.findViewById<View>(R.id.bottom_menu_container) as ItemMenuCallback
        }

    override fun isSelected(): Boolean = false

    // A recorded change goes to the layers, each of which applies what is its own.
    override fun applyAction(noteSegment: NoteSegment?) {
        for (layerOwner in layers) {
            layerOwner.layer.applyAction(noteSegment)
        }
    }

    /**
     * The flag is passed to each layer unchanged.
     */
    override fun applyTransform(noteSegment: NoteSegment?, z: Boolean) {
        for (layerOwner in layers) {
            layerOwner.layer.applyTransform(noteSegment, z)
        }
    }

    /** Layers are ordered by their type (the id they attach with). */
    override fun compareTo(other: Any?): Int = getLayerType().compareTo((other as NoteLayer).getLayerType())

    /** The parent is done with: it lets go of its layers (release). */
    override fun trigger() {
        release()
    }

    /** A new note in the editor: each layer lets go of the last note's content. */
    override fun reset() {
        for (layerOwner in layers) {
            layerOwner.layer.reset()
        }
    }

    // The parent draws and holds nothing of its own: its children (the layers' views) take the
    // touches, the selection and the saved state.
    override fun setSelected(selected: Boolean) {}

    override fun isEditable(): Boolean = false

    override fun getPosition(): Int = 0

    /**
     * Counts layers, not pixels.
     */
    override fun getSize(): Int = layers.size

    override fun onTouchEvent(event: MotionEvent?): Boolean = false

    override fun onSaveInstanceState(bundle: Bundle?) {}

    override fun onRestoreInstanceState(bundle: Bundle?) {}

    override fun onDestroy() {
        for (layerOwner in layers) {
            layerOwner.layer.onDestroy()
        }
    }

    /** The parent's rect is its layers' content rect ([getRect]). */
    override fun getLayerRect(): RectF = getRect()

    /** The parent's bounds are its layers': a union of its own is not kept. */
    override fun union(rectF: RectF?): SharedRects = this

    /** Waits until every expected layer has attached, as a load does. */
    suspend fun awaitReady() {
        // Polls every 10 ms, reading pendingLayerIds under pendingLock; there is no timeout, so it
        // returns only once no expected id is pending.
        while (synchronized(pendingLock) { pendingLayerIds.isNotEmpty() }) {
            kotlinx.coroutines.delay(10)
        }
    }

    // The layers whose owner views the containers hold: paper 1, doodle 2, stickies 4, the PDF's
    // pages 7, scroll bars 12 and the merged note's text 15. The layer 14 has no owner view, so
    // a load waiting on it would never end.
    override val supportedTypes: List<Int>
        get() = listOf(2, 4, 12, 7, 1, 15)
}
