package app.doodle

import app.settings2.SettingsPrefs
import app.settings2.boolVal

class EraserState(
    dataSource: NoteDataSource, val layer: () -> Unit,
    val owner: (PenRenderer) -> Unit,
) : SettingsHolder {
    private val lastPixelEraserPref =
        SettingsPrefs.store.boolVal("key_is_last_eraser_pixel", false, false, null)
    /**
     * Persisted choice of the last eraser used, read once at construction to pick the starting
     * mode.
     */
    private var isLastPixelEraser by lastPixelEraserPref

    // Renderer id of the pixel eraser
    val pixelEraserMode = dataSource.findRenderer(2199023255552L)!!.apply {
        bindSettings(SettingsPrefs.store, -1)
    }

    // Renderer id of the object (stroke) eraser
    val objectEraserMode = dataSource.findRenderer(17592186044416L)!!.apply {
        bindSettings(SettingsPrefs.store, -1)
    }

    /**
     * Default false in the pref means a fresh install starts on the object eraser.
     */
    var currentMode = if (!isLastPixelEraser) objectEraserMode else pixelEraserMode

    /**
     * Upper bound of the size slider; levels run 0..6.
     */
    val maxSize = 6
}
