/*
 * Single-argument function object whose kind picks an action on the owner. Kind 0 sets whether the
 * host's touch handler prevents scrolling, kind 1 makes a renderer the active tool and reports the
 * change, and any other kind shows or hides the host's ruler. Kind 0 and the ruler case need the
 * host to be a DrawLayerParent.
 */
package app.doodle

import android.view.View
import androidx.core.view.OneShotPreDrawListener
import com.motorola.stylus.note.ruler.RulerView
import app.draw.DrawLayerParent

internal class PenToggleLambda(
    private val owner: DoodleController, private val kind: Int,
) : Function1<Any, Unit> {

    override operator fun invoke(value: Any) {
        when (kind) {
            0 -> (owner.host as DrawLayerParent).touchHandler.preventScroll = value as Boolean
            1 -> {
                val renderer = value as Renderer
                owner.setActiveTool(renderer)
                owner.onToolChanged(renderer)
            }
            else -> {
                val enable = value as Boolean
                (owner.host as DrawLayerParent).ruler?.let {
                    val view: View = it as RulerView
                    val action = { view.visibility = if (enable) View.VISIBLE else View.GONE }
                    // Wait for the first layout pass before touching the ruler
                    if (!view.isLaidOut) {
                        OneShotPreDrawListener.add(view) { action() }
                    } else {
                        action()
                    }
                }
            }
        }
    }
}
