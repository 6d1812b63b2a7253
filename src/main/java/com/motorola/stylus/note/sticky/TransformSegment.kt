/*
 * Records one edit of a sticky item as the difference between its transformation before and after
 * the edit, so the same record can redo or undo it. Fields hold the deltas of the four rect edges,
 * scale and rotation, plus a shift of the item's position in the sticky list. applyTo adds the
 * deltas and moves the item forward in the list, while reverseApplyTo subtracts them and moves it
 * back. onSaveToJson writes the fields under short keys and onRestoreFromJson reads them back. A
 * segment whose deltas are all zero is blank and changes nothing.
 */
package com.motorola.stylus.note.sticky

import android.graphics.RectF
import app.canvas.CanvasItem
import app.canvas.StickyAction
import app.canvas.StickyItem
import app.canvas.Transformation
import com.google.gson.annotations.SerializedName
import com.motorola.stylus.note.BasicInfo
import com.motorola.stylus.note.NoteDocument
import org.json.JSONException
import org.json.JSONObject
import com.google.gson.annotations.Expose

class TransformSegment<T: StickyItem> : StickySegment, StickyAction<T> {
    companion object {
        private const val DELTA_LEFT = "dl"
        private const val DELTA_RIGHT = "dr"
        private const val DELTA_TOP = "dt"
        private const val DELTA_BOTTOM = "db"
        private const val DELTA_SCALE = "ds"
        private const val DELTA_ROTATION = "drt"
        private const val DELTA_INDEX = "dix"

        // Moves every edge of the rect by its own delta
        fun shiftRect(rect: RectF, dl: Float, dt: Float, dr: Float, db: Float) {
            rect.set(rect.left + dl, rect.top + dt, rect.right + dr, rect.bottom + db)
        }
    }

    @SerializedName("target_id")
    @Expose
    private var targetId: Long = 0

    @SerializedName("delta_index")
    @Expose
    private var deltaIndex: Int = 0

    @SerializedName("left")
    @Expose
    private var deltaLeft = 0f

    @SerializedName("right")
    @Expose
    private var deltaRight = 0f

    @SerializedName("top")
    @Expose
    private var deltaTop = 0f

    @SerializedName("bottom")
    @Expose
    private var deltaBottom = 0f

    @SerializedName("scale")
    @Expose
    private var deltaScale = 0f

    @SerializedName("rotation")
    @Expose
    private var deltaRotation = 0f

    constructor() : super(2, 4)

    /**
     * Each delta is after minus before. Example: a rect moving from left 10 to left 25 gives
     * deltaLeft 15, so applying adds 15 and reversing subtracts 15.
     */
    constructor(id: Long, before: Transformation, after: Transformation, state: Int, deltaIndex: Int = 0)
            : super(2, state) {
        targetId = id

        run {
            deltaLeft = after.rect.left - before.rect.left
            deltaRight = after.rect.right - before.rect.right
            deltaTop = after.rect.top - before.rect.top
            deltaBottom = after.rect.bottom - before.rect.bottom
            deltaScale = after.scale - before.scale
            deltaRotation = after.rotation - before.rotation
            this.deltaIndex = deltaIndex
        }
    }

    /**
     * Builds a segment that only reorders the item; every geometric delta stays 0.
     */
    constructor(targetId: Long, deltaIndex: Int, state: Int) : super(2, state) {
        this.targetId = targetId
        this.deltaIndex = deltaIndex
    }

    /**
     * Fills every field from json through onRestoreFromJson; with a null json the fields keep
     * their zero defaults.
     */
    constructor(json: JSONObject?, basic: BasicInfo, state: Int = 4)
            : super(2, state) {
        onRestoreFromJson(json, basic)
    }

    override fun getTargetId() = targetId

    override fun isBlank(): Boolean {
        return deltaLeft == 0f && deltaRight == 0f && deltaTop == 0f && deltaBottom == 0f &&
                deltaScale == 0f && deltaRotation == 0f && deltaIndex == 0
    }

    /**
     * Reports whether the item's size changes rather than only its position: equal left and right
     * deltas, with equal top and bottom deltas, move the rect without resizing it. Example: dl 5
     * with dr 5 is a pure move, while dl 0 with dr 10 widens the rect by 10. The list index is not
     * considered.
     */
    fun isSizeChanged() = deltaScale != 0f || deltaLeft != deltaRight || deltaTop != deltaBottom

    @Throws(JSONException::class)
    override fun onSaveToJson(json: JSONObject, info: NoteDocument) {
        super.onSaveToJson(json, info)
        run {
            json.put("tid", getTargetId())
            json.put(DELTA_LEFT, deltaLeft)
            json.put(DELTA_RIGHT, deltaRight)
            json.put(DELTA_TOP, deltaTop)
            json.put(DELTA_BOTTOM, deltaBottom)
            json.put(DELTA_SCALE, deltaScale)
            json.put(DELTA_ROTATION, deltaRotation)
            json.put(DELTA_INDEX, deltaIndex)
        }
    }

    override fun onRestoreFromJson(json: JSONObject?, basic: BasicInfo) {
        super.onRestoreFromJson(json, basic)
        json?.run {
            targetId = optLong("tid")
            // optDouble gives NaN for an absent key, so the restored deltas rely on the keys that
            // onSaveToJson writes.
            deltaLeft = optDouble(DELTA_LEFT).toFloat()
            deltaRight = optDouble(DELTA_RIGHT).toFloat()
            deltaTop = optDouble(DELTA_TOP).toFloat()
            deltaBottom = optDouble(DELTA_BOTTOM).toFloat()
            deltaScale = optDouble(DELTA_SCALE).toFloat()
            deltaRotation = optDouble(DELTA_ROTATION).toFloat()
            deltaIndex = optInt(DELTA_INDEX)
        }
    }

    override fun recycle(dir: String) {
    }

    override fun viewPortTransform(by: Float, offsetX: Int, offsetY: Int) {
    }

    override fun toString(): String {
        return "TransformSegment{" +
                "targetId=" + getTargetId() +
                ", deltaLeft=" + deltaLeft +
                ", deltaRight=" + deltaRight +
                ", deltaTop=" + deltaTop +
                ", deltaBottom=" + deltaBottom +
                ", deltaScale=" + deltaScale +
                ", deltaRotation=" + deltaRotation +
                ", deltaIndex=" + deltaIndex +
                '}'
    }

    /**
     * Moves item by deltaIndex places, or by -deltaIndex when reverse is set, clamped to the list
     * bounds, and returns true only if its position actually changed. Example: with 5 items and
     * the item at 3, deltaIndex 3 gives 6, which is clamped to 4. Nothing moves when deltaIndex is
     * 0, the list has fewer than two items, or the item is not in the list.
     */
    private fun moveStick(item: T, stickies: MutableList<T>, reverse: Boolean):Boolean {
        if (deltaIndex != 0 && stickies.size > 1) {
            var index = -1
            if (stickies.indexOf(item).also { index = it } >= 0) {
                val target = (index + (if (reverse) -deltaIndex else deltaIndex))
                    .coerceIn(0, stickies.size - 1)
                if (index != target) {
                    // Removing the item first shifts the later items down, so target is used as an
                    // index into the list without the item.
                    stickies.remove(item)
                    stickies.add(target, item)
                    return true
                }
            }
        }
        return false
    }

    /**
     * Adds each delta to the target's transform; a blank segment leaves the target untouched and
     * returns false.
     */
    override fun onApplyTo(target: T): Boolean {
        if (!isBlank()) {
            with (target as CanvasItem) {
                shiftRect(transform.rect, deltaLeft, deltaTop, deltaRight, deltaBottom)
                transform.scale = transform.scale + deltaScale
                transform.rotation = transform.rotation + deltaRotation
            }
            return true
        }

        return false
    }

    override fun onReverseApplyTo(target: T): Boolean {
        if (!isBlank()) {
            with (target as CanvasItem) {
                // Undoes onApplyTo by subtracting each edge, scale and rotation delta.
                shiftRect(transform.rect, -deltaLeft, -deltaTop, -deltaRight, -deltaBottom)
                transform.scale = transform.scale - deltaScale
                transform.rotation = transform.rotation - deltaRotation
            }
            return true
        }

        return false
    }

    /**
     * Reorders the item first, then applies the geometry, and calls onPressed when either step
     * changed something.
     */
    override fun applyTo(target: T, stickies: MutableList<T>) {
        val changed = moveStick(target, stickies, false)
        if (onApplyTo(target) || changed) { // onApplyTo goes first so that || never skips it
            target.onPressed()
        }
    }

    override fun reverseApplyTo(target: T, stickies: MutableList<T>) {
        val changed = moveStick(target, stickies, true)
        if (onReverseApplyTo(target) || changed) { // onReverseApplyTo goes first so that || never skips it
            target.onPressed()
        }
    }
}
