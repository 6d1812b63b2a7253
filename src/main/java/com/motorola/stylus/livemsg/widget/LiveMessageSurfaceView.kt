/*
 * Turns touches into strokes on a tiled GifDrawingCanvas, records each finished stroke as a
 * StrokeStep holding copies of its MotionEvents, and plays the steps back into a bounded Channel
 * of half-size bitmaps that FrameEncodeTask consumes. A stroke goes from onTouchEvent to
 * dispatchTouch, which starts or resumes the GifRecorderTimer on a down, adds points to a
 * per-pointer stroke buffer, and on an up stores the step and pauses the timer. play swaps the
 * drawing and backup canvases and feeds the stored events back through dispatchTouch on a 70 ms
 * frame grid, swapping each step's pen in. drawFrame composites canvas tiles and trail dots onto
 * the surface. onSizeChanged must run with a nonzero size before touches, drawing, undo or play,
 * because it creates the canvases, bounds, channel and timer that those paths use.
 */
package com.motorola.stylus.livemsg.widget

import android.app.ActivityManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.ViewGroup
import com.motorola.live.message.note.menu.IMenu
import com.motorola.stylus.R
import java.util.ArrayList
import kotlin.math.round
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import la.MessageCallback
import app.livemessage.FrameEncodeTask
import app.livemessage.RefreshThread
import app.livemessage.SurfaceViewCallback
import kotlinx.coroutines.channels.Channel
import android.view.InputDevice
import kotlinx.coroutines.Dispatchers
import p8.PanelCallback
import q8.FrameCallback
import q8.GifDrawingCanvas
import q8.VersionRestoreCallback
import app.calnofen.LoadState
import app.calnofen.MenuOwner
import app.calnofen.ColorChangeListener
import app.calnofen.PenMenuLayout
import app.menu.MenuEntry
import android.widget.FrameLayout
import com.motorola.live.message.livemsg.menu.LiveColorSettingView
import com.motorola.live.message.livemsg.menu.RotateMenu
import listener.MultiplexCallback
import s8.TrailDot
import timer.gif.AudioAdapter
import timer.gif.GifRecorderTimer
import live.LivePrefs as PrefsHolder
import timer.gif.StrokeStep
import timer.gif.TimerStatus
import brush.LayoutParams
import live.renderer.BaseRenderer
import live.renderer.PencilRenderer
import live.renderer.RendererFactory
import live.renderer.RendererHost
import drawing.stroke.BaseStrokeBuffer
import drawing.stroke.StrokePoint
import app.menu.ClickableMenuItem
import app.ai.helper.CoroutineBuilders
import app.livemessage.PlayCompleteCoroutine
import coroutines.CoroutineLauncher
import kotlinx.coroutines.delay

/**
 * 作为 Live Message 的前景显示
 * 在 Recording UI 下监听触摸事件, 将笔画展现到屏幕
 */
class LiveMessageSurfaceView(context: Context, attrs: AttributeSet?) :
    SurfaceView(context, attrs, 0), MenuOwner, ColorChangeListener, SurfaceHolder.Callback {
    /**
     * Incremented once per drawSurfaceBitmap call, so it counts the frames rendered for the
     * encoder.
     */
    var count = 0
    /**
     * Set by setGifEncoder; nothing here reads it before that call.
     */
    lateinit var encoder: AudioAdapter
    /**
     * The FrameEncodeTask coroutine launched in initRecorder; a completion handler is attached to
     * it there.
     */
    private var job: Job? = null
    /**
     * Null until initRecorder runs; a saving play sends one bitmap per frame into it and closes it
     * when the last frame is sent.
     */
    var frameChannel: Channel<Bitmap>? = null
    /**
     * Must be set through setCallback before a stroke ends or an undo runs, and must be a
     * MessageCallback there, since those paths cast it to one.
     */
    lateinit var mCallback: PanelCallback
    /**
     * Created in initRecorder; a recorded down starts or resumes it, each recorded up pauses it,
     * and undoStep seeks it.
     */
    private lateinit var mTimer: GifRecorderTimer
    /**
     * Scope on Dispatchers.Default that owns the encoding job.
     */
    private var scope: CoroutineScope? = null
    /**
     * When true outside playback and pause, dispatchTouch drops new events and forces the stroke
     * in progress to end.
     */
    var timerStopped = false
    /**
     * Keeps surfaceCreated from starting a second RefreshThread while one is marked running;
     * surfaceDestroyed clears it.
     */
    @JvmField var threadStarted = false
    /**
     * Makes the hardware-canvas fallback log only once per view.
     */
    private var hardwareCanvasWarned = false
    /**
     * While true, onTouchEvent consumes every touch without drawing.
     */
    private var mDialogShow = false
    /**
     * While false, drawTrail resets mPaint's style, width and anti-aliasing on every call.
     */
    var paintInited = false
    /**
     * The visible drawing area, set to the whole view on the first nonzero size; drawGif and
     * drawSurfaceBitmap dereference it with !!, so they need onSizeChanged to have run.
     */
    private var bounds: RectF? = null
    override lateinit var externalMenuView: ViewGroup
    /**
     * The second canvas; play replays onto it and then swaps it back, so its contents after a play
     * are the last replay.
     */
    private var backupCanvas: GifDrawingCanvas? = null
    /**
     * The canvas strokes draw into and drawFrame shows; it is only ever a GifDrawingCanvas, which
     * every cast below relies on.
     */
    private var drawingCanvas: RendererHost? = null
    private var menu: IMenu? = null
    private var loadState: LoadState? = null
    /**
     * Kept so a stored stroke can enable the undo and clear items, and a full clear or undoing the
     * last step can disable them again.
     */
    private var undoMenuItem: ClickableMenuItem? = null
    private var clearMenuItem: ClickableMenuItem? = null
    /**
     * Counts recorded stroke ends and never goes above maxVersion.
     */
    var currentVersion = 0
    /**
     * The stroke being recorded: created on a down, extended by recordEvent, moved into steps on
     * an up, and dropped on a cancel.
     */
    var step: StrokeStep? = null
    /**
     * True only while play runs; dispatchTouch then neither records events nor touches the timer,
     * and onTouchEvent swallows user touches.
     */
    private var playbackMode = false
    private var touchFinished = false //是否在回放模式触摸过
    /**
     * Treated like playbackMode in dispatchTouch: events are not recorded, and trail pens add
     * their dots to mTrail.
     */
    private var paused = false
    /**
     * Latch for requestDraw: only the first request after a reset can advance the canvas version,
     * and finishing or cancelling a stroke and drawBlank reset it.
     */
    private var mDrawRequested = false
    /**
     * Finished strokes in drawing order; play replays them, undoStep pops the last one, and a full
     * clear empties the list.
     */
    private val steps = ArrayList<StrokeStep>()
    /**
     * Shared by every stroke buffer call as the layout parameters for drawing.
     */
    private val drawParams = LayoutParams()
    private val renderFact: RendererFactory
    /**
     * The pen used for new strokes; play swaps in each step's recorded pen and restores this one
     * from backupRenderer afterwards.
     */
    var renderer: BaseRenderer
    /**
     * Holds the user's pen while play substitutes step pens, and is the fallback when a recorded
     * pen style cannot be rebuilt.
     */
    var backupRenderer: BaseRenderer
    /**
     * The ARGB colour applied to new renderers; it is loaded from preferences in init and updated
     * by onColorChange.
     */
    private var color = 0
    /**
     * Panel background read from resources; both canvases are created with it and drawGif paints
     * it first.
     */
    private val backgroundColor: Int

    init {
        // The factory is built first because createRenderer, play and the pen menu all build
        // renderers through it.
        renderFact = RendererFactory(context)
        // A pencil fills renderer and backupRenderer so both non-null properties hold before the
        // saved pen is read.
        val pencil = PencilRenderer(context)
        pencil.applyColor(color, true)
        pencil.setRadiusIndex(2)
        renderer = pencil
        backupRenderer = pencil
        // The colour must be loaded before createRenderer, which applies this.color to the new
        // renderer.
        color = PrefsHolder.sp.getInt("live_msg_color", Color.RED)
        val selUser = PrefsHolder.sp.getBoolean("live_msg_custom", false)
        // Falls back to a fixed pen id when no pen has been saved yet.
        val pen = PrefsHolder.sp.getLong("live_msg_pen", 10995116277760L)
        renderer = createRenderer(pen, selUser)
        // Registers this view for surfaceCreated, surfaceChanged and surfaceDestroyed.
        holder.addCallback(this)
        backgroundColor = context.getColor(R.color.live_msg_panel_background)
    }

    /**
     * Upper bound for currentVersion.
     */
    var maxVersion = 10
    /**
     * false from a recorded down until the up or cancel that ends it; setStepDone can also change
     * it from outside.
     */
    private var stepDone = true // 当前笔画的动画是否已经结束
    /**
     * Trail dots drawn during playback or pause; play clears it at both its start and its end.
     */
    private val mTrail = ArrayList<TrailDot>()
    /**
     * One stroke buffer per pointer id, so pointer ids must stay below 10; only the first
     * pointer's id is looked up while moving.
     */
    private val mPointerMap = arrayOfNulls<BaseStrokeBuffer>(10)
    /**
     * Handed to GifRecorderTimer as its tick callback when initRecorder creates the timer.
     */
    private val onTimerTick = SurfaceViewCallback(this, 3)
    /**
     * Handed to GifRecorderTimer as its end callback when initRecorder creates the timer.
     */
    private val onTimerEnd = SurfaceViewCallback(this, 2)
    /**
     * Shared by drawTrail and drawSurfaceBitmap, and each dot overwrites its colour and alpha
     * before it is drawn.
     */
    var mPaint: Paint = Paint()

    /** Trail pens leave fading dots instead of strokes on the drawing canvas. */
    val whiteBrush: Boolean
        get() = renderer.getPenId() == 21990232555520L || renderer.getPenId() == 24189255811072L

    /**
     * Draws one surface frame: the canvas tiles first, then the trail dots on top.
     */
    fun drawFrame() {
        val canvas: Canvas? = try {
            // lockHardwareCanvas throws IllegalStateException when a hardware canvas is
            // unavailable; the catch then locks a software canvas instead.
            holder.lockHardwareCanvas()
        } catch (e: IllegalStateException) {
            if (!hardwareCanvasWarned) {
                Log.d("LiveMessage", "hardware canvas can't be used!!")
                hardwareCanvasWarned = true
            }
            holder.lockCanvas()
        }
        // A null canvas means the surface cannot be drawn yet, so the frame is skipped.
        if (canvas != null) {
            try {
                drawGif(canvas)
                drawTrail(canvas)
            } finally {
                holder.unlockCanvasAndPost(canvas)
            }
        }
    }

    /**
     * Plays the recorded strokes again on the backup canvas, the steps one after another as the
     * timer counted them, one frame every 70 ms. With [save] each frame also goes to the frame
     * channel, which is closed at the end so that the encoder finishes; otherwise the panel's
     * controls come back (PlayCompleteCoroutine).
     */
    fun play(save: Boolean) = CoroutineLauncher.launch {
        // Set first, so replayed events are neither recorded again nor allowed to drive the timer.
        playbackMode = true
        // The recorded canvas is kept aside and the backup becomes the drawing target, which
        // drawBlank then clears for the replay.
        val recorded = drawingCanvas
        drawingCanvas = backupCanvas
        backupCanvas = recorded as GifDrawingCanvas?
        backupRenderer = renderer
        (drawingCanvas as GifDrawingCanvas).drawBlank(renderer)
        mTrail.clear()
        // Each step starts where the ones before it ended, with each step's span rounded up to a
        // whole 70 ms frame; spans of 100 and 30 ms give offsets 0 and 140, and the step after
        // them starts at 210.
        var start = 0L
        val offsets = steps.map { step ->
            val offset = start
            val span = step.events.last().eventTime - step.events[0].eventTime
            start += (span + 69) / 70 * 70
            offset
        }
        var index = 0
        var event = 0
        var time = 0L
        // Each pass dispatches every event whose scheduled time is at most time, emits a frame,
        // then waits 70 ms; an event 100 ms into the first step is skipped at 0 and 70 and is
        // dispatched on the pass where time is 140.
        while (true) {
            while (index < steps.size) {
                val step = steps[index]
                // Scheduled time is the step's offset plus the event's distance from the step's
                // first event.
                if (offsets[index] + step.events[event].eventTime - step.events[0].eventTime > time) break
                // At a step's first event the renderer becomes that step's recorded pen style, or
                // backupRenderer if the style cannot be rebuilt.
                if (event == 0) renderer = renderFact.createStyledRenderer(step.penState) ?: backupRenderer
                // controlTimer is false, so replayed moves never call postInvalidate.
                dispatchTouch(step.events[event], false)
                if (++event == step.events.size) {
                    index++
                    event = 0
                }
            }
            // send suspends while the channel is full, so playback waits for the encoder rather
            // than dropping frames.
            if (save) frameChannel!!.send(drawSurfaceBitmap())
            // The check comes after the send, so the frame showing the final events is always
            // emitted.
            if (index == steps.size) break
            delay(70L)
            time += 70L
        }
        // Restores the user's pen and the recorded canvas; the replayed canvas goes back to being
        // the backup.
        renderer = backupRenderer
        backupCanvas = drawingCanvas as GifDrawingCanvas?
        drawingCanvas = recorded
        mTrail.clear()
        playbackMode = false
        if (save) frameChannel!!.close() else CoroutineBuilders.launchMain(PlayCompleteCoroutine(this@LiveMessageSurfaceView, null))
    }

    /**
     * Clears the drawing canvas with the current pen; with newVersion the canvas version advances
     * before it is cleared.
     */
    fun drawBlank(newVersion: Boolean = false) {
        Log.d("LiveMessage", "drawBlank: " + false)
        requestDraw(newVersion)
        (drawingCanvas!! as GifDrawingCanvas).drawBlank(renderer)
        // Resets the latch so the next stroke can start a new version.
        if (mDrawRequested) {
            mDrawRequested = false
        }
        invalidate()
    }

    private fun initRecorder() {
        // Runs only once per view: both onSizeChanged and setGifEncoder call it, and the first
        // call creates the channel.
        if (frameChannel != null) return
        val context = context
        val width = width
        val height = height
        val activityManager = context?.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // memoryClass is in megabytes, so this is half the app's memory class in bytes.
        val maxMemory = round(activityManager.memoryClass * 1048576 * 0.5f).toInt()
        val area = width * height
        // Channel capacity is that budget divided by the pixel count; with a memory class of 256
        // and a 1080×2340 view, 134217728 / 2527200 gives 53 frames.
        val memoryCache = if (area != 0) maxMemory / area else 0
        // Keeps the capacity at least 1, including when the view has no area yet.
        val channel = Channel<Bitmap>(if (memoryCache < 1) 1 else memoryCache)
        frameChannel = channel
        channel.invokeOnClose(SurfaceViewCallback(this, 0))
        val newScope = CoroutineScope(Dispatchers.Default)
        scope = newScope
        // The encoder runs on the Default dispatcher as the channel's consumer.
        val newJob = newScope.launch(block = FrameEncodeTask(this))
        job = newJob
        newJob.invokeOnCompletion(SurfaceViewCallback(this, 1))
        // The timer is created here, so a recorded down needs initRecorder to have run first.
        mTimer = GifRecorderTimer(onTimerEnd, onTimerTick)
    }

    private fun drawTrail(canvas: Canvas) {
        if (!paintInited) {
            mPaint.color = Color.RED
            mPaint.style = Paint.Style.FILL
            mPaint.strokeWidth = 5.0f
            mPaint.isAntiAlias = true
        }
        val currentTimeMillis = System.currentTimeMillis()
        // During playback only mTrail is drawn. Otherwise the dots come from every stored trail
        // step, plus the step in progress while it is not done.
        if (playbackMode) {
            try {
                for (i in 0 until mTrail.size) {
                    val dot = mTrail[i]
                    // Each dot's position, colour and alpha are taken at the current time, so dots
                    // change from frame to frame.
                    val position = dot.positionAt(currentTimeMillis)
                    mPaint.color = dot.color
                    mPaint.alpha = dot.alpha
                    canvas.drawCircle(position.x, position.y, dot.radius, mPaint)
                }
            } catch (e: Exception) {
            }
        } else {
            try {
                for (i in 0 until steps.size) {
                    if (steps[i].isPeStep) {
                        val dots = steps[i].dots
                        for (j in 0 until dots.size) {
                            val dot = dots[j]
                            if (dot != null) {
                                val position = dot.positionAt(currentTimeMillis)
                                mPaint.color = dot.color
                                mPaint.alpha = dot.alpha
                                canvas.drawCircle(position.x, position.y, dot.radius, mPaint)
                            }
                        }
                    }
                }
                if (!stepDone) {
                    val current = step
                    if (current != null && current.isPeStep) {
                        val dots = current.dots
                        for (j in 0 until dots.size) {
                            val dot = dots[j]
                            if (dot != null) {
                                val position = dot.positionAt(currentTimeMillis)
                                mPaint.color = dot.color
                                mPaint.alpha = dot.alpha
                                canvas.drawCircle(position.x, position.y, dot.radius, mPaint)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Paints the panel background and the canvas background, then shifts the surface by the
     * bounds' origin and clips to the canvas size so tiles land at view coordinates.
     */
    private fun drawGif(compCanvas: Canvas) {
        val canvas = compCanvas
        canvas.drawColor(backgroundColor)
        val sink = drawingCanvas as GifDrawingCanvas
        val bounds = bounds!!
        // Source and target rects are one tile in size and are handed to FrameCallback, which
        // draws each tile inside bounds.
        val suggestSize = sink.tileSize
        val source = Rect(0, 0, suggestSize, suggestSize)
        val target = Rect(0, 0, suggestSize, suggestSize)
        canvas.drawColor(sink.backgroundColor)
        canvas.translate(-bounds.left, -bounds.top)
        canvas.clipRect(0, 0, sink.canvasWidth, sink.canvasHeight)
        sink.drawTiles(
            bounds.left,
            bounds.top,
            bounds.right,
            bounds.bottom,
            FrameCallback(sink, target, canvas, source)
        )
    }

    /**
     * Renders the current canvas and trail into a new half-size bitmap that the caller owns; play
     * sends each one to the encoder.
     */
    fun drawSurfaceBitmap(): Bitmap {
        count++
        val currentTimeMillis = System.currentTimeMillis()
        val bitmap = Bitmap.createBitmap(width / 2, height / 2, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val sink = drawingCanvas as GifDrawingCanvas
        sink.drawTo(canvas, bounds!!)
        // Only mTrail is drawn here, scaled by half; a dot at (400, 800) with radius 10 lands at
        // (200, 400) with radius 5.
        for (i in 0 until mTrail.size) {
            val dot = mTrail[i]
            val position = dot.positionAt(currentTimeMillis)
            mPaint.color = dot.color
            mPaint.alpha = dot.alpha
            canvas.drawCircle(position.x * 0.5f, position.y * 0.5f, dot.radius * 0.5f, mPaint)
        }
        Log.d("LiveMessage", "drawSurfaceBitmap: cost " + (System.currentTimeMillis() - currentTimeMillis))
        return bitmap
    }

    /**
     * Reuses the pointer's buffer while the pen id matches; after a pen change it creates a fresh
     * buffer, so one stroke never mixes pens. The result is never null.
     */
    private fun getPointerStroke(pointerId: Int, render: BaseRenderer): BaseStrokeBuffer {
        val stroke = mPointerMap[pointerId]
        if (stroke != null) {
            val penId = render.getPenId()
            if (stroke.penId != penId) {
                mPointerMap[pointerId] = render.createStroke(render.getPenId())
            }
        } else {
            mPointerMap[pointerId] = render.createStroke(render.getPenId())
        }
        return mPointerMap[pointerId]!!
    }

    /**
     * Handles down, up, move and cancel and returns true for them; any other action goes to
     * SurfaceView's onTouchEvent.
     */
    fun dispatchTouch(event: MotionEvent, controlTimer: Boolean): Boolean {
        // Once the timer has stopped while recording, a new event is dropped if no stroke is open;
        // otherwise it is rewritten in place to ACTION_UP, changing the caller's event, so the
        // open stroke ends and is stored.
        if (timerStopped && !playbackMode && !paused) {
            if (stepDone) {
                return true
            }
            event.action = MotionEvent.ACTION_UP
        }
        // Alias for the playback trail list.
        val dots = mTrail

        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                if (!playbackMode && !paused) {
                    val localTimer = mTimer
                    Log.d("GifRecorderTimer", "startByCase: " + localTimer.currentStatus())
                    val status = localTimer.currentStatus()
                    // A first start records the start time, advances elapsed by 70 ms (0 becomes
                    // 70), reports that position through onTick and starts the ticker.
                    if (status == TimerStatus.NOT_STARTED) {
                        localTimer.startTime = System.currentTimeMillis()
                        localTimer.updateStatus(TimerStatus.STARTED)
                        val position = localTimer.elapsed + 70L
                        localTimer.elapsed = position
                        localTimer.position = position
                        localTimer.onTick?.invoke(position)
                        localTimer.ticker.start()
                        Log.d("GifRecorderTimer", "start: " + localTimer.elapsed)
                    } else if (localTimer.currentStatus() == TimerStatus.PAUSED) {
                        localTimer.startTime = System.currentTimeMillis()
                        val elapsed = localTimer.elapsed
                        if (elapsed == 0L) {
                            localTimer.elapsed = elapsed + 70L
                            localTimer.position = localTimer.elapsed
                        }
                        localTimer.updateStatus(TimerStatus.STARTED)
                    }
                    // The system may recycle a MotionEvent after dispatch, so steps keep their own
                    // copies for replay.
                    val copy = MotionEvent.obtain(event)
                    if (!playbackMode) {
                        //开始计时的那一刻，把笔迹第一个点画出来。
                        stepDone = false
                        val penState = renderer.getPenState()
                        val newStep = StrokeStep()
                        newStep.isPeStep = false
                        newStep.penState = penState
                        newStep.events = ArrayList()
                        newStep.dots = ArrayList()
                        // A trail pen also stores a dot for each event, sized by the stroke width
                        // and typed by pen id.
                        newStep.isPeStep = whiteBrush
                        if (!newStep.isPeStep) {
                            newStep.events.add(copy)
                        } else {
                            val radius = renderer.getStrokeWidth()
                            val type = if (renderer.getPenId() == 21990232555520L) 0 else 1
                            newStep.events.add(copy)
                            if (newStep.isPeStep) {
                                newStep.dots.add(TrailDot.create(copy, radius, type))
                            }
                        }
                        step = newStep
                    }
                }
                // During playback or pause a trail pen draws by adding dots to mTrail, which is
                // how replayed trail steps appear.
                if (whiteBrush && (playbackMode || paused)) {
                    dots.add(
                        TrailDot.create(
                            event,
                            renderer.getStrokeWidth(),
                            if (renderer.getPenId() != 21990232555520L) 1 else 0
                        )
                    )
                }
                // A down adds no point to the stroke buffer; a non-trail stroke begins with its
                // first move.
                return true
            }
            MotionEvent.ACTION_UP -> {
                if (!playbackMode && !paused) {
                    val copy = MotionEvent.obtain(event)
                    if (!playbackMode) {
                        // Capped at maxVersion, so at the default of 10 the eleventh stroke leaves
                        // it at 10.
                        if (currentVersion < maxVersion) {
                            currentVersion++
                        }
                        // The up event is stored before the step is filed, so every stored step
                        // ends with its up.
                        recordEvent(copy)
                        val current = step
                        if (current != null) {
                            steps.add(current)
                            (mCallback as MessageCallback).setUndoEnabled(true)
                            undoMenuItem?.setItemEnabled(true)
                            clearMenuItem?.setItemEnabled(true)
                            if (!playbackMode) {
                                stepDone = true
                                step = null
                            }
                        }
                    }
                }
                // Every stroke end pauses the timer while recording, so recorded time advances
                // only while drawing.
                if (event.actionMasked == MotionEvent.ACTION_UP && !timerStopped && !playbackMode) {
                    mTimer.pause(false)
                }
                // Non-trail pens finish the first pointer's buffer on the canvas, and the latch is
                // reset so the next move opens a new version.
                if (!whiteBrush) {
                    val stroke = getPointerStroke(event.getPointerId(0), renderer)
                    stroke.finish(renderer, drawingCanvas!!, drawParams, true)
                    if (mDrawRequested) {
                        mDrawRequested = false
                    }
                } else if (playbackMode || paused) {
                    dots.add(
                        TrailDot.create(
                            event,
                            renderer.getStrokeWidth(),
                            if (renderer.getPenId() != 21990232555520L) 1 else 0
                        )
                    )
                }
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                if (!playbackMode && !paused) {
                    // Events are only recorded while recording; replayed moves are drawn but not
                    // stored again.
                    recordEvent(MotionEvent.obtain(event))
                }
                if (!whiteBrush) {
                    val render = renderer
                    val pointerId = event.getPointerId(0)
                    // Historical samples are skipped for a mouse, and only the
                    // current position is added.
                    val historySize = if (event.isFromSource(InputDevice.SOURCE_MOUSE)) 0 else event.historySize
                    // One timestamp is used for every point of this event, historical ones
                    // included.
                    val currentTimeMillis = System.currentTimeMillis()
                    for (historyIndex in 0 until historySize) {
                        val stroke = getPointerStroke(pointerId, render)
                        val historicalX = event.getHistoricalX(0, historyIndex)
                        val historicalY = event.getHistoricalY(0, historyIndex)
                        val historicalSize = event.getHistoricalSize(0, historyIndex)
                        val historicalPressure = event.getHistoricalPressure(0, historyIndex)
                        val toolType = event.getToolType(0)
                        val historicalTouchMajor = event.getHistoricalTouchMajor(0, historyIndex)
                        val historicalTouchMinor = event.getHistoricalTouchMinor(0, historyIndex)
                        val historicalOrientation = event.getHistoricalOrientation(0, historyIndex)
                        val point = StrokePoint.obtain()
                        point.set(
                            historicalX, historicalY, historicalSize, historicalPressure, currentTimeMillis,
                            toolType, historicalTouchMajor, historicalTouchMinor, historicalOrientation, 0.0f
                        )
                        // Only the first request since the latch was last reset can advance the
                        // version; later calls in the same stroke do nothing.
                        requestDraw(true)
                        stroke.addPoint(StrokePoint.copyOf(point), render, drawingCanvas!!, drawParams, true)
                    }
                    val stroke = getPointerStroke(pointerId, render)
                    val x = event.getX(0)
                    val y = event.getY(0)
                    val size = event.getSize(0)
                    val pressure = event.getPressure(0)
                    val toolType = event.getToolType(0)
                    val touchMajor = event.getTouchMajor(0)
                    val touchMinor = event.getTouchMinor(0)
                    val orientation = event.getOrientation(0)
                    val point = StrokePoint.obtain()
                    point.set(
                        x, y, size, pressure, currentTimeMillis, toolType, touchMajor, touchMinor,
                        orientation, 0.0f
                    )
                    requestDraw(true)
                    stroke.addPoint(StrokePoint.copyOf(point), render, drawingCanvas!!, drawParams, false)
                    // Live moves request a redraw, but only until a touch has ended during
                    // playback.
                    if (!touchFinished && controlTimer) {
                        postInvalidate()
                    }
                } else if (playbackMode || paused) {
                    dots.add(
                        TrailDot.create(
                            event,
                            renderer.getStrokeWidth(),
                            if (renderer.getPenId() != 21990232555520L) 1 else 0
                        )
                    )
                }
                return true
            }
            MotionEvent.ACTION_CANCEL -> {
                // A cancel drops the step in progress without storing it.
                if (!playbackMode && !paused) {
                    stepDone = true
                    step = null
                }
                if (!whiteBrush) {
                    // Every pointer's buffer is finished, not only the first pointer's.
                    for (stroke in mPointerMap) {
                        if (stroke != null) {
                            stroke.finish(renderer, drawingCanvas!!, drawParams, false)
                        }
                    }
                    if (mDrawRequested) {
                        mDrawRequested = false
                    }
                } else if (playbackMode || paused) {
                    dots.add(
                        TrailDot.create(
                            event,
                            renderer.getStrokeWidth(),
                            if (renderer.getPenId() != 21990232555520L) 1 else 0
                        )
                    )
                }
                return true
            }
            else -> return super.onTouchEvent(event)
        }
    }

    /**
     * Marks a draw as requested; on the first request of a new version the canvas
     * version counter advances and the oldest kept version moves along.
     */
    fun requestDraw(newVersion: Boolean) {
        if (!mDrawRequested) {
            mDrawRequested = true
            if (newVersion) {
                val sink = drawingCanvas!! as GifDrawingCanvas
                // The version only advances when the canvas has one pending. When the gap to the
                // oldest version exceeds maxCachedVersions, the oldest advances too: with a
                // maximum of 10, oldest 0 and a new version 11, oldest becomes 1.
                if (sink.versionPending) {
                    val version = ++sink.version
                    val oldest = sink.oldestVersion
                    if (version - oldest > sink.maxCachedVersions) {
                        sink.oldestVersion = oldest + 1
                    }
                    sink.versionPending = false
                }
            }
        }
    }

    /**
     * Records a touch event into the current stroke.
     */
    fun recordEvent(wrapper: MotionEvent) {
        if (playbackMode) {
            return
        }
        // Needs a step created by a recorded down; a move or up without one throws here.
        if (step!!.isPeStep) {
            val current = step
            if (current != null) {
                val radius = renderer.getStrokeWidth()
                val type = if (renderer.getPenId() == 21990232555520L) 0 else 1
                current.events.add(wrapper)
                if (current.isPeStep) {
                    current.dots.add(TrailDot.create(wrapper, radius, type))
                }
            }
        } else {
            step?.events?.add(wrapper)
        }
    }

    /**
     * With openTimer, every step is dropped, the timer seeks to 0 and the undo and clear items are
     * disabled; the canvas is left alone, so the clear item follows with drawBlank. Otherwise the
     * last step is removed, and true is returned while steps remain.
     */
    fun undoStep(openTimer: Boolean): Boolean {
        if (openTimer) {
            steps.clear()
            (mCallback as MessageCallback).setUndoEnabled(false)
            mTimer.seekTo(0L, true)
            clearMenuItem?.setItemEnabled(false)
            return false
        }

        Log.d("LiveMessage", "undoStep: " + steps.size)
        val last = steps.size - 1
        Log.d("LiveMessage", "undoStep index : $last")
        if (last >= 0) {
            val pos = mTimer
            val events = steps[last].events
            val size = events.size
            // Seeks by the last step's span, and by 0 when it has two events or fewer; events at
            // 1000 and 1350 ms among three give 350. The flag is true when the step was the only
            // one.
            pos.seekTo(
                if (size > 2) events[size - 1].eventTime - events[0].eventTime else 0L,
                last == 0
            )
            Log.d("LiveMessage", "undoStep isPeStep? : " + steps[last].isPeStep)
            // Trail steps drew nothing onto the canvas, so only stroke steps restore tiles.
            if (!steps[last].isPeStep) {
                val sink = drawingCanvas!! as GifDrawingCanvas
                // Example: with version 5 and nothing pending, lastVersion is 4, every tile is
                // restored from version 3, and version becomes 4.
                val lastVersion: Int = if (sink.versionPending) {
                    sink.version
                } else {
                    sink.version - 1
                }
                val readRequest = VersionRestoreCallback(lastVersion - 1, false)
                sink.restoreTiles(0, 0, sink.tileColumns - 1, sink.tileRows - 1, readRequest)
                sink.version = lastVersion
                sink.versionPending = false
            }
            steps.removeAt(last)
        }
        // With an empty list last is -1, so nothing is removed and false is returned.
        if (last == 0) {
            clearMenuItem?.setItemEnabled(false)
            (mCallback as MessageCallback).setUndoEnabled(false)
        }
        return last > 0
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Zero sizes are ignored. The first nonzero size creates both canvases, the recorder and
        // bounds; later sizes only resize the drawing canvas and leave bounds unchanged.
        if (w != 0 && h != 0) {
            val canvas = drawingCanvas
            if (canvas == null) {
                val sink = GifDrawingCanvas(w, h)
                sink.rendererFactory = renderFact
                sink.backgroundColor = backgroundColor
                drawingCanvas = sink
                val backup = GifDrawingCanvas(w, h)
                backup.rendererFactory = renderFact
                backup.backgroundColor = backgroundColor
                backupCanvas = backup
                initRecorder()
                bounds = RectF(0F, 0F, w.toFloat(), h.toFloat())
                val playbackBounds = Rect(0, 0, w, h)
            } else {
                (canvas as GifDrawingCanvas).resize(w, h)
            }
            if (this::mCallback.isInitialized) {
                Log.d("LiveMessagePanel", "onSizeChanged: $w,$h")
            }
            (drawingCanvas as GifDrawingCanvas?)?.invalidateTiles(null)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // While paused or while a dialog shows, touches are consumed and nothing is drawn.
        if (!paused && !mDialogShow) {
            if (playbackMode) {
                // During playback user touches only mark touchFinished on an up.
                if (event.actionMasked == MotionEvent.ACTION_UP) {
                    touchFinished = true
                }
                return true
            }
            if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                // Each new stroke passes false to the menu's isAllowed; the icons' open action
                // passes true.
                menu?.isAllowed(false)
            }
            return dispatchTouch(event, true)
        }
        return true
    }

    /**
     * Sets up the panel's menus: the pen and the colour menus open in [frame] from their icons in
     * [container], beside undo and clear; a custom colour is picked in [picker].
     */
    fun setupMenus(container: ViewGroup, frame: FrameLayout, picker: ViewGroup) {
        externalMenuView = picker
        val rotateMenu = RotateMenu(container, frame)
        // a menu's icon opens its menu and closes the one open, or closes its own
        val open = { item: Any? ->
            val shown = rotateMenu.isItemSelected(item as MenuEntry)
            rotateMenu.isAllowed(true)
            if (!shown) rotateMenu.setItemSelected(item, true, true)
        }
        // the pen menu's callback holds this surface, which draws with the pen chosen (q8.DiffCallback kind 2)
        val pens = PenMenuLayout(context, renderFact, MultiplexCallback(13, this))
        val colors = LiveColorSettingView(context, null)
        colors.setOwner(this)
        colors.onColorChangeListener = this
        val undo = ClickableMenuItem(rotateMenu, R.drawable.live_ic_menu_undo, 4) { _: Any? -> undoStep(false) }
        val clear = ClickableMenuItem(rotateMenu, R.drawable.live_menu_clear_all, 8) { _: Any? ->
            undoStep(true)
            drawBlank()
        }
        rotateMenu.setMenus(mapOf(
            ClickableMenuItem(rotateMenu, R.drawable.live_pen_icon_pen, 1, open) to pens,
            ClickableMenuItem(rotateMenu, R.drawable.live_menu_color, 2, open) to colors,
            undo to null, clear to null), 15)
        // Undo and clear stay disabled until a stroke is stored.
        undo.setItemEnabled(false)
        clear.setItemEnabled(false)
        menu = rotateMenu
        undoMenuItem = undo
        clearMenuItem = clear
    }

    /** The pen chosen from the pen menu: the next stroke is drawn with it, in the same colour, and the next panel starts with it. */
    fun setPen(pen: Long) {
        // Keeps whether the colour was a custom one, and saves the pen for the next panel's init.
        renderer = createRenderer(pen, renderer.colorOverridden)
        PrefsHolder.sp.edit().putLong("live_msg_pen", pen).apply()
    }

    /** A renderer of [pen] in the surface's colour ([custom]: a colour of the user's own). */
    private fun createRenderer(pen: Long, custom: Boolean) = renderFact.createRenderer(pen)!!.apply {
        // Throws when the factory has no renderer for the pen id.
        applyColor(this@LiveMessageSurfaceView.color, custom)
        setRadiusIndex(2)
    }

    /** The colour chosen from the colour menu: the next stroke is drawn in it, and the next panel starts with it. */
    override fun onColorChange(color: Int, isCustom: Boolean) {
        this.color = color
        renderer.applyColor(color, isCustom)
        // Stores the same preference keys that init reads.
        PrefsHolder.sp.edit().putInt("live_msg_color", color).putBoolean("live_msg_custom", isCustom).apply()
    }

    fun setCallback(callback: PanelCallback) {
        mCallback = callback
        if (width != 0 && height != 0) {
            Log.d("LiveMessagePanel", "onSizeChanged: $width,$height")
        }
    }

    fun setDialogVisibility(visible: Boolean) {
        mDialogShow = visible
    }

    /**
     * initRecorder returns at once if onSizeChanged has already built the channel.
     */
    fun setGifEncoder(gifEncoder: AudioAdapter) {
        encoder = gifEncoder
        if (width != 0 && height != 0) {
            initRecorder()
        }
    }

    fun setStepDone(done: Boolean) {
        stepDone = done
    }

    fun setTimerStart(started: Boolean) {}

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        Log.d("LiveMessage", "surfaceChanged")
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        Log.d("LiveMessage", "surfaceCreated")
        // A translucent format lets the surface blend with the views beneath it.
        holder.setFormat(PixelFormat.TRANSLUCENT)
        if (!threadStarted) {
            RefreshThread(this).start()
        }
        threadStarted = true
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        Log.d("LiveMessage", "surfaceDestroyed")
        // Cleared so the next surfaceCreated starts a new RefreshThread.
        threadStarted = false
    }
}

// The renderer, stroke buffer, point and menu item members under the names this view calls them.
private fun BaseRenderer.getPenId() = id
private fun BaseRenderer.createStroke(penId: Long) = createState(penId)
private fun BaseRenderer.getPenState() = encode()
/**
 * Stroke width is the renderer's second radius entry.
 */
private fun BaseRenderer.getStrokeWidth() = radii[1]
/**
 * The key getPointerStroke compares with the renderer's pen id.
 */
private val BaseStrokeBuffer.penId get() = cacheKey
private fun BaseStrokeBuffer.addPoint(point: StrokePoint, renderer: BaseRenderer, host: RendererHost, params: LayoutParams, isEnd: Boolean) =
    add(point, renderer, host, params, isEnd)
private fun BaseStrokeBuffer.finish(renderer: BaseRenderer, host: RendererHost, params: LayoutParams, isEnd: Boolean) =
    end(renderer, host, params, isEnd)
private fun StrokePoint.set(x: Float, y: Float, pressure: Float, tilt: Float, time: Long, action: Int, azimuth: Float, distance: Float, rawPressure: Float, hoverDistance: Float) =
    setAll(x, y, pressure, tilt, time, action, azimuth, distance, rawPressure, hoverDistance)
/**
 * Enables or disables the item's icon.
 */
private fun ClickableMenuItem.setItemEnabled(enabled: Boolean) = setIconEnabled(enabled)
