/*
 * Extends the checklist note activity and styles it by display. On the display with id 0 it hides
 * the wallpaper image and uses a plain background. On any other display it enables an orientation
 * listener, shows a blurred wallpaper and sets panel backgrounds. Either way it registers a
 * display listener on the main looper, removed when the activity is destroyed.
 */
package com.motorola.plugin

import android.graphics.RenderEffect
import android.graphics.Shader
import android.hardware.display.DisplayManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Display
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.motorola.stylus.R
import com.motorola.stylus.note.checklist.ChecklistNoteActivity
import app.ai.helper.CoroutineBuilders
import pluginsupport.ActivityOrientationListener
import pluginsupport.DisplayChangeListener

class ExternalChecklistNoteActivity : ChecklistNoteActivity() {
    lateinit var orientationEventListener: ActivityOrientationListener
    /**
     * Lazy, so findViewById runs on first access rather than at construction, and the view is then
     * cached.
     */
    private val wallpaperImageLazy =
        lazy<ImageView> { findViewById(R.id.externalWallpaperImg) as ImageView }

    fun getWallpaperImageView(): ImageView {
            return wallpaperImageLazy.value
        }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val currentDisplay: Display? = display
        if (currentDisplay != null && currentDisplay.displayId == 0) {
            getWallpaperImageView().visibility = View.GONE
            window.decorView.setBackgroundColor(getColor(R.color.bg_activity))
        } else {
            // The listener is created only in this branch, so it stays unassigned on display 0,
            // which onDestroy checks.
            orientationEventListener = ActivityOrientationListener(this, this)
            if (orientationEventListener.canDetectOrientation()) {
                orientationEventListener.enable()
            }
            window.setBackgroundDrawableResource(R.drawable.clock_wallpaper_checklist)
            window.navigationBarColor =
                resources.getColor(R.color.color_cli_checklist_activity_background)
            // Blur radius is 100 on both axes, with mirrored edge sampling.
            val blurEffect =
                RenderEffect.createBlurEffect(100f, 100f, Shader.TileMode.MIRROR)
            getWallpaperImageView().apply {
                visibility = View.VISIBLE
                setImageResource(R.drawable.clock_wallpaper_checklist)
                setRenderEffect(blurEffect)
            }
            findViewById<View>(R.id.drag_frame_layout).background =
                resources.getDrawable(R.drawable.checklist_panel_bg_rect)
        }
        registerDisplayChangeListener()
    }


    private fun registerDisplayChangeListener() {
        val displayManager = getSystemService(DISPLAY_SERVICE) as DisplayManager
        val listener = DisplayChangeListener(this)
        displayManager.registerDisplayListener(listener, Handler(Looper.getMainLooper()))
        // Unregistration is tied to destroy, so the listener holding this activity is not left
        // registered with the display manager.
        CoroutineBuilders.runOnDestroy(this) {
            displayManager.unregisterDisplayListener(listener)
        }
    }

    /**
     * The cast assumes the drag frame's parent supplies margin layout params, and reassigning them
     * triggers a new layout.
     */
    fun setDragFrameTopMargin(topMargin: Int) {
        findViewById<View>(R.id.drag_frame_layout).let {
            val layoutParams = it.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.topMargin = topMargin
            it.layoutParams = layoutParams
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (::orientationEventListener.isInitialized) {
            orientationEventListener.disable()
        }
    }
}
