package floatingview

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import com.motorola.stylus.R

/** The floating menu panel's outline: its bounds with the panel's rounded corners. */
class PanelOutlineProvider : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        val radius = view.resources.getDimensionPixelSize(R.dimen.window_blur_radius).toFloat()
        // The outline spans the view's current width and height, with corners rounded by the
        // window_blur_radius dimension in pixels.
        outline.setRoundRect(0, 0, view.width, view.height, radius)
    }
}
