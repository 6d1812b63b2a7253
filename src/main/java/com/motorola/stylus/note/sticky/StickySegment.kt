package com.motorola.stylus.note.sticky

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.motorola.stylus.note.BasicInfo
import com.motorola.stylus.note.NoteDocument
import com.motorola.stylus.note.NoteSegment
import org.json.JSONException
import org.json.JSONObject
import serialization.toJsonSegment

/**
 * A record of the sticky layer (owner layer 4): [stickySegmentType] is the "stst" kind that
 * `SegmentCreators.STICKY` reads back (1 create, 2 transform, 3 text info, 4 text change), [state]
 * the sticky's state when it was recorded.
 */
abstract class StickySegment(
    @Expose @SerializedName("segment_type") @JvmField val stickySegmentType: Int,
    @JvmField var state: Int
) : NoteSegment {
    /**
     * 4 is the sticky layer, the same type StickyContainer owns.
     */
    override fun getOwnerLayer(): Int = 4

    override fun addToHistory(): Boolean = true

    override fun isBlank(): Boolean = false

    @Throws(JSONException::class)
    override fun onSaveToJson(json: JSONObject, info: NoteDocument) {
        // Subclasses call this first, so every record carries "stst" and "ss".
        json.put(TYPE, stickySegmentType)
        json.put(STATE, state)
    }

    open fun onRestoreFromJson(json: JSONObject?, basic: BasicInfo) {
        if (json != null) {
            // A missing "ss" keeps the state given at construction.
            state = json.optInt(STATE, state)
        }
    }

    override fun recycle(dir: String) {
    }

    open fun viewPortTransform(by: Float, offsetX: Int, offsetY: Int) {
    }

    fun toJson(info: NoteDocument): JSONObject = toJsonSegment(this, info)

    companion object {
        const val TYPE = "stst"
        const val STATE = "ss"
    }
}
