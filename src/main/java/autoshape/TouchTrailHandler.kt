/*
 * Turns raw touch events for a doodle layer into per-pointer stroke trails, drops palm contact,
 * drives stylus sound feedback and feeds hold tracking for auto-shape. Each event passes through
 * handleTouchEvent in a fixed order: hold trackers are reset on up, pointer-up or cancel, the
 * sound detector reacts to the cloned event, trailManager adds points and picks the primary trail
 * for prediction, a rejection pass strips palm lines from queued segments and live trails, hold
 * trackers are updated, and commitTouchTrail runs once the stroke is finished. commitTouchTrail
 * either commits the segment straight away on the main thread or queues it in segmentHistory. The
 * init blocks bind the shape-recognition service, which onCleared unbinds.
 */
package autoshape

import app.aicore.AutoShapeViewModel
import analytics.Analytics
import android.app.Application
import android.os.SystemClock
import android.util.Log
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.ViewModel
import com.motorola.aiservices.sdk.connection.AIConnectionState
import com.motorola.aiservices.sdk.model.AiStatus
import com.motorola.stylus.R
import com.motorola.stylus.note.doodle.stroke.DoodleSegment
import com.motorola.stylus.util.CollectionUtil
import app.doodle.NoteDataSource
import androidx.lifecycle.viewModelScope
import app.doodle.DoodleController
import app.doodle.RendererInfo
import kotlinx.coroutines.flow.MutableStateFlow
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import app.ai.helper.CoroutineBuilders
import app.notes.DialogClickListener
import org.koin.core.context.GlobalContext
import palm.PalmFilter
import app.settings.LineType
import app.settings.LogTags
import app.settings.Logger2
import settings.PointerMoveCoroutine
import app.settings.VolumeController
import app.stream.DoodleLine as StrokeLine
import app.stream.DoodlePoint as StrokePoint
import app.stream.DoodleSegmentFactory
import app.doodle.DoodleController as DoodleLayerBase
import app.stylus.FeatureFlags
import app.stylus.GalnoliaDoodleLayer
import app.tasks.SwitchLambda
import touch.AutoShapeHelper
import tracking.HoldTrackers
import tracking.TrackerFactory
import util.AppContainer
import java.util.AbstractList

/**
 * Handles raw touch input for a doodle layer. It splits pointers into trails, rejects palm
 * contact, plays stylus feedback sound and feeds hold tracking for auto-shape. The host must also
 * be a DoodleController and a GalnoliaDoodleLayer, because the casts below fail otherwise.
 */
abstract class TouchTrailHandler(application: Application, host: DoodleLayerBase) : ViewModel(), ShapeRecognizer {

    var regionLeft = 0
    var regionTop = 0
    var regionRight = 0
    var regionBottom = 0

    /**
     * Stored under the marker type, but the code casts it to DoodleController and
     * GalnoliaDoodleLayer wherever it needs the controller or the auto-shape state.
     */
    @JvmField
    val host: ShapeTargetMarker = host
    /**
     * Cleared at the start of every event and set once a trail holds at least 60 points.
     * showHangInAirDialog reads it to decide whether to show the tip.
     */
    val stylusActive = MutableStateFlow(false)

    /** Set once the hang-in-air tip has been shown. */
    var paused: Boolean = (host as DoodleController).floatingTipShown
    /**
     * Reset to false at the start of every event and handed to updateRejection. If it is true
     * after that, handleTouchEvent runs the rejection pass over queued segments and live trails.
     */
    val rejectPending = MutableStateFlow(false)
    /**
     * The same filter instance is given to trailManager, so the manager's rejection updates and
     * the pass in handleTouchEvent test lines against one shared region.
     */
    val rejectRegion = PalmFilter(FeatureFlags.palmRegionSize.toInt(), 4)
    val trailManager = PalmRejectManager(rejectRegion)
    /**
     * Resolved from the global Koin container; onCleared clears it.
     */
    val autoShapeHelper: AutoShapeHelper = GlobalContext.get().get<AutoShapeHelper>()
    @JvmField
    val lazyRecognizer = GlobalContext.get().inject<NoteDataSource>(null, LazyThreadSafetyMode.SYNCHRONIZED)
    /**
     * Holds the sound state that handleTouchEvent reads and mutates directly: soundEnabled,
     * attached, muted, playing, streamId and stylusPointerId. onCleared releases it.
     */
    val stylusDetector: VolumeController

    /**
     * Builds the detector before assigning the val, so the host's sound callback and this field
     * share one instance.
     */
    init {
        val detector = VolumeController(application)
        (host as DoodleController).stylusSoundCallback = SwitchLambda(20, detector)
        stylusDetector = detector
    }

    @JvmField
    val pendingSegments: ArrayList<RecognizeTarget> = arrayListOf()
    val activeTrails: MutableMap<Int, PointerTracker> = linkedMapOf()
    /**
     * Segments offered here stay visible to the rejection pass, which can still remove lines from
     * them while they wait in the queue.
     */
    val segmentHistory: ShapeRecognitionQueue

    /**
     * The collector runs in viewModelScope, so collection stops when the ViewModel is cleared. The
     * queue is only published to the field after the collection has been launched.
     */
    init {
        val recognitionQueue = ShapeRecognitionQueue()
        val collector = SegmentCollector(0, this)
        val changes = recognitionQueue.shared
        viewModelScope.launch { changes.collect(collector) }
        this.segmentHistory = recognitionQueue
    }

    /**
     * Keeps one hold tracker per pointer id. The trackers are created lazily in handleTouchEvent
     * and reset there on up, pointer-up and cancel.
     */
    val pointerTracker = HoldTrackers(application, TouchLambda(this, 1))
    val aiConnection: AutoShapeViewModel

    /**
     * A failed service bind is printed and swallowed, so construction still goes on. The host's
     * aiSession is set either way, and aiConnection is assigned last.
     */
    init {
        val viewModel = GlobalContext.get().get<AutoShapeViewModel>()
        runCatching { viewModel.shapeModel.bindToService(viewModel, true, null) }
            .onFailure { it.printStackTrace() }
        (this.host as DoodleController).aiSession = viewModel
        val owner = (this.host as DoodleController).noteHost
        // The observer is tied to the note view's lifecycle, so results stop arriving once the
        // editor is destroyed.
        viewModel.shapeLiveData.observe(owner, ShapeObserver(0, SwitchLambda(19, this)))
        this.aiConnection = viewModel
    }

    /**
     * Undoes the init work: it unbinds the service (failures only printed), clears the auto-shape
     * helper and releases the sound detector.
     */
    final override fun onCleared() {
        val viewModel = aiConnection
        runCatching { viewModel.shapeModel.unbindFromService() }
            .onFailure { it.printStackTrace() }
        autoShapeHelper.clear()
        stylusDetector.release()
    }

    /** A recognised shape replaces the oldest stroke that waits for one, on the main thread. */
    override fun onShapeRecognized(result: com.motorola.aiservices.controller.shaperecognition.model.ShapeRecognitionResult) {
        CoroutineBuilders.launchMain(ShapeReplaceCoroutine(this, result, null))
    }

    /**
     * Builds one segment from every accepted trail, then commits it either on the main thread or
     * through the history queue, and resets the manager. With no trails, nothing is built or
     * reset, but blocked events are still cleared.
     */
    fun commitTouchTrail() {
        val manager = trailManager
        val seg: DoodleSegment?
        if (manager.trails.size() == 0) {
            seg = null
        } else {
            seg = DoodleSegmentFactory.obtain()
            val trails = manager.trails
            val size = trails.size()
            for (index in 0 until size) {
                // The key is read and discarded; only the trail value is used.
                trails.keyAt(index)
                val trail = trails.valueAt(index)
                if (trail.accepted) {
                    val lines = seg.lines
                    // The segment gets a clone of the trail's line, and the manager is reset
                    // afterwards.
                    val line = trail.line.clone()
                    // An empty line first gets a fresh point, so the step below can always copy
                    // index 0. A tap that produced one point p ends up as [p, copy of p]; an empty
                    // line ends up as two identical fresh points.
                    if (line.points.size == 0) {
                        line.points.add(StrokePoint.obtain())
                    }
                    // a line needs at least two points to be drawn
                    if (line.points.size < 2) {
                        line.points.add(StrokePoint.copyOf(line.points[0]))
                    }
                    // Trails marked not accepted by palm rejection are left out. A segment can
                    // therefore end up with no lines and is still committed.
                    lines.add(line)
                }
            }
            // Run after all lines are added, so the rect reflects every line. The rejection pass
            // tests this rect against the palm region.
            seg.updateRectable()
        }
        if (seg != null) {
            if (FeatureFlags.isLogEnabled()) {
                Logger2.debug("PalmReject", "commitCurrentTouchTrail: $seg")
            }
            // With history off, the segment is committed at once on the main thread. Otherwise it
            // waits in segmentHistory, which is drained on the IO dispatcher, so a palm found on a
            // later event can still strip lines from it.
            if (!FeatureFlags.palmHistoryEnabled) {
                if (FeatureFlags.isLogEnabled()) {
                    Logger2.debug("PalmReject", "History Data bypassed")
                }
                CoroutineBuilders.launchMain(CommitSegmentTask(this, seg, null))
            } else {
                val queue = this.segmentHistory
                queue.queue.offer(DelaySegment(seg))
                CoroutineBuilders.launchIo(DrainQueueTask(queue, null))
            }
            // Reset only runs when a segment was built, so trails are not discarded without being
            // committed.
            manager.reset()
        }
        val autoShapeLog = FeatureFlags.isAutoShapeLogEnabled()
        // Blocked events are cleared on every call, even with no trails; the log line only appears
        // when some were pending.
        val blockedEvents = manager.blockedEvents
        if (autoShapeLog && blockedEvents.isNotEmpty()) {
            Logger2.debug("AutoShape", "unblockAllTouchEvent")
        }
        blockedEvents.clear()
    }

    /**
     * Android action codes are used as numbers here: 0 down, 1 up, 2 move, 3 cancel, 5
     * pointer-down and 6 pointer-up. Flag 32 is MotionEvent.FLAG_CANCELED. The method commits
     * through commitTouchTrail on up, or once the trail found by LineFinder has ended.
     */
    fun handleTouchEvent(event: MotionEvent) {
        val actionMasked = event.actionMasked
        val tracker = pointerTracker
        // On up or cancel, every hold tracker loses its anchor and hold position and has its
        // pending hold message removed.
        if (actionMasked == 1 || event.actionMasked == 3) {
            val ongoingTouches = tracker.trackers.values
            for (pointerInfo in ongoingTouches) {
                pointerInfo.anchorX = 0.0f
                pointerInfo.anchorY = 0.0f
                pointerInfo.holdX = 0.0f
                pointerInfo.holdY = 0.0f
                pointerInfo.holding = false
                pointerInfo.handler.removeMessages(pointerInfo.messageWhat)
            }
        }
        // On pointer-up, only the lifting pointer's tracker is reset, if it has one.
        if (event.actionMasked == 6) {
            val pointerId = event.getPointerId(event.actionIndex)
            val ongoingTouch = tracker.trackers[pointerId]
            if (ongoingTouch != null) {
                ongoingTouch.anchorX = 0.0f
                ongoingTouch.anchorY = 0.0f
                ongoingTouch.holdX = 0.0f
                ongoingTouch.holdY = 0.0f
                ongoingTouch.holding = false
                ongoingTouch.handler.removeMessages(ongoingTouch.messageWhat)
            }
        }
        // Both flags are recomputed for every event, so stale values from the previous event never
        // carry over.
        stylusActive.value = false
        rejectPending.value = false
        // Move events are handed to a coroutine on the default dispatcher, so it works on a copy
        // rather than the framework's event.
        val eventClone = MotionEvent.obtain(event)
        val palmRejector = this.stylusDetector
        // Sound reacts only when enabled, attached and not muted. Otherwise any sound still
        // playing is stopped.
        if (palmRejector.soundEnabled.value && palmRejector.attached && !palmRejector.muted) {
            // A palm down stops the current stream and cancels a pending play, so palm contact
            // makes no sound.
            if (eventClone.actionMasked == 0 && AppContainer.toolTypeOf(
                    eventClone,
                    eventClone.actionIndex
                ) == LineType.PALM
            ) {
                Log.d(LogTags.tag(), "handleTouchEvent isPalm")
                if (palmRejector.streamId != 0) {
                    palmRejector.soundPool.stop(palmRejector.streamId)
                    palmRejector.streamId = 0
                }
                palmRejector.handler.removeCallbacks(palmRejector.playRunnable)
            } else {
                try {
                    if (eventClone.actionMasked == 0 || eventClone.actionMasked == 5) {
                        if (AppContainer.toolTypeOf(
                                eventClone,
                                eventClone.actionIndex
                            ) == LineType.STYLUS
                        ) {
                            // Playback starts on a first down, or on a pointer-down when no stylus
                            // pointer is recorded yet (-1). A second stylus pointer-down while one
                            // is tracked only updates lastPoint and lastEventTime.
                            if (eventClone.actionMasked == 0 || palmRejector.stylusPointerId == -1 && eventClone.actionMasked == 5) {
                                palmRejector.stylusPointerId = eventClone.getPointerId(eventClone.actionIndex)
                                if (!palmRejector.playing) {
                                    palmRejector.playing = true
                                    palmRejector.handler.removeCallbacks(palmRejector.playRunnable)
                                    if (palmRejector.streamId != 0) {
                                        palmRejector.soundPool.stop(palmRejector.streamId)
                                        palmRejector.streamId = 0
                                    }
                                    palmRejector.handler.post(palmRejector.playRunnable)
                                }
                            }
                            palmRejector.lastPoint.set(eventClone.x, eventClone.y)
                            palmRejector.lastEventTime = eventClone.eventTime
                        }
                    } else if (eventClone.actionMasked == 6) {
                        if (eventClone.getPointerId(eventClone.actionIndex) == palmRejector.stylusPointerId) {
                            palmRejector.stopSound()
                        }
                    } else if (eventClone.actionMasked == 2) {
                        CoroutineBuilders.launchDefault(PointerMoveCoroutine(eventClone, palmRejector, null))
                    } else if (eventClone.actionMasked == 1 || eventClone.actionMasked == 3) {
                        // Checks the raw action against 3, not the masked one. A cancel for a
                        // pointer other than the tracked stylus leaves the sound playing, while an
                        // up always stops it.
                        if (eventClone.action == 3 && eventClone.getPointerId(eventClone.actionIndex) != palmRejector.stylusPointerId) {
                            Log.d(LogTags.tag(), "Action_cancel for non-stylus line - ignore")
                        } else {
                            palmRejector.stopSound()
                        }
                    }
                } catch (exp: Exception) {
                    exp.printStackTrace()
                    palmRejector.stopSound()
                }
            }
        } else if (palmRejector.playing) {
            palmRejector.stopSound()
        }

        val manager = trailManager
        val detectorResult = manager.primaryTrail?.line
        // The predicted preview point is dropped on every event. It is only set again below on a
        // move of the primary trail.
        detectorResult?.anchor = null

        val predictor = manager.predictor
        var changed: Boolean
        if (event.actionMasked == 0 || event.actionMasked == 5) {
            if (FeatureFlags.isLogEnabled()) {
                Logger2.debug("PalmReject", "isActionOrPointerDown")
            }
            val toolType = AppContainer.toolTypeOf(event, event.actionIndex)
            val controller = host as DoodleController
            val targetRenderer = if (toolType == LineType.STYLUS) {
                controller.currentRenderer()
            } else {
                controller.currentRenderer()
            }
            // A modifier pointer-down is ignored unless it is the first down. modifierActive is
            // set before RendererInfo.from reads it, so the new trail records the modifier state,
            // and it is cleared right after.
            if (!AppContainer.isModifierEvent(event) || event.actionMasked == 0) {
                targetRenderer.modifierActive = AppContainer.isModifierEvent(event)
                val pointerIndex = event.actionIndex
                val pointerId = event.getPointerId(pointerIndex)
                // Pointers the manager has blocked get no trail.
                if (!manager.isBlocked(pointerId)) {
                    // With renderer info supplied, obtainTrail is asserted to return a trail.
                    val newTrail = manager.obtainTrail(pointerId, RendererInfo.from(targetRenderer), false)!!
                    targetRenderer.modifierActive = false
                    val point = PalmRejectManager.createPoint(event, pointerIndex)
                    newTrail.addPoint(point)
                    val lineType = newTrail.lineType
                    // A stylus trail always becomes the primary trail. A finger trail does so only
                    // when none exists. The predictor is reset and seeded with the first point of
                    // the new primary trail.
                    if (lineType == LineType.STYLUS || lineType == LineType.FINGER && manager.primaryTrail == null) {
                        manager.primaryTrail = newTrail
                        predictor.reset()
                        predictor.onTouchPoint(point)
                    }
                    stylusActive.value = newTrail.pointCount >= 60
                    if (FeatureFlags.isLogEnabled()) {
                        Logger2.debug(
                            "TouchTrail",
                            "pointerDown LI: ${pointerId * 1000 + manager.lineCounters[pointerId]}, lineInfo: $newTrail"
                        )
                    }
                    manager.updateRejection(rejectPending)
                    // Only the down branch applies rejection here. Moves and ups only update it,
                    // apart from a cancelled pointer-up.
                    changed = manager.applyRejection()
                } else {
                    changed = false
                }
            } else {
                changed = false
            }
            showHangInAirDialog()
        } else {
            // Every pointer in the move is handled. Blocked pointers go to TouchLambda(this, 0);
            // the others add points to their own trail if it accepts the event.
            if (event.actionMasked == 2) {
                val pointerHandler = TouchLambda(this, 0)
                val pointerCount = event.pointerCount
                for (index in 0 until pointerCount) {
                    val pointerId = event.getPointerId(index)
                    val point = PalmRejectManager.createPoint(event, index)
                    if (manager.isBlocked(pointerId)) {
                        pointerHandler.invoke(pointerId, point)
                    } else {
                        val trackedPointer = manager.obtainTrail(pointerId, null, false)
                        if (trackedPointer != null && TrailUtils.acceptsEvent(trackedPointer, event)) {
                            // Renderer types that skip history take only the current sample. All
                            // others first add every batched historical sample, oldest first, so
                            // points stay in time order.
                            val batchSize = if (RendererInfo.skipsHistory(trackedPointer.rendererInfo.type)) {
                                0
                            } else {
                                event.historySize
                            }
                            for (recordIndex in 0 until batchSize) {
                                val historicalX = event.getHistoricalX(index, recordIndex)
                                val historicalY = event.getHistoricalY(index, recordIndex)
                                val historicalSize = event.getHistoricalSize(index, recordIndex)
                                val historicalPressure = event.getHistoricalPressure(index, recordIndex)
                                // shift the uptime-based event time to wall-clock time
                                val clockOffset = System.currentTimeMillis() - SystemClock.uptimeMillis()
                                // Example: with currentTimeMillis 1,000,500 and uptimeMillis 500,
                                // a historical uptime of 480 becomes 1,000,480. The offset is
                                // recomputed for each sample.
                                val eventTime = event.getHistoricalEventTime(recordIndex) + clockOffset
                                val toolType = event.getToolType(index)
                                val historicalTouchMajor = event.getHistoricalTouchMajor(index, recordIndex)
                                val historicalTouchMinor = event.getHistoricalTouchMinor(index, recordIndex)
                                val historicalOrientation = event.getHistoricalOrientation(index, recordIndex)
                                // Axis 25 is MotionEvent.AXIS_TILT.
                                val historicalTilt = event.getHistoricalAxisValue(25, index, recordIndex)
                                val historicalPoint = StrokePoint.obtain()
                                historicalPoint.setAll(
                                    historicalX, historicalY, historicalSize, historicalPressure, eventTime, toolType,
                                    historicalTouchMajor, historicalTouchMinor, historicalOrientation,
                                    historicalTilt
                                )
                                trackedPointer.addPoint(historicalPoint)
                                // Only the primary trail feeds the predictor, so prediction
                                // follows a single pointer.
                                if (manager.primaryTrail == trackedPointer) {
                                    predictor.onTouchPoint(historicalPoint)
                                }
                            }
                            trackedPointer.addPoint(point)
                            if (manager.primaryTrail == trackedPointer) {
                                val line = trackedPointer.line
                                predictor.onTouchPoint(point)
                                // The estimate becomes the line's anchor as a preview point. It
                                // stays null when the predictor is disabled or gives no estimate.
                                val estimatedPoint = if (predictor.enabled) predictor.prediction.estimatedPoint else null
                                val previewPoint: StrokePoint?
                                if (estimatedPoint != null) {
                                    previewPoint = StrokePoint.obtain()
                                    previewPoint.setAll(
                                        estimatedPoint.x, estimatedPoint.y, 0.0f, estimatedPoint.pressure,
                                        estimatedPoint.time, 2, 0.0f, 0.0f, estimatedPoint.orientation,
                                        estimatedPoint.tilt
                                    )
                                } else {
                                    previewPoint = null
                                }
                                line.anchor = previewPoint
                            }
                            if (FeatureFlags.isLogEnabled()) {
                                Logger2.debug(
                                    "TouchTrail",
                                    "pointerMove LI: ${pointerId * 1000 + manager.lineCounters[pointerId]}, lineInfo: $trackedPointer"
                                )
                            }
                            // ORed with its current value, so one long trail among several
                            // pointers in the same event keeps the flag set.
                            stylusActive.value = stylusActive.value or (trackedPointer.pointCount >= 60)
                        }
                    }
                }
                manager.updateRejection(rejectPending)
                showHangInAirDialog()
            } else if (event.actionMasked == 1 || event.actionMasked == 6) {
                if (FeatureFlags.isLogEnabled()) {
                    Logger2.debug("PalmReject", "isActionUpOrPointerUp")
                }
                if (event.actionMasked == 6) {
                    val pointerIndex = event.actionIndex
                    val pointerId = event.getPointerId(pointerIndex)
                    val upStarted = manager.obtainTrail(pointerId, null, false)
                    // The final point is added only for an unblocked pointer whose trail accepts
                    // the event. The trail is marked ended regardless, which is what lets the
                    // LineFinder check at the end trigger a commit.
                    if (!manager.isBlocked(pointerId) && TrailUtils.acceptsEvent(upStarted, event)) {
                        upStarted!!.addPoint(PalmRejectManager.createPoint(event, pointerIndex))
                    }
                    if (upStarted != null) {
                        upStarted.ended = true
                    }
                    // FLAG_CANCELED on a pointer-up means the system cancelled that pointer. Its
                    // trail is retyped as palm, the pointer is marked in the manager and rejection
                    // is applied at once.
                    if (event.flags and 32 != 0) {
                        if (upStarted != null) {
                            upStarted.lineType = LineType.PALM
                        }
                        manager.markPalm(pointerId)
                        manager.updateRejection(rejectPending)
                        manager.applyRejection()
                    }
                    if (FeatureFlags.isLogEnabled()) {
                        Logger2.debug(
                            "PalmReject",
                            "pointerUp LI: ${pointerId * 1000 + manager.lineCounters[pointerId]}, lineInfo: $upStarted"
                        )
                    }
                    // If the lifted pointer drove prediction, the primary slot and predictor are
                    // cleared, so the next down can claim them.
                    if (manager.primaryTrail == upStarted) {
                        manager.primaryTrail = null
                        predictor.reset()
                    }
                } else {
                    // On the final up, every pointer still in the event gets its last point and is
                    // marked ended. The primary trail and predictor are cleared first.
                    manager.primaryTrail = null
                    predictor.reset()
                    val pointerCount = event.pointerCount
                    for (pointerIndex in 0 until pointerCount) {
                        val pointerId = event.getPointerId(pointerIndex)
                        val trail = manager.obtainTrail(pointerId, null, false)
                        if (!manager.isBlocked(pointerId) && TrailUtils.acceptsEvent(trail, event)) {
                            trail!!.addPoint(PalmRejectManager.createPoint(event, pointerIndex))
                        }
                        if (trail != null) {
                            trail.ended = true
                        }
                        if (FeatureFlags.isLogEnabled()) {
                            Logger2.debug("PalmReject", "pointerUp pId: $pointerId, lineInfo: $trail")
                        }
                    }
                }
            } else if (event.actionMasked == 3) {
                if (FeatureFlags.isLogEnabled()) {
                    Logger2.debug("PalmReject", "isActionCancel")
                }
                // A cancel drops all in-progress trails through reset, so commitTouchTrail later
                // finds nothing to commit from them.
                manager.reset()
            }
            changed = false
        }

        var segments: List<DoodleSegment> = emptyList()
        // Queued segments whose rect meets the palm region lose each line the filter rejects.
        // Segments left with no lines are collected.
        if (rejectPending.value) {
            val emptySegments = arrayListOf<DoodleSegment>()
            for (queued in segmentHistory.queue) {
                val trailArea = queued.s
                if (rejectRegion.intersects(trailArea.rect)) {
                    val lineIterator = trailArea.lines.iterator()
                    while (lineIterator.hasNext()) {
                        val line = lineIterator.next()
                        if (rejectRegion.rejects(line)) {
                            lineIterator.remove()
                            if (FeatureFlags.isLogEnabled()) {
                                Logger2.debug("PalmReject", "line rejected: " + line.summary())
                            }
                        }
                    }
                }
                if (trailArea.lines.isEmpty()) {
                    emptySegments.add(trailArea)
                }
            }

            // Live trails still waiting for a palm check are flagged not accepted when rejected,
            // so commitTouchTrail leaves them out.
            val activeTrailList = manager.trails
            val itemCount = activeTrailList.size()
            var hasRejected = false
            for (index in 0 until itemCount) {
                activeTrailList.keyAt(index)
                val activeTrail = activeTrailList.valueAt(index)
                if (activeTrail.pendingPalmCheck && rejectRegion.rejects(activeTrail.line)) {
                    activeTrail.accepted = false
                    activeTrail.pendingPalmCheck = false
                    if (FeatureFlags.isLogEnabled()) {
                        Logger2.debug("PalmReject", "touchTrail line rejected: $activeTrail")
                    }
                    hasRejected = true
                }
            }
            val commitStatus = Pair(emptySegments, hasRejected)
            segments = commitStatus.first
            changed = changed || commitStatus.second
        }

        // Hold tracking skips up and cancel events, cancelled pointers and modifier events. It
        // also needs auto-shape enabled, an AI session, a connected service and Available status.
        if (event.flags and 32 == 0 && event.actionMasked != 3 && event.actionMasked != 1 &&
            !AppContainer.isModifierEvent(event)
        ) {
            val trailTracker = host as GalnoliaDoodleLayer
            if (trailTracker.autoShapeEnabled && trailTracker.aiSession != null) {
                val viewModel = aiConnection
                if (viewModel.connectionState == AIConnectionState.CONNECTED &&
                    viewModel.aiStatus.value == AiStatus.Available
                ) {
                    val pointerCount = event.pointerCount
                    for (pointerIndex in 0 until pointerCount) {
                        val pId = event.getPointerId(pointerIndex)
                        val trackers = tracker.trackers
                        val factory = TrackerFactory(pId, tracker)
                        // A tracker is created lazily on first sight of a pointer id and reused
                        // afterwards.
                        val st = trackers.computeIfAbsent(
                            pId,
                            java.util.function.Function { factory(it) }
                        )
                        val currentX = event.getX(pointerIndex)
                        val currentY = event.getY(pointerIndex)
                        st.currentX = currentX
                        st.currentY = currentY
                        // Example: anchor (100,100) and current (103,104) give 5. With a slop of 8
                        // the anchor stays and the timer keeps running; a move to (110,100) gives
                        // 10, which re-anchors and restarts it.
                        val moveScale =
                            Math.hypot((st.anchorX - currentX).toDouble(), (st.anchorY - currentY).toDouble())
                                .toFloat()
                        val touchSlop = st.touchSlop
                        // restart the hold timer once the pointer leaves the slop area
                        if (moveScale > touchSlop) {
                            st.anchorX = currentX
                            st.anchorY = currentY
                            st.restartTimer()
                        }
                        // A pointer already in a hold that drifts beyond slop from its hold point
                        // ends the hold, and the tracker's handler is sent its message with false.
                        if (st.holding && Math.hypot(
                                (st.holdX - currentX).toDouble(),
                                (st.holdY - currentY).toDouble()
                            ).toFloat() > touchSlop
                        ) {
                            st.holding = false
                            st.holdX = 0.0f
                            st.holdY = 0.0f
                            val messageWhat = st.messageWhat
                            val handler = st.handler
                            handler.sendMessage(handler.obtainMessage(messageWhat, false))
                        }
                    }
                }
            }
        }

        // Up always commits. Otherwise the method returns unless LineFinder stores a trail in the
        // ref and that trail has ended.
        if (event.actionMasked != 1) {
            val stylusTrail = Ref.ObjectRef<PointerTracker>()
            CollectionUtil.forEachUntilTrue(manager.trails, LineFinder(0, stylusTrail))
            val palmStroke: PointerTracker? = stylusTrail.element
            if (palmStroke == null || !palmStroke.ended) {
                return
            }
        }
        commitTouchTrail()
    }

    /**
     * Shows the non-cancelable hang-in-air tip once stylusActive is set, dismissing any tip
     * already shown, and records an analytics event. Because paused is set first, repeated calls
     * within the same stroke do not reopen it.
     */
    fun showHangInAirDialog() {
        if (stylusActive.value && !paused) {
            paused = true
            val controller = host as DoodleController
            val view: View = AppContainer.inflate(
                controller.fragment.requireContext,
                R.layout.dialog_device_floating,
                null,
                false
            )
            controller.floatingTipDialog?.dismiss()
            val builder = androidx.appcompat.app.AlertDialog.Builder(controller.fragment.requireContext)
            builder.setCancelable(false)
            builder.setTitle(R.string.title_hang_in_air)
            builder.setView(view)
            builder.setPositiveButton(R.string.tutorial_got_it, DialogClickListener(controller, 1, view))
            controller.floatingTipDialog = builder.show()
            Analytics.track("PRT")
        }
    }

    companion object {
        @JvmStatic
        fun updateTrailRenderer(
            handler: TouchTrailHandler,
            pointerId: Int,
            points: AbstractList<StrokePoint>,
            rendererInfo: RendererInfo
        ) {
            val manager = handler.trailManager
            // Builds a line from the previous trail and clones it, but discards both results.
            val previous = manager.obtainTrail(pointerId, null, false)
            if (previous != null) {
                StrokeLine(previous.rendererInfo)
                previous.line.clone()
            }
            // With no renderer info, obtainTrail can return null, as the code checks. In that case
            // nothing changes.
            val trail = manager.obtainTrail(pointerId, null, false)
            if (trail != null) {
                // The trail gets the new renderer info and a fresh line holding exactly the given
                // points in order, replacing its old line.
                trail.rendererInfo = rendererInfo
                val line = StrokeLine(rendererInfo)
                val linePoints = line.points
                linePoints.clear()
                linePoints.addAll(points)
                trail.line = line
            }
        }
    }
}

/** How far around a palm touch lines are taken for palm strokes, in pixels. */
private val FeatureFlags.palmRegionSize: Float
    get() = 48f
