package com.motorola.stylus.note.sticky

import app.canvas.CanvasItem
import app.canvas.StickyItem
import app.canvas.StickyLayer
import app.canvas.StickySegmentFactory
import app.canvas.Transformation
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.motorola.stylus.note.BasicInfo
import com.motorola.stylus.note.NoteDocument
import geometry.GeometryJson
import org.json.JSONException
import org.json.JSONObject

/**
 * The record that adds a sticky to the layer: the sticky's id (its creation time), its kind
 * ([mStickyType], "stt": 1 text, 2 image) and where it stands; [onCreateSticky] makes the sticky
 * again from it.
 */
abstract class StickyCreateSegment<T : StickyItem>(state: Int) : StickySegment(1, state) {
    /**
     * Holds the sticky's createTime, the key the layer's stickiesById uses.
     */
    @SerializedName("id")
    @Expose
    var id: Long = 0

    @SerializedName("sticky_type")
    @Expose
    var mStickyType: Int = 0

    @SerializedName("transformation")
    @Expose
    val transformation = Transformation()

    /** The record of a removed sticky: it was no longer on its layer when recorded. */
    var isDelete: Boolean = false

    /**
     * Records [sticky] as it stands now; with [ignoreCurrentContextProps] only its id is taken and
     * the caller sets the rest.
     */
    constructor(sticky: StickyItem, ignoreCurrentContextProps: Boolean, state: Int) : this(state) {
        mStickyType = sticky.type
        // Only a CanvasItem gives an id, layer and transform; for any other sticky the id stays 0,
        // isDelete false and the transformation at its defaults.
        if (sticky is CanvasItem) {
            id = sticky.createTime
            // True when the layer holds another object under this id, or none.
            isDelete = sticky.layer.stickiesById.get(id) !== sticky
            if (!ignoreCurrentContextProps) {
                transformation.copyFrom(sticky.transform)
            }
        }
    }

    abstract fun <S : StickyLayer> onCreateSticky(layer: S): T?

    @Throws(JSONException::class)
    override fun onSaveToJson(json: JSONObject, info: NoteDocument) {
        super.onSaveToJson(json, info)
        json.put(ID, id)
        json.put(STICKY_TYPE, mStickyType)
        json.put(RECT, GeometryJson.rectToJson(transformation.rect))
        // Scale and rotation are saved as doubles and narrowed back to float on restore.
        json.put(SCALE, transformation.scale.toDouble())
        json.put(ROTATION, transformation.rotation.toDouble())
        json.put(DELETE, isDelete)
    }

    override fun onRestoreFromJson(json: JSONObject?, basic: BasicInfo) {
        super.onRestoreFromJson(json, basic)
        if (json != null) {
            // A missing id or "stt" keeps the current value; a missing scale, rotation or "dl"
            // falls back to 1, 0 and false.
            id = json.optLong(ID, id)
            mStickyType = json.optInt(STICKY_TYPE, mStickyType)
            GeometryJson.parseRect(json.optJSONObject(RECT), transformation.rect)
            transformation.scale = json.optDouble(SCALE, 1.0).toFloat()
            transformation.rotation = json.optDouble(ROTATION, 0.0).toFloat()
            isDelete = json.optBoolean(DELETE, false)
        }
    }

    /**
     * These short keys are the saved format; renaming one stops existing notes from reading that
     * field.
     */
    companion object {
        const val ID = "id"
        const val STICKY_TYPE = "stt"
        const val RECT = "rt"
        const val SCALE = "sc"
        const val ROTATION = "ro"
        const val DELETE = "dl"

        /** The create record of a saved sticky, by its "stt" kind; null for an unknown kind. */
        @JvmStatic
        fun createSegment(json: JSONObject?, basic: BasicInfo): StickyCreateSegment<*>? =
            StickySegmentFactory.createSegment(json, basic)
    }
}
