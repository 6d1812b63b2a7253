/*
 * Draws an image sticky on a note canvas by loading the file at imagePath through Glide into a
 * Drawable and painting it inside the item's transformed rect. refresh starts an asynchronous load
 * into a StickyTarget. drawItem loads the image synchronously at the scaled size when no drawable
 * is held yet and the context is not NoteCanvasContext.Draw. The frame is created lazily on the
 * first getFrame call. The layer is cast to InsertMenuLayer to reach the note's context and view,
 * so the sticky expects to live on such a layer.
 */
package com.motorola.stylus.note.sticky.img

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import androidx.annotation.Keep
import app.settings.Logger2
import app.canvas.CanvasItem
import app.canvas.InsertMenuLayer
import app.canvas.ItemHandle
import app.canvas.StickyLayer
import app.image.ShowHugeImageWarning
import app.sticky.image.ImageStickyFrame
import app.sticky.image.StickyTarget
import app.ui.MenuItem2
import com.bumptech.glide.Glide
import com.motorola.stylus.note.NoteCanvasContext
import timer.gif.BatteryLevelDelegate
import media.resolveImagePath

abstract class DrawableSticky<T : MenuItem2>(
        layer: StickyLayer,
        @JvmField val imagePath: String
) : CanvasItem(layer) {
    val lazyContent = lazy { ImageStickyFrame(layer.owner.requireContext, this) }

    override fun getFrame(): ItemHandle {
        return lazyContent.value
    }

    private var glideTarget: StickyTarget? = null
    var drawable: Drawable? by BatteryLevelDelegate(null, 8, layer)

    /** The Glide targets loading this sticky's image (StickyTarget's two handles). */
    @JvmField val drawableListeners = ArrayList<app.sticky.image.StickyRef>()
    @JvmField val layerListeners = ArrayList<app.sticky.image.StickyRef>()
    @Keep
    private var loadDrawableForDiffSize = true

    override fun getHandleState(): Int = 0

    /**
     * Only state 34 has an effect: it removes the item from its layer, and other states are
     * ignored.
     */
    override fun setHandleState(state: Int) {
        when (state) {
            34 -> {
                removeFromLayer()
            }
        }
    }

    override fun onSelected() { }

    override fun onDeselected() { }

    /**
     * Invalidates the note view so the next draw shows the change.
     */
    override fun onPressed() {
        (layer as InsertMenuLayer).noteOwner.asView.invalidate()
    }

    override fun hitTest(mode: Int, x: Float, y: Float): Boolean {
        return false
    }

    override fun drawItem(canvas: Canvas, ctx: NoteCanvasContext?) {
        val onDrawing = ctx != NoteCanvasContext.Draw
        // This is a blocking load, because submit(width, height).get() waits for Glide to finish.
        // Example: a 100 by 50 rect at scale 1.5 requests 150 by 75 pixels. On failure the error
        // is logged and drawable stays null.
        if (onDrawing && drawable == null) {
            runCatching {
                val file = (layer as InsertMenuLayer).noteOwner.run {
                    Glide.with(requireContext).asDrawable().load(
                            resolveImagePath(this@DrawableSticky.layer, imagePath)
                    )
                }

                val width = (transform.rect.width() * transform.scale).toInt()
                val height = (transform.rect.height() * transform.scale).toInt()
                file.submit(width, height).get()
            }.onFailure {
                Logger2.e("BitmapSticky", "get bitmap by glide failed", it)
            }.also {
                drawable = it.getOrNull()
            }
        }

        runCatching {
            drawable?.let { drawable ->
                canvas.save()
                try {
                // Rotation and scale both pivot on the rect centre, and the drawable's bounds are
                // the rect rounded outward to whole pixels.
                canvas.rotate(transform.rotation, transform.rect.centerX(), transform.rect.centerY())

                // scale the view
                canvas.scale(transform.scale, transform.scale, transform.rect.centerX(), transform.rect.centerY())

                val dst = transform.rect.run {
                    Rect().apply {
                        roundOut(this)
                    }
                }
                drawable.bounds = dst

                drawable.draw(canvas)
                } finally {
                    canvas.restore()
                }
            }

        }.onFailure {
            Logger2.e("BitmapSticky", "image processing failed", it)
            // The warning runnable is posted to the main looper, so it runs on the UI thread
            // whichever thread is drawing.
            Handler(Looper.getMainLooper()).post(ShowHugeImageWarning())
        }
    }

    override fun refresh() {
        // A new target is created with the previous target passed in, and it is stored once into()
        // has started the load.
        if (loadDrawableForDiffSize || glideTarget == null) {
            val target = StickyTarget(this, glideTarget)

            val file = (layer as InsertMenuLayer).noteOwner.run {
                Glide.with(requireContext).asDrawable().load(resolveImagePath(this@DrawableSticky.layer, imagePath))
            }

            file.into(target)
            glideTarget = target
        }
    }
}
