/*
 * Holds the list of photo records attached to a note and converts it to and from JSON. The
 * constructor reads the "photo_list" array from an optional JSON object and turns each element
 * into a PhotoRecord through photo(). onSaveToJson writes the list back under the same key by
 * serialising each record. The layer counts as blank while the list is empty, and toJson passes
 * the whole object to toJsonSegment.
 */
package com.motorola.stylus.note.photo

import app.photo.PhotoRecord
import com.motorola.stylus.note.Extra
import com.motorola.stylus.note.NoteDocument
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import serialization.toJsonSegment

class PhotoLayerExtra(json: JSONObject? = null) : Extra {
    companion object {
        // key for json
        private const val PHOTO_LIST = "photo_list"
        private const val PATH = "path"
        private const val FROM = "from"
        private const val CREATE_TIME = "create_time"
        private const val CONTENT = "content"
        // json value enums
        private const val FROM_GALLERY = 0
        private const val FROM_DOC_SCAN = 1
        private const val FROM_TAKE_PICTURE = 1
        private const val FROM_SLIDE_SCAN = 2
    }

    val photos = mutableListOf<PhotoRecord>()

    init {
        // A null json, or an absent or empty array, leaves photos empty.
        json?.optJSONArray(PHOTO_LIST)?.let { list ->
            list.takeIf { it.length() > 0 }?.let { array ->
                val n = array.length()
                for (i in 0 until n) {
                    photos.add(photo(array.optJSONObject(i)))
                }
            }
        }
    }

    private fun photo(json: JSONObject): PhotoRecord {
        with(json) {
            // Missing fields fall back to defaults: an empty string for path and content,
            // FROM_GALLERY for the source, and 0 for the creation time.
            val path = optString(PATH)
            val from = optInt(FROM, FROM_GALLERY)
            val create_time = optLong(CREATE_TIME, 0L)
            val content = optString(CONTENT)
            return PhotoRecord(path, from, create_time, content)
        }
    }

    override fun getOwnerLayer(): Int = 10

    override fun isBlank(): Boolean = photos.isEmpty()

    override fun addToHistory(): Boolean = true

    @Throws(JSONException::class)
    override fun onSaveToJson(json: JSONObject, info: NoteDocument) {
        JSONArray().also { array ->
            photos.forEach { photo ->
                array.put(photo.toJson())
            }
            json.put(PHOTO_LIST, array)
        }
    }

    override fun viewPortTransform(by: Float, offsetX: Int, offsetY: Int) {}

    override fun recycle(dir: String) {}

    override fun toJson(noteBasic: NoteDocument): JSONObject = toJsonSegment(this, noteBasic)
}
