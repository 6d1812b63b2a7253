package com.motorola.stylus.note

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import org.json.JSONObject

/**
 * A piece of a note's text that search looks at; kind 1 is the title, 2 a sticky's text and 3 the
 * note's body text.
 */
class SearchInfo(
    @field:SerializedName("text") @field:Expose val text: String,
    @field:SerializedName("kind") @field:Expose val kind: Int,
) : Parcelable {

    /**
     * An empty keyword matches every text.
     */
    fun matches(keyword: String): Boolean = text.contains(keyword, ignoreCase = true)

    fun toJson(): JSONObject = JSONObject().put("text", text).put("kind", kind)

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(text)
        dest.writeInt(kind)
    }

    override fun toString(): String = "SearchInfo($kind, $text)"

    companion object CREATOR : Parcelable.Creator<SearchInfo> {
        override fun createFromParcel(parcel: Parcel): SearchInfo =
            SearchInfo(parcel.readString().orEmpty(), parcel.readInt())

        override fun newArray(size: Int): Array<SearchInfo?> = arrayOfNulls(size)

        /**
         * Reads the form toJson writes; null when the object has no text.
         */
        @JvmStatic
        fun create(json: JSONObject?): SearchInfo? {
            // A null object, a missing text or an empty text all give null.
            val text = json?.optString("text").orEmpty()
            if (text.isEmpty()) return null
            // json cannot be null here, because an empty text has already returned. A missing kind
            // is read as 3, the body text.
            return SearchInfo(text, json!!.optInt("kind", 3))
        }
    }
}
