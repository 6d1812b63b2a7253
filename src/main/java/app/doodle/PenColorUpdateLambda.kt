package app.doodle

import android.graphics.Color

internal class PenColorUpdateLambda(private val menu: LayerBounds, private val penId: Long) : Function1<Long, Renderer> {

    override fun invoke(key: Long): Renderer {
        // findRenderer must return a pen for this id; a null result throws on the trailing non-null
        // assertion.
        return (menu.penRegistry.findRenderer(penId)).apply {
            // White pen on black paper, black pen otherwise
            this?.setColor(
                if ((if (menu.paperStyle.isDark) {
                        menu.paperStyle.color.darkColour
                    }
                    else {
                        menu.paperStyle.color.lightColour
                    }) == Color.BLACK) {
                    Color.WHITE
                }
                else {
                    Color.BLACK
                }, false
            )
            this?.baseColor = this?.color ?: 0
            // The default color is not counted as a user change.
            this?.modified = false
        }!!
    }
}
