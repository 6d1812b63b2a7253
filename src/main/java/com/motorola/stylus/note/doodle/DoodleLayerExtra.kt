/*
 * Holds the file paths of a doodle and of an optional bitmap, plus the bitmap's bounding
 * rectangle, and moves them to and from JSON under short keys. The JSON constructor reads each key
 * and hands the values to the primary constructor, whose init block copies the optional rect into
 * rectF. onSaveToJson writes the same keys back, so a saved object can be read again. isBlank
 * checks the files on disk each time it is called, so its answer changes as files appear or
 * vanish.
 */
package com.motorola.stylus.note.doodle

import android.graphics.RectF
import com.motorola.stylus.note.Extra
import com.motorola.stylus.note.NoteDocument
import java.io.File
import org.json.JSONObject
import serialization.toJsonSegment

class DoodleLayerExtra(
    private var tempDoodlePath: String = "",
    var doodlePath: String = "",
    var bitmapFilePath: String = "",
    rect: RectF? = null
) : Extra {

    companion object {
        const val TEMP_DOODLE_PATH = "temp_doodle_path"
        const val DOODLE_PATH = "doodle_path"

        const val BITMAP_FILE_PATH = "fpath"

        const val BITMAP_RECT = "rct"
    }

    constructor(json: JSONObject) : this(
        tempDoodlePath = json.optString(TEMP_DOODLE_PATH),
        doodlePath = json.optString(DOODLE_PATH),
        bitmapFilePath = json.optString(BITMAP_FILE_PATH),
        rect = json.opt(BITMAP_RECT)?.let { jsonObject ->
            kotlin.run {
                // The cast throws ClassCastException when "rct" holds something other than an
                // object, and a missing coordinate defaults to 0.
                jsonObject as JSONObject
                RectF(
                    jsonObject.optDouble("l", 0.0).toFloat(),
                    jsonObject.optDouble("t", 0.0).toFloat(),
                    jsonObject.optDouble("r", 0.0).toFloat(),
                    jsonObject.optDouble("b", 0.0).toFloat()
                )
            }
        },
    )


    override fun getOwnerLayer(): Int {
        return 2
    }

    override fun addToHistory(): Boolean {
        return true
    }

    override fun isBlank(): Boolean {
        // Blank only when the doodle file is missing and the bitmap can't be shown, either because
        // its file is missing or because rectF has no area; e.g. an existing bitmap with rect
        // (10,10,10,50) has width 0, so isEmpty is true and the extra counts as blank.
        return !File(doodlePath).exists() && (!File(bitmapFilePath).exists() || rectF.isEmpty)
    }

    fun isDoodleFileExist(): Boolean {
        return File(doodlePath).exists()
    }

    private fun isIInkFileNotExist(): Boolean {
        return !File(doodlePath).exists()
    }

    /**
     * The rect is written even when it is empty (as four zeros), and every key matches one the
     * JSON constructor reads back.
     */
    override fun onSaveToJson(json: JSONObject, info: NoteDocument) {
        json.put(
            BITMAP_FILE_PATH, bitmapFilePath
        )
        val rectJson = JSONObject()
        rectJson.put("l", rectF.left)
        rectJson.put("t", rectF.top)
        rectJson.put("r", rectF.right)
        rectJson.put("b", rectF.bottom)
        json.put(BITMAP_RECT, rectJson)
        json.put(DOODLE_PATH, doodlePath)
        json.put(TEMP_DOODLE_PATH, tempDoodlePath)
    }

    override fun viewPortTransform(
        zoom: Float, panX: Int, panY: Int
    ) {
    }

    override fun recycle(imageDir: String) {
    }

    override fun toJson(noteBasic: NoteDocument): JSONObject = toJsonSegment(this, noteBasic)

    var rectF: RectF = RectF()

    /**
     * This block must stay below the rectF declaration because initializers run in source order;
     * set copies the four values, so later changes to the passed rect don't reach rectF.
     */
    init {
        rect?.apply { rectF.set(this) }
    }
}
