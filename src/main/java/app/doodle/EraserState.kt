/*
 * Holds the eraser modes shared by the toolbar item. It looks up two renderers from the data
 * source and binds each to SettingsPrefs. The active mode starts from the saved pixel flag.
 */
package app.doodle

import app.settings2.SettingsPrefs
import common.preference

/**
 * Construction throws NullPointerException if either renderer id is not found.
 */
class EraserState(
    dataSource: NoteDataSource, val layer: () -> Unit,
    @JvmField val owner: (Renderer) -> Unit,
) {
    private val lastPixelEraserPref =
        preference(SettingsPrefs.store, "key_is_last_eraser_pixel", false, false, null)
    var isLastPixelEraser by lastPixelEraserPref

    // Renderer id of the pixel eraser
    @JvmField
    val pixelEraserMode = dataSource.findRenderer(2199023255552L)!!.apply {
        bindSettings(SettingsPrefs.store, -1)
    }

    // Renderer id of the object (stroke) eraser
    @JvmField
    val objectEraserMode = dataSource.findRenderer(17592186044416L)!!.apply {
        bindSettings(SettingsPrefs.store, -1)
    }

    /**
     * Defaults to the object eraser when the flag is unset, because the preference default is
     * false.
     */
    @JvmField
    var currentMode = if (!isLastPixelEraser) objectEraserMode else pixelEraserMode

    val maxSize = 6
}
