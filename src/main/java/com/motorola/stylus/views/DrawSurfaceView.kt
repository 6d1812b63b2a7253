/*
 * A SurfaceView that hosts the pen engine's drawing surface through the DoodleLayerProvider's
 * doodleLayer, passing sizes, touches and the surface lifecycle on to it. The init block registers
 * the view as its holder's callback, so surfaceCreated, surfaceChanged and surfaceDestroyed drive
 * the engine setup, resizing and teardown. On creation the engine is built, given the Surface and
 * this view as its canvas callback, and then has prediction, palm rejection and shape recognition
 * enabled. Canvas updates come back through onCanvasDataChanged and are posted to PenRenderUtils
 * for rendering. setSurfaceViewInteraction must be called before any of these callbacks run.
 */
package com.motorola.stylus.views

import android.content.Context
import android.graphics.PixelFormat
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.SurfaceHolder
import android.view.SurfaceView
import com.galnolia.penengine.sdk.operate.canvas.ICanvasOperateListener
import com.galnolia.penengine.sdk.operate.canvas.ScreenType
import lannerio.DeferredTask
import java.lang.ref.WeakReference
import app.settings.Logger2
import app.stylus.PenRenderUtils
import app.doodle3.DoodleLayerProvider
import app.doodle3.DoodleState

class DrawSurfaceView constructor(context: Context, attrs: AttributeSet?) : SurfaceView(context, attrs, 0), SurfaceHolder.Callback, ICanvasOperateListener {
    @JvmField var surfaceHolder: SurfaceHolder?
    @JvmField var doodleProvider: DoodleLayerProvider? = null
    /**
     * The !! throws if doodleProvider is still null, and every callback below reads through this
     * getter.
     */
    private val viewInteract: DoodleLayerProvider get() = doodleProvider!!
    private var surfaceWidth = 0
    private var surfaceHeight = 0
    var lastTime1: Long = 0

    private fun setDoodleState(doodleState: DoodleState) {
        viewInteract.doodleLayer.apply {
            setInteractionMode(doodleState)
        }
    }

    override fun onCanvasDataChanged(rect: RectF?, num: Int) {
        Logger2.b(TAG, "onCanvasDataChanged ")
        // Returns early when the holder has no Surface; a null surfaceHolder itself would throw
        // here.
        if (surfaceHolder!!.surface == null) {
            return
        }
        lastTime1 = System.currentTimeMillis()
        // Rendering is handed to PenRenderUtils.postRender as a runnable that carries this view,
        // the dirty rect and num.
        PenRenderUtils.postRender(CanvasDataRunnable(this, rect, num))
    }

    override fun onSetVisibleSizeFinish() {
        Logger2.b(TAG, " onSetVisibleSizeFinish")
    }

    override fun transformColor(i: Int): Int {
        // Colors pass through unchanged.
        return i
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        Logger2.b(TAG, "onSizeChanged $w $h")
        // Both onSizeChanged and onSurfaceChanged push the size to the engine; whichever runs
        // later sets the value in use.
        surfaceWidth = w
        surfaceHeight = h
        viewInteract.doodleLayer.apply {
            setVisibleSize(surfaceWidth.toFloat(), surfaceHeight.toFloat())
        }
    }

    override fun surfaceChanged(surfaceHolder: SurfaceHolder, i: Int, i2: Int, i3: Int) {
        Logger2.b(TAG, "surfaceChanged")
        this.surfaceHolder = surfaceHolder
        // The view's own width and height are passed on; the width and height arguments of the
        // callback are ignored.
        onSurfaceChanged(width, height)
    }

    private fun onSurfaceChanged(i: Int, i2: Int) {
        Logger2.b(TAG, "onSurfaceChanged $i $i2")
        surfaceWidth = i
        surfaceHeight = i2
        viewInteract.doodleLayer.apply {
            setVisibleSize(i.toFloat(), i2.toFloat())
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        Logger2.b(TAG, "onTouchEvent")
        return viewInteract.doodleLayer.onTouchEvent(event)
    }

    override fun surfaceCreated(surfaceHolder: SurfaceHolder) {
        Logger2.b(TAG, "surfaceCreated")
        this.surfaceHolder = surfaceHolder
        onSurfaceCreated(surfaceHolder)
    }

    private fun onSurfaceCreated(surfaceHolder: SurfaceHolder) {
        Logger2.b(TAG, "onSurfaceCreated")
        this.surfaceHolder!!.setFormat(PixelFormat.TRANSLUCENT)
        setZOrderOnTop(true)
        viewInteract.doodleLayer.apply {
            // The engine is created before it receives its screen type and the Surface that
            // setWindow hands over for drawing.
            createNoteEngine()
        }
        viewInteract.doodleLayer.apply {
            setScreenType(ScreenType.SURFACE1)
        }
        viewInteract.doodleLayer.apply {
            setWindow(surfaceHolder.surface)
        }
        setDoodleState(DoodleState.WRITE_STATE)
        // This registers the canvas callback, so onCanvasDataChanged can reach this view only
        // after this point.
        initCanvas()
        // This cast throws unless the provider passed to setSurfaceViewInteraction is a
        // GalnoliaDoodleView.
        val galnoliaDoodleView: GalnoliaDoodleView = viewInteract as GalnoliaDoodleView
        galnoliaDoodleView.apply {
            getSelectEditView().setISelectEditListener(galnoliaDoodleView.layer)
        }
        viewInteract.doodleLayer.apply {
            enablePrediction(true)
        }
        viewInteract.doodleLayer.apply {
            enablePalmRejection(true)
        }
        viewInteract.doodleLayer.apply {
            enableShapeRecognize(true)
        }
        // The DeferredTask is posted only when a non-zero size was already recorded, for example
        // by an onSizeChanged that ran before the surface existed.
        if (surfaceWidth != 0 && surfaceHeight != 0) {
            PenRenderUtils.postRender(DeferredTask(6, this))
        }
    }

    override fun surfaceDestroyed(surfaceHolder: SurfaceHolder) {
        Logger2.b(TAG, "surfaceDestroyed")
        onSurfaceDestroyed()
    }

    private fun onSurfaceDestroyed() {
        // These two calls undo the setWindow and setCanvasCallback calls made during surface
        // creation, passing null in place of the Surface and this view.
        viewInteract.doodleLayer.apply {
            setWindow(null)
        }
        viewInteract.doodleLayer.apply {
            setCanvasCallback(null)
        }
    }

    private fun initCanvas() {
        Logger2.b(TAG, "initCanvas")
        viewInteract.doodleLayer.apply {
            setCanvasCallback(this@DrawSurfaceView)
        }
    }

    companion object {
        const val INITIAL_VALUE: Int = 0
        private const val TAG = "DrawSurfaceView"
    }

    /**
     * The Context is held weakly, so this reference alone does not keep it from being
     * garbage-collected.
     */
    @JvmField val contextRef: WeakReference<Context>

    fun setSurfaceViewInteraction(viewInteraction: DoodleLayerProvider) {
        doodleProvider = viewInteraction
    }

    init {
        contextRef = WeakReference(context)
        Logger2.a("init ")
        surfaceHolder = holder
        // Registering here lets the holder's create, change and destroy events reach this view
        // from the first surface onward.
        surfaceHolder?.addCallback(this)
        surfaceHolder?.setFormat(PixelFormat.TRANSLUCENT)
        setZOrderMediaOverlay(true)
    }
}
