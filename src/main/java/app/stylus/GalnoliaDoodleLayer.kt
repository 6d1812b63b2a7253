/*
 * Connects a doodle view to a pen engine and decides which touches reach it. The constructor
 * creates and opens the engine. createNoteEngine later takes the engine's touch, canvas and edit
 * operators and its data access, and many methods here do nothing until that has happened. Every
 * touch passes two filter passes in interceptDrawEvent, a passive-pen/finger tracker and then a
 * palm rejector, before the touch operator gets it. Erase and select gestures are also recorded as
 * DoodleSegments in the host's HistoryRecorder. Notes are loaded and saved as ent files through
 * the data access, and exported by rendering to a reused bitmap that goes through a temporary PNG.
 */
package app.stylus

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Point
import android.graphics.PointF
import android.graphics.RectF
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.MotionEvent
import android.view.Surface
import android.view.WindowManager
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.lifecycle.SavedStateHandle
import toolbar.EditMode
import app.ui.ToolbarItemType as ItemProperty
import com.motorola.stylus.DrawNoteActivity
import com.motorola.stylus.R
import com.motorola.stylus.note.Note.Header
import com.motorola.stylus.note.NoteSegment as NoteAction
import com.motorola.stylus.note.NoteContent
import com.motorola.stylus.note.NoteFileUtils as NoteFiles
import com.motorola.stylus.note.NoteItem
import com.motorola.stylus.note.HistoryRecorder
import com.motorola.stylus.note.NoteType
import app.stream.DoodleSegmentFactory
import com.motorola.stylus.note.NoteCanvasContext as RenderMode
import com.motorola.stylus.note.doodle.stroke.DoodleSegment
import com.motorola.stylus.views.GalnoliaDoodleView
import com.galnolia.penengine.sdk.data.IDataAccess
import com.galnolia.penengine.sdk.data.IDataAccessCallback
import com.galnolia.penengine.sdk.data.ListCurve
import com.galnolia.penengine.sdk.engine.IErrorListener
import com.galnolia.penengine.sdk.engine.INoteEngine
import com.galnolia.penengine.sdk.engine.VerifyInfo
import com.galnolia.penengine.sdk.engine.WriteEngine
import com.galnolia.penengine.sdk.operate.canvas.ICanvasOperateListener
import com.galnolia.penengine.sdk.operate.canvas.ICanvasOperator
import com.galnolia.penengine.sdk.operate.canvas.MixedMode
import com.galnolia.penengine.sdk.operate.canvas.ScaleInfo
import com.galnolia.penengine.sdk.operate.canvas.ScreenType
import com.galnolia.penengine.sdk.operate.edit.IEditOperator
import com.galnolia.penengine.sdk.operate.touch.DeleteProp
import com.galnolia.penengine.sdk.operate.touch.EraserMode
import com.galnolia.penengine.sdk.operate.touch.EraserType
import com.galnolia.penengine.sdk.operate.touch.ITouchOperator
import com.galnolia.penengine.sdk.operate.touch.LogUtil
import com.galnolia.penengine.sdk.operate.touch.OperatorMode
import com.galnolia.penengine.sdk.operate.touch.PenProp
import com.galnolia.penengine.sdk.operate.touch.ShapeRecognizeParams
import app.doodle.penItems as defaultPens
import app.doodle.DoodleViewCallback
import app.doodle.RenderedBitmap
import app.doodle.LineEraserRenderer
import app.doodle.JiixConverter
import app.doodle.DoodleController as BaseDoodleLayer
import app.doodle.ToolbarToggleItem as DoodleBottomItem
import app.doodle.EraserRenderer
import app.doodle.HighlighterRenderer
import app.doodle.LassoRenderer
import app.settings.NoteRecorder as PrefFlag
import app.doodle.Renderer as PenRenderer
import app.stream.DoodlePoint.create as touchPoint
import app.doodle.RendererInfo
import app.doodle3.DoodleState
import app.doodle3.ZoomPercentController
import app.draw.NoteViewModel
import com.motorola.stylus.note.doodle.stroke.DoodleSegment.`access$set` as copySegment
import app.draw.DrawLayerParent2 as LayerHost
import app.pen.touch.PenModeController as PalmRejector
import org.koin.core.component.get
import org.koin.core.context.GlobalContext
import app.pen.touch.PenTouchTracker as PenFingerTracker
import app.settings.Logger2 as PalmLogger
import app.paper.Paper
import pen.StylusDetector
import pen.StylusType
import app.colorpalette.ColorValue as PenColor
import ext.findActivity
import app.settings.SystemPropertiesMethods as SystemProps
import app.stylus.BitMasks as DeviceProperties
import java.io.File
import java.io.FileFilter
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Objects
import kotlin.math.abs

/**
 * As IDataAccessCallback this layer receives the engine's data events, but only after
 * createNoteEngine has registered it with setDataAccessListener.
 */
class GalnoliaDoodleLayer(
    doodleView: GalnoliaDoodleView,
    host: LayerHost
) : BaseDoodleLayer(doodleView, host), StylusDoodleTarget, DoodleViewCallback, IDataAccessCallback, ZoomPercentController {

    /**
     * Kept with the concrete view type so members such as getSelectEditView and setDoodleState can
     * be called without casts.
     */
    override val doodleView: GalnoliaDoodleView = doodleView

    /**
     * Backed by the preference key shown. It gates both filter passes in interceptDrawEvent and is
     * ANDed into the engine's passive-pen model in enablePalmRejection.
     */
    val palmRejectionEnabled by PrefFlag(
        "settings_palm_reject_feature_enabled", true, true
    )

    /**
     * Only ANDed with the caller's flag in enablePrediction, so prediction stays off while this
     * preference is off, whatever the caller asks.
     */
    private val predictionEnabled by PrefFlag(
        "galnolia_prediction_enabled", true, true
    )

    /**
     * The bottom bar's lasso item passes this renderer to onRendererChanged, which switches the
     * view to its select state.
     */
    val lassoRenderer = LassoRenderer(noteHost.requireContext)

    private val socManufacturer = SystemProps.get("ro.hardware.soc.manufacturer", "unknown")

    private val engineSettings: GalnoliaEngineSettings = get()

    /**
     * The three operators and dataAccess are assigned only in createNoteEngine. Many entry points
     * check ::x.isInitialized first, because touches and view callbacks can arrive before the
     * surface exists.
     */
    lateinit var touchOperator: ITouchOperator
    lateinit var canvasOperator: ICanvasOperator
    lateinit var editOperator: IEditOperator

    /**
     * Set in init and set to null again in onDispose after close. createNoteEngine returns early
     * when it is null, and loadNote and generateEntFromJiix use it after that.
     */
    private var noteEngine: INoteEngine? = null

    /**
     * Gives the ent file load and save, and contentRange, which exportBitmap uses for both the
     * render area and the output size.
     */
    lateinit var dataAccess: IDataAccess

    /**
     * The page size from setVisibleSize. exportBitmap divides by these values, so they stay 0
     * until the surface reports its size.
     */
    private var pageWidth: Float = 0f
    private var pageHeight: Float = 0f

    /**
     * Created in init and handed to WriteEngine.createNoteEngine. It is not read again here.
     */
    private lateinit var verifyInfo: VerifyInfo
    /**
     * Created by the first obtainPenProp and mutated on later calls, so every call returns this
     * same instance.
     */
    private var penProp: PenProp? = null
    /**
     * Reused in the same way by obtainDeleteProp.
     */
    private var eraserProp: DeleteProp? = null

    /**
     * The history segment for the erase or select gesture in progress. It is set on ACTION_DOWN
     * for tool types 3 and 4, extended on MOVE, finished on the final UP and removed on CANCEL,
     * and it is null between gestures.
     */
    private var currentSegment: DoodleSegment? = null
    /**
     * Allocated on the first export at half the display's real size (ARGB_4444) and then reused,
     * so later exports keep that size even if the display changes.
     */
    private var cachedBitmap: Bitmap? = null

    /**
     * Holds the pointer sets that both filter passes in interceptDrawEvent read and write. They
     * persist across calls, which is how a gesture's earlier events influence its later ones.
     */
    private val palmRejector = PalmRejector(this)
    private val lazyLayerA = lazy { GalnoliaMixedLayer(this, 0) }
    private val lazyLayerB = lazy { GalnoliaMixedLayer(this, 1) }

    /** The lasso's popups: the paste menu, and copy/delete of the selection. */
    @JvmField
    val menuPopup: Lazy<PopupWindow> = lazy(LassoPopupFactory(this, 0))
    @JvmField
    val contentPopup: Lazy<PopupWindow> = lazy(LassoPopupFactory(this, 1))

    /**
     * The rectangle from the previous onVisibleRectChanged. An unchanged new rectangle returns
     * early.
     */
    private val lastVisibleRect = RectF()
    /**
     * Set to the new rectangle on states 0 and 1, emptied on state 2 and passed as the first
     * rectangle to doScale. Nothing in this class grows it.
     */
    private val lastOverScrollRect = RectF()
    /**
     * Reports empty until createNoteEngine has run, and after that asks the canvas operator.
     */
    override fun isEmpty(): Boolean {
        if (::canvasOperator.isInitialized) {
            return canvasOperator.isEmpty
        }
        return true
    }

    /**
     * Filled the first time enableShapeRecognize needs it and reused afterwards, so any settings
     * made on it persist.
     */
    override var shapeRecognizeParams: ShapeRecognizeParams? = null
    override fun isBitmapLayer(): Boolean = false
    override fun onDataChange(type: Int) {
        LogUtil.d("GalnoliaDoodleLayer", "onDataChange:$type")
    }

    /**
     * Hops to the main thread with launchOnMain before touching the merge manager. An engine data
     * update cancels pending merge work only while merging is enabled.
     */
    override fun onDataUpdate(type: Int, curves: ListCurve?) {
        LogUtil.d("GalnoliaDoodleLayer", "onDataUpdate:$type curves:$curves")
        launchOnMain {
            if (mergeEnabled) {
                mergeManager().cancelPending()
            }
        }
    }

    override fun onDataSaved(success: Boolean) {
        LogUtil.d("GalnoliaDoodleLayer", "onDataSaved: ${if (success) "Success" else "Failed"}")
    }

    override fun onDataLoaded(success: Boolean) {
        LogUtil.d("GalnoliaDoodleLayer", "onDataLoaded ${if (success) "Success" else "Failed"}")
    }

    /**
     * Points the view at this layer, creates the engine with verifyInfo and an error listener
     * whose methods have empty bodies, and opens it. The operators are not taken here; that waits
     * for createNoteEngine.
     */
    init {
        // The view reaches its layer (DoodleLayerProvider) from here on.
        doodleView.layer = this
        // A local delegated property read once at construction. Changing the setting only affects
        // layers created later.
        val engineLogEnabled by PrefFlag("settings_engine_logs_enabled", false, false)
        LogUtil.d("GalnoliaDoodleLayer", " init ")
        val context: Context = GlobalContext.get().get()
        val path = context.getExternalFilesDir("verifyInfos")?.path
        verifyInfo = VerifyInfo()

        LogUtil.d("GalnoliaDoodleLayer", "createNoteEngine ")
        val context1: Context = GlobalContext.get().get()
        noteEngine = WriteEngine.createNoteEngine(
            context1,
            verifyInfo,
            object : IErrorListener { override fun onVerify(ret: Int, msg: String?) {}; override fun onError(errorType: Int, msg: String?) {} })
        // Opened right away. onDispose closes the engine and releases the reference.
        noteEngine?.open()
        if (engineLogEnabled) {
            noteEngine?.let {
                // The log directory is engine_logs/<yyyy_MM_dd> under the external cache. Each
                // layer gets a file named engineLog_ plus a millisecond timestamp, so layers
                // created on the same day share the folder but not the file.
                val startDirPath = "${GlobalContext.get().get<Context>().externalCacheDir?.path}/engine_logs${File.separator}${
                    SimpleDateFormat(
                        "yyyy_MM_dd",
                        Locale.getDefault(Locale.Category.FORMAT)
                    ).format(Date(System.currentTimeMillis()))
                }"
                val file = File(startDirPath)
                if (!file.exists()) {
                    file.mkdirs()
                }
                val filePath = "${startDirPath}${File.separator}engineLog_${
                    SimpleDateFormat(
                        "yyyy-MM-dd_HH-mm-ss-SSS",
                        Locale.getDefault(Locale.Category.FORMAT)
                    ).format(Date(System.currentTimeMillis()))
                }.txt"
                it.setLog(3, filePath)
            }
        }
    }


    /**
     * Runs two filter passes and then hands the event to the engine. Each pass returns true when
     * it drops the event, in which case the engine never sees it. event1 drives the filters and
     * the operator, while event2 only supplies the point recorded into currentSegment. When the
     * event reaches the engine, the result is true for tool types 3 and 4, and otherwise the
     * negation of the operator's result.
     */
    override fun interceptDrawEvent(event1: MotionEvent, event2: MotionEvent): Boolean {
        LogUtil.d("GalnoliaDoodleLayer", "interceptDrawEvent ")

        // Both passes run only while the palm setting is on and Koin's StylusDetector reports some
        // stylus type. Otherwise every event goes straight to the engine dispatch below.
        if (palmRejectionEnabled && GlobalContext.get().get<StylusDetector>().stylusType() != StylusType.NONE) {
            val palmRejector = palmRejector
            val tracker = palmRejector.penTracker
            // The first pass needs tracker.stylusEnabled and tracker.enabled false. enabled is set
            // true only around the re-dispatch in the MOVE branch, so a re-sent down event skips
            // this pass instead of being classified twice.
            val trackerEnabled = tracker.stylusEnabled

            // Step 1: Filter out gestures that are already being dispatched by one of the engines
            if (trackerEnabled && !tracker.enabled) {
                val action = event1.actionMasked
                val activePointerId = event1.getPointerId(event1.actionIndex)
                val count = event1.pointerCount

                if (FeatureFlags.isPalmRejectDebugEnabled()) {
                    PalmLogger.debug("a", "${MotionEvent.actionToString(event1.actionMasked)} count:${count} id:${activePointerId}" + " writingId:${tracker.activeId}")
                }
                // writeEvents maps each pointer id under watch to the number of MOVE events seen
                // since its down. pendingDownEvents keeps copies of down events so one can be
                // re-sent later.
                val writeEvents = tracker.pointerStates
                val pendingDownEvents = tracker.pendingEvents

                var isConsume = false

                when (action) {
                    // The first pointer of a gesture becomes the writer with a zero move count,
                    // unless isPalm marks it. MotionEvent.obtain copies the event because the
                    // framework reuses the original after dispatch. A palm is ignored and the
                    // event consumed.
                    MotionEvent.ACTION_DOWN -> {
                        tracker.trackPointerDown(event1, event1.actionIndex)
                        if (!PenFingerTracker.isPalm(event1)) {
                            pendingDownEvents.add(MotionEvent.obtain(event1))
                            writeEvents[activePointerId] = 0
                            tracker.activeId = activePointerId
                        } else {
                            tracker.activeId = -1
                            tracker.ignorePointer(activePointerId)
                            isConsume = true
                        }
                    }

                    // The last pointer is up, so every per-gesture set is cleared and the next
                    // gesture starts with no writer.
                    MotionEvent.ACTION_UP -> {
                        tracker.passivePenIds.clear()
                        tracker.fingerIds.clear()
                        tracker.ignoredIds.clear()
                        tracker.palmIds.clear()
                        writeEvents.clear()
                        pendingDownEvents.clear()
                        if (FeatureFlags.isPalmRejectDebugEnabled()) {
                            PalmLogger.debug("a", "resetPointerIds")
                        }
                        tracker.activeId = -1
                    }

                    // Each pointer in writeEvents is checked again on every MOVE until its counter
                    // passes 7. Trace: down sets 0; moves 1 to 8 raise it to 8; move 9 sees 8 > 7
                    // and removes the id. A pointer can therefore be reclassified on its first
                    // nine moves.
                    MotionEvent.ACTION_MOVE -> {
                        for (i in 0 until count) {
                            val id = event1.getPointerId(i)

                            if (writeEvents.containsKey(id)) {
                                val writeNum = writeEvents[id] ?: 0
                                val pressure =
                                    event1.getPressure(i) // 获取压力值，TYPE_TOOL_FINGER为指尖，TYPE_TOOL_STYLUS为笔
                                if (FeatureFlags.isPalmRejectDebugEnabled()) {
                                    PalmLogger.debug("a", " 压感：$pressure id:${event1.getPointerId(i)}")
                                }
                                // Pressure 0.5 with a finger tool type meets penRule, while 0.95
                                // or 0.3 does not. The tool type is read at event1.actionIndex and
                                // the pressure at index i.
                                val penRule =
                                    event1.getToolType(event1.actionIndex) == MotionEvent.TOOL_TYPE_FINGER && pressure >= 0.4f && pressure < 0.9
                                val fingerRule = PenFingerTracker.isPassivePen(event1, i)
                                // A pointer held as a passive pen that now meets penRule moves to
                                // fingerIds, and its counter and pending event are dropped. If it
                                // was the writer and exactly two pointers are down, the first
                                // pending POINTER_DOWN is re-sent through the layer with the first
                                // pass skipped.
                                if (penRule && tracker.passivePenIds.contains(id)) {
                                    if (tracker.activeId != -1 && tracker.activeId == id) {
                                        if (event1.pointerCount == 2) {
                                            val downPenEvent =
                                                pendingDownEvents.firstOrNull { it.actionMasked == MotionEvent.ACTION_POINTER_DOWN }

                                            if (downPenEvent != null) {
                                                if (FeatureFlags.isPalmRejectDebugEnabled()) {
                                                    PalmLogger.debug("a", "repeatCheck pen -> finger cancel write,repeat dispatch pointDown pointerId：$id")
                                                }
                                                tracker.activeId = -1
                                                tracker.ignorePointer(id)
                                                tracker.layer?.let {
                                                    tracker.enabled = true
                                                    it.interceptDrawEvent(downPenEvent, downPenEvent)
                                                    tracker.enabled = false
                                                }
                                            }
                                        } else {
                                            if (FeatureFlags.isPalmRejectDebugEnabled()) {
                                                PalmLogger.debug("a", "repeatCheck pen -> finger pointerId：$id count:$count")
                                            }
                                        }
                                    }
                                    tracker.fingerIds.add(id)
                                    tracker.passivePenIds.remove(id)
                                    writeEvents.remove(id)
                                    tracker.removePendingEvent(id)
                                } else if (fingerRule && tracker.fingerIds.contains(id)) {
                                    if (FeatureFlags.isPalmRejectDebugEnabled()) {
                                        PalmLogger.debug(
                                            "a", "repeatCheck finger -> pen pointerId：$id"
                                        )
                                    }
                                    tracker.passivePenIds.add(id)
                                    tracker.fingerIds.remove(id)
                                    writeEvents.remove(id)
                                    tracker.removePendingEvent(id)
                                } else if (writeNum <= 7) {
                                    writeEvents[id] = writeNum + 1
                                } else {
                                    writeEvents.remove(id)
                                }
                            }
                        }
                    }

                    // An id already ignored stays ignored and is consumed. Otherwise the pointer
                    // is recorded, and the choice of writer depends on whether one exists. With
                    // none and two pointers, a passive pen wins. A finger wins only against an
                    // already ignored pointer, and two fingers are both ignored. With three or
                    // more, the engine gets a CANCEL and only a passive pen may write.
                    MotionEvent.ACTION_POINTER_DOWN -> {
                        tracker.trackPointerDown(event1, event1.actionIndex)

                        if (tracker.ignoredIds.contains(activePointerId)) {
                            tracker.ignorePointer(activePointerId)
                            isConsume = true
                        } else {
                            // 首次落笔，则加入下笔手势集中
                            val downEvent = MotionEvent.obtain(event1)
                            pendingDownEvents.add(downEvent)
                            // 同时，加入书写ID手势集中
                            writeEvents[activePointerId] = 0
                            if (tracker.activeId == -1) {
                                if (count == 2 && !PenFingerTracker.isPalm(event1)) {
                                    if (tracker.passivePenIds.contains(
                                            activePointerId
                                        )
                                    ) {
                                        tracker.activeId = activePointerId
                                        // 判定笔下笔成功，则将指尖Id纳入消费集
                                        for (j in 0 until count) {
                                            val id = event1.getPointerId(j)
                                            if (id != activePointerId) {
                                                tracker.ignorePointer(id)
                                            }
                                        }
                                    } else if (tracker.fingerIds.contains(
                                            activePointerId
                                        )
                                    ) {
                                        for (j in 0 until count) {
                                            val id = event1.getPointerId(j)
                                            if (id != activePointerId) {
                                                if (tracker.ignoredIds.contains(event1.getPointerId(j))) {
                                                    tracker.activeId = activePointerId
                                                    tracker.ignorePointer(event1.getPointerId(j))
                                                    if (FeatureFlags.isPalmRejectDebugEnabled()) {
                                                        PalmLogger.debug("a", " writingId:${tracker.activeId}")
                                                    }
                                                } else if (tracker.fingerIds.contains(
                                                        event1.getPointerId(
                                                            j
                                                        )
                                                    )
                                                ) {
                                                    tracker.activeId = -1
                                                    tracker.ignorePointer(event1.getPointerId(j))
                                                    tracker.ignorePointer(activePointerId)
                                                }
                                            }
                                        }
                                    }
                                } else if (count >= 3) {
                                    // The CANCEL is a copy of this event with its action changed,
                                    // sent through the layer so the engine drops whatever stroke
                                    // it had.
                                    val cancelEvent = MotionEvent.obtain(event1)
                                    cancelEvent.action = MotionEvent.ACTION_CANCEL
                                    tracker.layer!!.interceptDrawEvent(
                                        cancelEvent, cancelEvent
                                    )
                                    for (j in 0 until count) {
                                        val id = event1.getPointerId(j)
                                        if (id != activePointerId) {
                                            tracker.ignorePointer(event1.getPointerId(j))
                                        }
                                    }
                                    tracker.activeId = -1
                                    if (!PenFingerTracker.isPassivePen(event1, event1.actionIndex)) {
                                        tracker.ignorePointer(activePointerId)
                                        isConsume = true
                                    } else {
                                        tracker.activeId = activePointerId
                                    }
                                }
                            } else {
                                // With a writer already set: a passive-pen writer keeps control. A
                                // finger writer loses to a new passive pen, which gets its stroke
                                // cancelled in the operator and its pointer set INVALID. Any other
                                // newcomer leaves no writer.
                                if (tracker.passivePenIds.contains(tracker.activeId)) {
                                    // 原则上，在消费手势集中，强制将当前手势消费-避免触控事件杂糅引起的"手掌下笔后，手指下笔无效"
                                    tracker.ignorePointer(activePointerId)
                                    isConsume = true
                                } else if (tracker.fingerIds.contains(
                                        tracker.activeId
                                    )
                                ) {
                                    if (PenFingerTracker.isPassivePen(event1, event1.actionIndex)) {
                                        val writingId = tracker.activeId
                                        tracker.layer!!.touchOperator.onCancel(writingId)
                                        tracker.layer!!.setOperatorMode(OperatorMode.INVALID, tracker.activeId)
                                        // 取消消费集该事件id
                                        tracker.ignorePointer(tracker.activeId)
                                        tracker.activeId = activePointerId
                                    } else {
                                        tracker.activeId = -1
                                    }
                                }
                            }
                        }
                    }

                    // Releases the lifted pointer, and if it was the writer, clears activeId so
                    // the next POINTER_DOWN can claim it.
                    MotionEvent.ACTION_POINTER_UP -> {
                        tracker.trackPointerUp(event1, event1.actionIndex)
                        if (tracker.palmIds.contains(activePointerId)) {
                            tracker.palmIds.remove(activePointerId)
                        }
                        if (tracker.activeId == activePointerId) {
                            tracker.activeId = -1
                        }
                    }

                    // A cancel lifts every pointer of the event at once and leaves no writer.
                    MotionEvent.ACTION_CANCEL -> {
                        for (i in 0 until count) {
                            tracker.trackPointerUp(event1, i)
                            val id = event1.getPointerId(i)
                            if (tracker.palmIds.contains(id)) {
                                tracker.palmIds.remove(id)
                            }
                        }
                        tracker.activeId = -1
                    }

                    else -> {}
                }

                if (FeatureFlags.isPalmRejectDebugEnabled()) {
                    PalmLogger.debug(
                        "a",
                        "${MotionEvent.actionToString(event1.actionMasked)} isConsume:$isConsume writingId:${tracker.activeId}"
                    )
                }

                // Consumed events return before the second pass and the engine, so neither sees
                // them.
                if (isConsume) {
                    return true
                }
            }

            // 第二步：判断掌误
            val action = event1.actionMasked
            val activePointerId = event1.getPointerId(event1.actionIndex)
            val count = event1.pointerCount
            if (FeatureFlags.isPalmRejectDebugEnabled()) {
                PalmLogger.debug("b", "${MotionEvent.actionToString(event1.actionMasked)} id:${activePointerId}")
            }
            // pointers maps accepted ids to the eventTime of their down, and ids lists them.
            // isDispatch starts false, so any case that does not set it drops the event.
            val pointers = palmRejector.pointerEvents
            val ids = palmRejector.activePointers
            var isDispatch = false
            when (action) {
                // 下笔
                MotionEvent.ACTION_DOWN -> {
                    // 单指下笔，清空所有手势
                    ids.clear()
                    ids.add(activePointerId)
                    pointers.clear()
                    pointers[activePointerId] = event1.eventTime
                    // Each newly accepted pointer goes through applyPointerMode, both here and
                    // when a later pointer is accepted on POINTER_DOWN.
                    palmRejector.applyPointerMode(activePointerId)
                    isDispatch = true
                }

                // Once initialized is set, the rest of the gesture is dropped. Otherwise the lift
                // is dispatched only if input is active. The flag is reset at the end either way,
                // so the next gesture is filtered afresh.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    if (!palmRejector.initialized) {
                        if (palmRejector.hasActiveInput()) {
                            // 第一时间清空集合
                            ids.clear()
                            pointers.clear()
                            isDispatch = true
                        } else {
                            palmRejector.pendingPointers.clear()
                        }
                    }
                    if (palmRejector.initialized) {
                        palmRejector.initialized = false
                    }
                }

                // A move is dispatched if any of its pointers is the accepted one. With stylus
                // tracking that means the tracker's activeId; without it, any id in ids.
                MotionEvent.ACTION_MOVE -> {
                    if (!palmRejector.initialized && palmRejector.hasActiveInput()) {
                        for (i in 0 until count) {
                            val id = event1.getPointerId(i)
                            if (if (tracker.stylusEnabled) tracker.activeId == id else ids.contains(id)) {
                                isDispatch = true
                            }
                        }
                    }
                }

                // A pointer that is already the accepted one joins ids and is dispatched even
                // while initialized is set. Anything else is judged only while initialized is
                // false.
                MotionEvent.ACTION_POINTER_DOWN -> {
                    palmRejector.pendingPointers.clear()
                    if (if (tracker.stylusEnabled) tracker.activeId == activePointerId else ids.contains(activePointerId)) {
                        if (!ids.contains(activePointerId)) {
                            ids.add(activePointerId)
                        }
                        pointers[activePointerId] = event1.eventTime
                        palmRejector.applyPointerMode(activePointerId)
                        isDispatch = true
                    } else if (!palmRejector.initialized) {
                        val layer = palmRejector.layer
                        // With exactly two touch pointers, each accepted pointer is judged by its
                        // age. Down at 1000 ms and a second finger at 1200 ms gives 200 ≤ 300, so
                        // its stroke is cancelled. At 1400 ms, 400 > 300 keeps it writing and the
                        // newcomer is made INVALID. If none survive, including when ids is empty,
                        // the gesture's ids become pending.
                        if (palmRejector.countTouchPointers(event1) == 2) {
                            var cancelAll = true
                            if (ids.size != 0) {
                                for (i in 0 until ids.size) {
                                    if (event1.eventTime - pointers[ids[i]]!! > 300L) {
                                        if (trackerEnabled) {
                                            tracker.activeId = ids[i]
                                        }
                                        layer.setOperatorMode(OperatorMode.INVALID, activePointerId)
                                        cancelAll = false
                                    } else {
                                        layer.touchOperator.onCancel(ids[i])
                                        layer.setOperatorMode(OperatorMode.INVALID, ids[i])
                                    }
                                }
                            }
                            if (cancelAll) {
                                ids.clear()
                                pointers.clear()
                                for (i in 0 until count) {
                                    palmRejector.pendingPointers.add(event1.getPointerId(i))
                                }
                            }
                        } else if (palmRejector.countTouchPointers(event1) >= 2) {
                            if (ids.size != 0) {
                                for (i in 0 until ids.size) {
                                    if (trackerEnabled) {
                                        tracker.activeId = ids[i]
                                    }
                                }
                                layer.setOperatorMode(OperatorMode.INVALID, activePointerId)
                            } else {
                                ids.clear()
                                pointers.clear()
                                palmRejector.pendingPointers.clear()
                                palmRejector.initialized = true
                            }
                        }
                    }
                }

                // A lift while input is active removes that pointer from the accepted set and is
                // dispatched so the engine ends its stroke. A lift with no active input only
                // clears the pending pointers.
                MotionEvent.ACTION_POINTER_UP -> {
                    if (!palmRejector.initialized) {
                        if (palmRejector.hasActiveInput()) {
                            if (ids.contains(activePointerId)) {
                                ids.remove(activePointerId)
                                pointers.remove(activePointerId)
                            }
                            isDispatch = true
                        } else {
                            palmRejector.pendingPointers.clear()
                        }
                    }
                }

                else -> {}
            }
            if (FeatureFlags.isPalmRejectDebugEnabled()) {
                PalmLogger.debug("b", "returning from onTouchEvent isDispatch $isDispatch interceptAll ${palmRejector.initialized}")
            }
            // The second pass drops every event it did not mark for dispatch. Returning true here
            // keeps it from the engine.
            if (!isDispatch) {
                return true
            }
        }

        // The tool type is read before dispatch and the current tool is read again at the return.
        // activeRenderer must be non-null by the time an event gets this far.
        val toolType = currentTool().toolType
        LogUtil.d("GalnoliaDoodleLayer", "onHandleEvent")
        val renderer = activeRenderer!!
        val actionMasked = event1.actionMasked
        val host = noteHost
        val handled: Boolean
        when (actionMasked) {
            // The operator gets the event first, and then event2's point is appended to the
            // recorded segment, if one exists.
            MotionEvent.ACTION_MOVE -> {
                handled = touchEvent(event1)
                currentSegment?.add(renderer, 0, touchPoint(event2.x, event2.y))
            }

            // A cancelled erase or select ends the recorder's stroke and removes the segment, so
            // the cancelled gesture leaves no history entry.
            MotionEvent.ACTION_CANCEL -> {
                handled = touchEvent(event1)
                if (currentSegment != null) {
                    (host.noteRecorder as HistoryRecorder).endStroke(false)
                }
                currentSegment?.let {
                    (host.noteRecorder as HistoryRecorder).removeSegment(it, false)
                    currentSegment = null
                }
            }

            // Only the final ACTION_UP closes the segment: the last point is added, the stroke
            // finished and the recorder notified. A POINTER_UP only reaches the operator.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_POINTER_UP -> {
                handled = touchEvent(event1)
                if (actionMasked == MotionEvent.ACTION_UP) {
                    currentSegment?.let {
                        it.add(renderer, 0, touchPoint(event2.x, event2.y))
                        (host.noteRecorder as HistoryRecorder).finishStroke()
                        (host.noteRecorder as HistoryRecorder).notifySegmentAdded(it)
                        currentSegment = null
                    }
                }
            }

            // The segment is given an identity matrix and an all-zero rectangle as its restricted
            // zone. It is added to the recorder before its first point, and the operator gets the
            // down after that.
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN -> {
                // Erasing and selecting strokes are also recorded as segments
                if (actionMasked == MotionEvent.ACTION_DOWN && (toolType == 3 || toolType == 4)) {
                    val rendererInfo = RendererInfo.of(renderer)
                    val matrix = Matrix()
                    val rect = RectF()
                    val segment = DoodleSegmentFactory.obtain()
                    segment.rendererInfo = rendererInfo
                    segment.lines = ArrayList()
                    segment.isBlank = false
                    val restrictedZone = segment.restrictedZone
                    restrictedZone.matrix.set(matrix)
                    restrictedZone.rect.set(rect)
                    (host.noteRecorder as HistoryRecorder).addSegment(segment)
                    segment.add(renderer, 0, touchPoint(event2.x, event2.y))
                    currentSegment = segment
                }
                handled = touchEvent(event1)
            }

            else -> handled = true
        }
        // For tool types 3 and 4 this is always true. For other tools it inverts the operator's
        // result, so an operator that returns true yields false.
        return if (currentTool().toolType != 3 && currentTool().toolType != 4) !handled else true
    }

    /**
     * Writes the engine's current data to an ent file at the given path. onSave and
     * saveNoteEntFile both call it.
     */
    private fun saveEntFile(path: String) {
        LogUtil.d("GalnoliaDoodleLayer", "saveEntFile $path")
        dataAccess.saveEntFile(path)
    }

    /**
     * Each private_pens entry is split on commas into a type, a size and a colour, and a field is
     * applied only when it is neither empty nor "null". Example: "5,12,null" selects pen type 5,
     * sets size 12 on that pen's renderer and leaves the colour alone. The type is applied first,
     * so the size reaches the newly selected pen. last_selected_pen is then selected, except that
     * one stored value is replaced when DeviceProperties.enabled is false.
     */
    override suspend fun restorePenState(header: Header, savedState: SavedStateHandle): Any? {
        val extra = header.extra
        if (extra != null) {
            val privatePens = extra.getList("private_pens")
            if (privatePens != null) {
                privatePens.forEach {
                    val penData =
                        it.toString().split(",").toTypedArray()
                    val configureType = penData[0]
                    if (penData[0].isNotEmpty() && penData[0] != "null") {
                        penManager.selectPen(configureType.toLong())
                    }
                    if (penData[1].isNotEmpty() && penData[1] != "null") {
                        val value = penData[1].toInt()
                        val penState = penManager.getRenderer(penManager.selectedPenType)
                        penState.size = value
                        penManager.onRendererChanged?.invoke(penState)
                    }
                    if (penData[2].isNotEmpty() && penData[2] != "null") {
                        val value = penData[2].toInt()
                        penManager.setColor(PenColor(value, false))
                    }
                }
            }
        }
        val extra1 = header.extra
        if (extra1 != null) {
            val lastSelectedPen = extra1.getPrimitiveExtra("last_selected_pen")
            if (lastSelectedPen != null) {
                if (!DeviceProperties.enabled && lastSelectedPen.toString().toLong() == 8796093022208L) {
                    penManager.selectPen(24189255811072L)
                } else {
                    penManager.selectPen(lastSelectedPen.toString().toLong())
                }
            }
        }

        return Unit
    }

    /**
     * Moves the pending DoodleSegments into the note's doodle. They are added to the segment list
     * before removeIf drops them from pending, so each is moved once. The width, height and drawn
     * rectangle are recorded after the move.
     */
    override suspend fun prepareSave(
        content: NoteItem
    ): Any? {
        val doodleNote = content as NoteContent
        if (doodleView.getSelectEditView().hasSelection()) {
            doodleView.getSelectEditView().clearSelection()
        }

        val draw1 = doodleNote.doodle
        val strokes: MutableList<DoodleSegment> = draw1.segments

        val strokePool = (noteHost.noteRecorder as HistoryRecorder).pending.segments.filterIsInstance<DoodleSegment>()
        strokes.addAll(strokePool)
        draw1.setWidth(contentWidth)
        draw1.setHeight(contentHeight)
        draw1.doodleDrawnRect.set(contentBounds())
        (noteHost.noteRecorder as HistoryRecorder).pending.segments.removeIf { it is DoodleSegment }
        return Unit
    }

    /**
     * Writes the ent file to extractedDir/doodlePath when both are set, then calls onNoteSaved
     * even if nothing was written.
     */
    override suspend fun onSave(
        content: NoteItem,
        file: File
    ): Any? {
        val doodleNote = content as NoteContent
        val extractPath = doodleNote.header.extractedDir
        extractPath?.let {
            val entName = doodleNote.doodle.doodlePath
            if (entName != null) {
                val exportPath = "${extractPath}${File.separator}${entName}"
                saveEntFile(exportPath)
            }
        }
        onNoteSaved(doodleNote)
        return Unit
    }

    override suspend fun onNoteUnload(content: NoteItem): Any? {
        return null
    }

    /**
     * Draws nothing in Draw mode or when the export returns null. Otherwise the bitmap is placed
     * at the content range's top-left corner.
     */
    override fun drawOnCanvas(
        canvas: Canvas,
        noteRenderMode: RenderMode
    ) {
        if (noteRenderMode != RenderMode.Draw) {
            exportBitmap()?.apply {
                canvas.drawBitmap(this.bitmap, rect.left, rect.top, null)
            }
        }
    }

    override fun contentBounds(): RectF {
        // The bounds are the union of the saved doodle bounds and every non-blank recorded
        // doodle segment (the shared history also holds the stickies' segments).
        val r = RectF()
        ((findActivity(noteHost.requireContext) as DrawNoteActivity).getNoteViewModel() as NoteViewModel).let {
            (it.note as NoteContent?)?.let { note ->
                note.doodle?.doodleDrawnRect?.let { rect ->
                    r.union(rect)
                }
            }
        }
        // Only the recorder's history.done list is read here. Segments still in pending do not
        // widen the bounds.
        val strokes = (noteHost.noteRecorder as HistoryRecorder).history.done
        for (stroke in strokes) {
            if (stroke is DoodleSegment && !stroke.isBlank) {
                r.union(stroke.rect)
            }
        }
        return r
    }


    /**
     * Ignored until the operators exist. An eraser switches the engine to eraser mode with fresh
     * delete props. The lasso only changes the view's state. Every other renderer switches the
     * engine to write mode with fresh pen props.
     */
    override fun onRendererChanged(tool: PenRenderer) {
        if (!::touchOperator.isInitialized) {
            return
        }
        if (tool is EraserRenderer) {
            doodleView.setDoodleState(DoodleState.ERASER_STATE)
            touchOperator.setEraserMode(obtainDeleteProp())
        } else if (tool is LassoRenderer) {
            doodleView.setDoodleState(DoodleState.SELECT_STATE)
        } else  {
            doodleView.setDoodleState(DoodleState.WRITE_STATE)
            touchOperator.setWriteMode(obtainPenProp())
        }
    }

    /**
     * outState is not written. The note's ent file is saved in the background to the note's
     * current path.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        launchInBackground {
            saveNoteEntFile(this@GalnoliaDoodleLayer)
        }
    }

    /**
     * The engine is closed and released first. runCatching swallows any failure while finding the
     * activity or removing the lifecycle callback, so the later cleanup still runs. The removal
     * holds the lock on layerCallbacks.
     */
    override fun onDispose() {
        LogUtil.d("GalnoliaDoodleLayer", " onDispose ")
        noteEngine?.close()
        noteEngine = null
        runCatching {
            val activity = findActivity(noteHost.requireContext)!! as DrawNoteActivity
            val callback = lifecycleCallback
            synchronized(activity.layerCallbacks) {
                activity.layerCallbacks.remove(callback)
            }
            activity.unregisterActivityLifecycleCallbacks(callback)
        }
        floatingTipDialog?.dismiss()
        layerResource.close()
        mergeManager().release()
        penManager.onRendererChanged = null
        penManager.renderers.clear()
    }

    /**
     * Clears any selection and sets the new background. A pen whose opaque colour matches the
     * background is then swapped: on black (-16777216) a colour of 0x80000000 becomes black once
     * forced opaque, so it turns white (-1). The same check runs on every renderer.
     */
    override fun onPaperChanged(paper: Paper) {
        if (doodleView.getSelectEditView().hasSelection()) {
            doodleView.getSelectEditView().clearSelection()
        }
        doodleView.background = Paper.createPaperDrawable(paper, doodleView.context)
        penManager.paperStyle = paper
        val colors = paper.color
        val backgroundColor = if (paper.isDark) colors.darkColour else colors.lightColour
        // Black and white pens are swapped so they stay visible on the new paper
        if (backgroundColor == -16777216 && ColorUtils.setAlphaComponent(penManager.currentColor().color, 255) == -16777216) {
            penManager.setColor(PenColor(-1, false))
        } else if (backgroundColor == -1 && ColorUtils.setAlphaComponent(penManager.currentColor().color, 255) == -1) {
            penManager.setColor(PenColor(-16777216, false))
        }
        val renderers = penManager.renderers
        for (renderer in renderers.values) {
            if (backgroundColor == -16777216 && ColorUtils.setAlphaComponent(renderer.color(), 255) == -16777216) {
                renderer.setColor(-1, false)
            } else if (backgroundColor == -1 && ColorUtils.setAlphaComponent(renderer.color(), 255) == -1) {
                renderer.setColor(-16777216, false)
            }
        }
        // Default pens are judged by their base colour and paper.isDark rather than by the
        // background colour. On dark paper a black base becomes white, and on light paper a white
        // base becomes black.
        for (pen in defaultPens(true)) {
            val renderer = renderers[pen.type]
            if (paper.isDark) {
                if (renderer != null && renderer.baseColor == -16777216) {
                    renderer.setColor(-1, false)
                }
            } else if (renderer != null && renderer.baseColor == -1) {
                renderer.setColor(-16777216, false)
            }
        }
    }

    /**
     * For an unlimited canvas with a successful export, only the doodle's width and height are
     * set, and that size is returned. Otherwise the bitmap and its rectangle are stored and an
     * empty Point is returned. A failed unlimited export exports again on the second path.
     */
    override suspend fun measureContent(content: NoteItem, lastState: File): Any? {
        val noteContent = content as NoteContent
        if (((findActivity(noteHost.requireContext) as DrawNoteActivity).getNoteViewModel() as NoteViewModel).noteType == NoteType.UNLIMITEDCANVAS) {
            val p = exportBitmap()
            if (p != null) {
                noteContent.doodle.setWidth(p.rect.width().toInt())
                noteContent.doodle.setHeight(p.rect.height().toInt())
                return Point(p.rect.width().toInt(), p.rect.height().toInt())
            }
        }
        val p = exportBitmap()
        if (p != null) {
            noteContent.doodle.setDoodleBitmapRect(p.rect)
            noteContent.doodle.bitmap = p.bitmap
        }
        return Point()
    }

    override suspend fun onNoteLoaded(
        content: NoteItem,
        mapping: SavedStateHandle
    ): Any? {
        return loadNote(content as NoteContent, mapping)
    }

    /**
     * Same rule as isEmpty: blank until the canvas operator exists.
     */
    override fun isBlank(): Boolean {
        if (::canvasOperator.isInitialized) {
            return canvasOperator.isEmpty
        }
        return true
    }

    /**
     * Clears any selection first, then delegates to the engine's editOperator. cm is not read.
     */
    override fun redo(cm: NoteAction) {
        if (doodleView.getSelectEditView().hasSelection()) {
            doodleView.getSelectEditView().clearSelection()
        }
        if (::editOperator.isInitialized) editOperator.redo()
    }

    /**
     * Like redo: the engine's edit operator does the work, and neither cm nor record is read.
     */
    override fun undo(cm: NoteAction, record: Boolean) {
        if (doodleView.getSelectEditView().hasSelection()) {
            doodleView.getSelectEditView().clearSelection()
        }
        if (::editOperator.isInitialized) editOperator.undo()
    }

    /**
     * The lasso comes first, followed by pen, eraser and palette. Its tip string is used only when
     * the support_v6_p1_features resource is false; otherwise the tip is 0.
     */
    override fun bottomItems(): List<Any> {
        val tip =
            if (!GlobalContext.get().get<Context>().resources.getBoolean(R.bool.support_v6_p1_features)) R.string.tip_bottom_item_lasso else 0

        val lasso = DoodleBottomItem(
            R.drawable.ic_bottom_item_lasso,
            3,
            tip,
            { onRendererChanged(lassoRenderer) },
            ItemProperty.Focusable,
            1
        )
        lasso.mode = EditMode.DRAW
        val items = mutableListOf<Any>()
        items.add(lasso)
        items.addAll(arrayOf(penBottomItem, eraserBottomItem, paletteBottomItem))
        return items
    }

    /**
     * Only clears any selection. Returning false always leaves the back press to the caller.
     */
    override fun onBack(): Boolean {
        if (doodleView.getSelectEditView().hasSelection()) {
            doodleView.getSelectEditView().clearSelection()
        }
        return false
    }

    /**
     * Picks the ent file to load. A path saved in the state handle comes first, then the note's
     * doodlePath if it ends in "ent", and otherwise a new timestamped name. liveName is read
     * before any Jiix conversion, so after a successful conversion destFile is a fresh timestamped
     * file. That file does not exist, so the converted entFile is what gets loaded.
     */
    suspend fun loadNote(content: NoteContent, savedState: SavedStateHandle): Any? {
        val draw = content.doodle
        val lastLoadPath = savedState.get<String>("last_opened_doodle_path")
        val liveName = draw.doodlePath
        val isEntFormat = liveName != null && liveName.endsWith("ent")
        var entFile = content.doodle.doodlePath
        if (!isEntFormat && ((findActivity(noteHost.requireContext) as DrawNoteActivity).getNoteViewModel() as NoteViewModel).convertsJiix) {
            val didLoad = generateEntFromJiix(content)
            if (didLoad) {
                entFile = content.doodle.doodlePath
                LogUtil.d("GalnoliaDoodleLayer", "onNoteLoaded: entFile:${entFile} size:${File(entFile!!).totalSpace}")
            }
        }

        val destFile = if (!lastLoadPath.isNullOrEmpty()) {
            // 读取对应的ent
            File(lastLoadPath)
        } else if (!liveName.isNullOrEmpty() && isEntFormat) {
            File(NoteFiles.resolveFilePath(content, liveName))
        } else {
            File(NoteFiles.resolveFilePath(content, System.currentTimeMillis().toString() + ".ent"))
        }

        if (content.doodle.doodlePath == null) {
            content.doodle.setDoodlePath(destFile.name)
        }

        // The successfully loaded path is stored back into savedState, so a later reload opens the
        // same file. A load that throws is only printed, and loading still finishes.
        if (!destFile.exists() && destFile.absolutePath != lastLoadPath) {
            try {
                loadEntFile(NoteFiles.resolveFilePath(content, entFile!!))
                savedState.set("last_opened_doodle_path", NoteFiles.resolveFilePath(content, entFile))
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        } else {
            try {
                loadEntFile(destFile.absolutePath)
                savedState.set("last_opened_doodle_path", destFile.absolutePath)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
        // Waits for the engine to go idle before telling the selection view that loading is
        // finished.
        noteEngine?.waitForIdle(0)
        launchOnMain {
            doodleView.getSelectEditView().getIsLoadFinished().emit(true)
        }
        return Unit
    }

    /**
     * The scaleState values are compared as given. States 0 and 1 reset both stored rectangles.
     * State 2 empties the union and asks the canvas for updateScale. An unchanged rectangle
     * returns before any merge refresh. States 3, 4 and 5 call doScale from the stored union to
     * the new rectangle, and every state that gets this far stores the new rectangle.
     */
    override fun onVisibleRectChanged(oriRect: RectF, newRect: RectF, scaleState: Int) {
        LogUtil.d("GalnoliaDoodleLayer", " enter onVisibleRectChanged $oriRect")
        super.onVisibleRectChanged(oriRect, newRect, scaleState)
        if (!::canvasOperator.isInitialized) {
            LogUtil.d("GalnoliaDoodleLayer", "onVisibleRectChanged(): Error: canvasOperator not initialized")
            return
        }
        // Track last visible and overscroll rectangles, to track changes in pinch state etc
        val visible: RectF = lastVisibleRect
        val visibleUnion: RectF = lastOverScrollRect
        if (scaleState == 0 || scaleState == 1) {
            // Initialize stored state
            visible.set(newRect)
            visibleUnion.set(newRect)
            return
        }

        if (scaleState == 2) {
            visibleUnion.setEmpty()
            canvasOperator.updateScale()
            return
        }

        if (visible == newRect) {
            return
        }

        if (mergeEnabled) {
            val mergeManager = mergeManager()
            mergeManager.cancelPending()
            val page = mergeManager.pageCache
            page.refresh()
        }

        if (scaleState == 3 || scaleState == 4 || scaleState == 5) {
            // Reposition engine state
            canvasOperator.doScale(visibleUnion, newRect)
        }

        visible.set(newRect)
    }

    /**
     * Takes the first .jiix entry that listFiles returns, in no guaranteed order. It converts that
     * file with the engine into a new timestamped .ent file, and on success points doodlePath at
     * it. noteEngine must not be null here.
     */
    suspend fun generateEntFromJiix(content: NoteContent): Boolean {
        val jiix = File(content.header.extractedDir).listFiles(FileFilter {
            it.name.endsWith(".jiix")
        })?.getOrNull(0)
        LogUtil.d("GalnoliaDoodleLayer", "generateEntFromJiix: jiix:${jiix?.absolutePath}")
        if (jiix == null || !jiix.exists()) {
            return false
        }
        val manager = JiixConverter(noteHost.requireContext.applicationContext, noteEngine!!)
        val note = NoteFiles.resolveFilePath(content, System.currentTimeMillis().toString() + ".ent")
        val did = manager.convert(Uri.fromFile(jiix), File(note).absolutePath)
        return if (did) {
            content.doodle.setDoodlePath(File(note).name)
            true
        } else {
            false
        }
    }


    /**
     * The colour is forced opaque, so a tool colour of 0x40FF0000 becomes 0xFFFF0000. Any
     * transparency is carried by penAlpha instead: 95 for a highlighter and 100 for everything
     * else.
     */
    fun obtainPenProp(): PenProp {
        val penType = PenRenderUtils.penTypeOf(currentTool()).value
        val penColor = ColorUtils.setAlphaComponent(currentTool().color(), 255)
        val penSize = PenRenderUtils.sizeOf(currentTool(), noteHost.requireContext)
        val penAlpha = if (currentTool() is HighlighterRenderer) 95 else 100
        if (this.penProp == null) {
            this.penProp = PenProp(penType, penColor, penSize, penAlpha)
        } else {
            this.penProp!!.penType = penType
            this.penProp!!.penColor = penColor
            this.penProp!!.penSize = penSize
            this.penProp!!.penAlpha = penAlpha
        }
        return this.penProp!!
    }

    /**
     * Both the radius and the size come from sizes[1]: with 20 there, the radius is 20 and the
     * size (20, 20). Line mode is used for a LineEraserRenderer and point mode otherwise, always
     * with a circle shape.
     */
    fun obtainDeleteProp(): DeleteProp {
        var eraserMode: EraserMode = EraserMode.PointMode
        var eraserType: EraserType = EraserType.CIRCLE
        var size: Float = currentTool().sizes[1]
        var eraserSize: PointF = PointF(currentTool().sizes[1], currentTool().sizes[1])
        val toolState = currentTool()
        if (toolState is LineEraserRenderer) {
            eraserMode = EraserMode.LineMode
        } else {
            eraserMode = EraserMode.PointMode
        }
        if (this.eraserProp == null) {
            this.eraserProp = DeleteProp(eraserMode, eraserType, size, eraserSize)
        } else {
            this.eraserProp!!.setEraserMode(eraserMode)
            this.eraserProp!!.setEraserType(eraserType)
            this.eraserProp!!.setEraserRadius(currentTool().sizes[1])
            this.eraserProp!!.setEraserSize(PointF(currentTool().sizes[1], currentTool().sizes[1]))
        }

        return this.eraserProp!!
    }

    /**
     * Used by the filters in interceptDrawEvent to make a single pointer INVALID. It needs the
     * touch operator to exist.
     */
    fun setOperatorMode(mode: OperatorMode, pointerId: Int) {
        touchOperator.setOperatorMode(mode, pointerId)
    }

    /**
     * Refreshes the mode before every event for tool type 3 (eraser props) and type 1 (pen props),
     * so a size or colour change during a gesture applies immediately. Other tool types keep the
     * operator's current mode.
     */
    private fun touchEvent(
        motion: MotionEvent
    ): Boolean {
        LogUtil.d(
            "GalnoliaDoodleLayer",
            " touchEvent event action is ${motion.actionMasked} and ${motion.pointerCount}"
        )
        if (currentTool().toolType == 3) {
            touchOperator.setEraserMode(obtainDeleteProp())
        } else if (currentTool().toolType == 1) {
            touchOperator.setWriteMode(obtainPenProp())
        }

        return touchOperator.onTouchEvent(
            motion
        )
    }

    /**
     * Loads an ent file into the engine. loadNote calls it inside a catch, so a failed load does
     * not escape.
     */
    private fun loadEntFile(path: String) {
        LogUtil.d("GalnoliaDoodleLayer", "loadEntFile $path")
        dataAccess.loadEntFile(path)
    }

    /**
     * Maps segments from view coordinates to content coordinates. With contentWidth 2000 and a
     * visible rectangle 1000 wide at (100, 50), the scale is 2, dx is 200 and dy is 100. The
     * transform and the commit apply to a segment obtained from the factory, not to the list's own
     * object.
     */
    override suspend fun commitSegmentsToBackground(segments: List<*>) {
        var scale = 1F
        var dx = 0F
        var dy = 0F
        scale = contentWidth / visibleRect.width()
        dx = visibleRect.left * scale
        dy = visibleRect.top * scale

        for (segment: DoodleSegment in segments as List<DoodleSegment>) {
            if (FeatureFlags.isPalmRejectDebugEnabled()) {
                LogUtil.d(
                    "GalnoliaDoodleLayer",
                    "onCommitToBackground draw: ${segment}}"
                )
            }
            val obtain = DoodleSegmentFactory.obtain().also { copySegment(it, segment) }
            obtain.viewPortTransform(scale, dx.toInt(), dy.toInt())
            withEngineContext {
                onCommitToBackground(obtain)
            }
        }

    }

    /**
     * Null until the canvas operator exists. exportBitmap then treats both offsets as 0.
     */
    private fun getCanvasScaleInfo(): ScaleInfo? {
        if (!::canvasOperator.isInitialized) {
            LogUtil.d("GalnoliaDoodleLayer", "getCanvasScaleInfo(): Error: canvasOperator not initialized")
            return null
        }
        return canvasOperator.canvasScaleInfo
    }

    /**
     * Renders the doodle content into a bitmap and returns it, scaled to the content size,
     * together with the content range.
     */
    private fun exportBitmap(): RenderedBitmap? {
        val host = noteHost
        val externalCacheDir: File? = host.requireContext.externalCacheDir
        val bitmapFile = File(externalCacheDir, "galnolia_doodle_tmp.png")
        bitmapFile.delete()
        val appMainContext = host.requireContext
        val point = Point()
        val appMainWindow = ContextCompat.getSystemService(appMainContext, WindowManager::class.java)!!
        appMainWindow.defaultDisplay.getRealSize(point)
        var width: Int = point.x / 2
        var height: Int = point.y / 2
        if (cachedBitmap == null) {
            if (width <= 0 || height <= 0) {
                return null
            }
            cachedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444)
        }
        var bitmap: Bitmap? = cachedBitmap
        val path = bitmapFile.absolutePath
        val contentBounds = dataAccess.contentRange
        LogUtil.d("GalnoliaDoodleLayer", "rendToBitmap contentRange:$contentBounds")
        if (bitmap != null && !bitmap.isRecycled && !TextUtils.isEmpty(path) && contentBounds != null) {
            // Empty content: the whole page is rendered into the whole bitmap.
            if (contentBounds.isEmpty) {
                val size1 = RectF(0F, 0F, pageWidth, pageHeight)
                val size2 = RectF()

                size2.set(0F, 0F, bitmap.width.toFloat(), bitmap.height.toFloat())

                LogUtil.d("GalnoliaDoodleLayer", "rendToBitmap rendToBitmap start")
                canvasOperator.rendToBitmap(
                    bitmap,
                    size1,
                    size2,
                    MixedMode.Displace,
                    true
                )
            } else {
                var targetWidth = bitmap.width.toFloat()
                var targetHeight = bitmap.height.toFloat()
                val canvasScaleInfo: ScaleInfo? = getCanvasScaleInfo()
                if (canvasScaleInfo != null) {
                    canvasScaleInfo.scale = getCanvasScaleInfo()?.scale!!
                }

                var x = contentBounds.left + (canvasScaleInfo?.offsetX ?: 0f)
                var y = contentBounds.top + (canvasScaleInfo?.offsetY ?: 0f)
                var x1 = contentBounds.right + (canvasScaleInfo?.offsetX ?: 0f)
                var y1 = contentBounds.bottom + (canvasScaleInfo?.offsetY ?: 0f)

                // srcRect is the area of the bitmap that receives the content. It sits in the same
                // argument position as the full-bitmap rectangle in the empty case.
                val srcRect = RectF()

                // Content outside the page is fitted and centered in the bitmap
                if (x < 0 || y < 0 || x1 > pageWidth || y1 > pageHeight) {
                    val exportWidth = abs(x1 - x)
                    val exportHeight = abs(y1 - y)
                    val ratioWidth = targetWidth / exportWidth
                    val ratioHeight = targetHeight / exportHeight
                    val i = minOf(ratioWidth, ratioHeight)
                    if (ratioWidth <= ratioHeight) {
                        x = 0F
                        y = (targetHeight / 2) - (i * exportHeight) / 2
                        targetHeight = y + i * exportHeight
                    } else {
                        x = (targetWidth / 2) - (i * exportWidth) / 2
                        y = 0F
                        targetWidth = x + i * exportWidth
                    }
                    srcRect.set(x, y, targetWidth, targetHeight)
                } else {
                    // Proportional example: the same bitmap and page with content at 108..540 ×
                    // 234..1170 gives (54, 117, 270, 585).
                    srcRect.set(
                        (x / pageWidth) * targetWidth,
                        (y / pageHeight) * targetHeight,
                        (x1 / pageWidth) * targetWidth,
                        (y1 / pageHeight) * targetHeight
                    )
                }

                // This renders the portion of the page that has the mark on it.
                canvasOperator.rendToBitmap(
                    bitmap,
                    contentBounds,
                    srcRect,
                    MixedMode.Displace,
                    true
                )
            }

            val file = File(path)
            if (Objects.requireNonNull(file.parentFile).exists()) file.parentFile?.mkdirs()
            val parent = file.parentFile
            if (parent != null) {
                val path1 = parent.absolutePath
                val fileName = file.name
                if (!bitmap.isRecycled) {
                    val dirs = File(path1)
                    if (dirs.mkdirs()) {
                        Log.d("BitmapUtil", path1 + " dir is already exist")
                    }
                    val myFile = File(dirs, fileName)
                    try {
                        val out1 = FileOutputStream(myFile)
                        // PNG is lossless, and Android ignores the quality value of 70 for it.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 70, out1);
                        out1.flush();
                        out1.close();
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                    myFile.absolutePath
                }
            }
        } else {
            LogUtil.d(
                "GalnoliaDoodleLayer",
                "exportBitmap() unexpected - unable to generate Bitmap"
            )
        }

        // The output size follows the content range. For an unlimited canvas each side is capped
        // at maxCanvasSize: 4096 with a 5000×3000 range gives 4096×3000. With a null or empty
        // range, the half-display size is kept.
        val contentRange = dataAccess.contentRange
        if (contentRange != null && !contentRange.isEmpty) {
            val viewModel = (findActivity(host.requireContext) as DrawNoteActivity).getNoteViewModel() as NoteViewModel
            val rangeWidth = contentRange.width().toInt()
            val maxSize = viewModel.maxCanvasSize
            width = if (maxSize <= rangeWidth && viewModel.noteType == NoteType.UNLIMITEDCANVAS) {
                maxSize
            } else {
                contentRange.width().toInt()
            }
            height = if (maxSize > contentRange.height().toInt() || viewModel.noteType != NoteType.UNLIMITEDCANVAS) {
                contentRange.height().toInt()
            } else {
                maxSize
            }
        }

        val initialBitmap = BitmapFactory.decodeFile(bitmapFile.absolutePath)
        if (initialBitmap == null) {
            bitmapFile.delete()
            return null
        }
        val scaledBitmap = Bitmap.createScaledBitmap(initialBitmap, width, height, true)
        val results = if (contentRange != null) RenderedBitmap(scaledBitmap, contentRange) else null
        (bitmapFile).delete()
        return results
    }

    /**
     * A touch on the engine's surface: the surface takes every touch it gets, so its strokes go on.
     * The engine takes it once its surface gave the layer the operators; the touch trails (palm
     * filter, auto shape) take it too and commit the stroke to the note.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // touchGuard gets every event, even before the operators exist and even when
        // interceptDrawEvent drops it, because that method's result is not used here.
        if (::touchOperator.isInitialized) interceptDrawEvent(event, event)
        touchGuard().handleTouchEvent(event)
        return true
    }

    /** The surface has come: the layer takes the engine's operators and hears its data. */
    fun createNoteEngine() {
        val engine = noteEngine ?: return
        // Must run before any operator-dependent call has an effect. The data listener is
        // registered last, once dataAccess is assigned.
        touchOperator = engine.touchOperator
        canvasOperator = engine.canvasOperator
        editOperator = engine.editOperator
        dataAccess = engine.dataAccess
        dataAccess.setDataAccessListener(this)
    }

    fun setScreenType(type: ScreenType) {
        if (::canvasOperator.isInitialized) canvasOperator.setScreenType(type, 1)
    }

    fun setWindow(surface: Surface?) {
        if (::canvasOperator.isInitialized) canvasOperator.setWindow(surface)
    }

    fun setCanvasCallback(listener: ICanvasOperateListener?) {
        if (::canvasOperator.isInitialized) canvasOperator.setCanvasOperateListener(listener)
    }

    /** The page is the surface's size. */
    fun setVisibleSize(width: Float, height: Float) {
        // The page size is stored even before the canvas operator exists, so exportBitmap has it
        // either way.
        pageWidth = width
        pageHeight = height
        if (::canvasOperator.isInitialized) canvasOperator.setVisibleSize(width, height)
    }

    /** The engine writes or erases; the lasso's touches go to the selection, so the engine takes none. */
    fun setInteractionMode(state: DoodleState) {
        if (!::touchOperator.isInitialized) return
        touchOperator.setOperatorMode(
            when (state) {
                DoodleState.WRITE_STATE -> OperatorMode.WRITE_MODE
                DoodleState.ERASER_STATE -> OperatorMode.ERASER_MODE
                DoodleState.SELECT_STATE -> OperatorMode.INVALID
            }
        )
    }

    /** The engine predicts the next points of a stroke while the prediction setting is on. */
    fun enablePrediction(enable: Boolean) {
        if (::touchOperator.isInitialized) touchOperator.enableEstimate(enable && predictionEnabled)
    }

    /** The engine tells a passive pen from fingers while the palm rejection setting is on. */
    fun enablePalmRejection(enable: Boolean) {
        if (::touchOperator.isInitialized) touchOperator.enablePassivePenRecognitionModel(enable && palmRejectionEnabled)
    }

    fun enableShapeRecognize(enable: Boolean) {
        if (!::touchOperator.isInitialized) return
        // Reuses the stored parameters, creating them only the first time they are needed.
        val params = shapeRecognizeParams ?: ShapeRecognizeParams().also { shapeRecognizeParams = it }
        touchOperator.enableShapeRecognize(enable, params)
    }

    companion object {
        @JvmStatic
        fun saveNoteEntFile(layer: GalnoliaDoodleLayer) {
            val c = ((findActivity(layer.noteHost.requireContext) as DrawNoteActivity).getNoteViewModel() as NoteViewModel).note as NoteContent? ?: return
            val h = c.header ?: return
            val dir = h.extractedDir ?: return
            val draw = ((findActivity(layer.noteHost.requireContext) as DrawNoteActivity).getNoteViewModel() as NoteViewModel).note as NoteContent? ?: return
            val data = draw.doodle ?: return
            val file = data.doodlePath ?: return
            val out = "$dir${File.separator}$file"
            layer.saveEntFile(out)
        }
    }
}
