package app.doodle

import android.graphics.Color
import app.settings2.SettingsPrefs

internal class PenColorUpdateLambda(private val menu: LayerBounds, private val penId: Long) : Function1<Long, Renderer> {

    override fun invoke(key: Long): Renderer {
        // create must return a pen for this id; a null result throws on the trailing non-null
        // assertion.
        return (menu.penRegistry.create(penId)).apply {
            // White pen on black paper, black pen otherwise
            this?.setAttribute(
                SettingsPrefs.PEN_COLOR, if ((if (menu.paperStyle.isDark) {
                        menu.paperStyle.colors.darkColor
                    }
                    else {
                        menu.paperStyle.colors.lightColor
                    }) == Color.BLACK) {
                    Color.WHITE
                }
                else {
                    Color.BLACK
                }
            )
            // The default color is not counted as a user change.
            this?.modified = false
        }!!
    }
}
