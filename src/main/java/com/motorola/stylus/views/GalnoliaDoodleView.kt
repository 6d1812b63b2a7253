package com.motorola.stylus.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import app.doodle3.DoodleLayerProvider
import app.doodle3.DoodleState
import app.stylus.GalnoliaDoodleLayer

/**
 * The view the Galnolia doodle layer draws into: the pen engine's surface ([DrawSurfaceView]) with
 * the lasso's [SelectEditView] over it. The layer sets itself as [layer] when it is made; the
 * surface reaches it through this provider, and a new tool state goes to the layer's engine.
 */
class GalnoliaDoodleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), DoodleLayerProvider {
    var layer: GalnoliaDoodleLayer? = null
    private val surfaceView = DrawSurfaceView(context, null)
    private val selectEditView = SelectEditView(context, null)

    init {
        addView(surfaceView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(selectEditView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        surfaceView.setSurfaceViewInteraction(this)
    }

    override fun getDoodleLayer(): GalnoliaDoodleLayer = layer!!

    fun getSelectEditView(): SelectEditView = selectEditView

    fun setDoodleState(state: DoodleState) {
        getDoodleLayer().setInteractionMode(state)
    }
}
