/*
 * Holds a piece of text and its style, which Gson serializes through the exposed fields and toJson
 * writes by hand with short keys. applyStyle turns the style into a typeface, color and size on a
 * paint. It also strips underline and suggestion spans from spannable text, then adds one
 * underline span back if the style asks for it. copyFrom copies the text reference and each style
 * field into this object's own style, so the two objects never share one style instance.
 */
package com.motorola.stylus.note.sticky.text

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.SuggestionSpan
import android.text.style.UnderlineSpan
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import org.json.JSONException
import org.json.JSONObject
import app.sticky.text.TextStyle2 as TextStyle
import com.google.gson.annotations.Expose

class TextInfo {
    @Expose
    @SerializedName("text")
    var text: CharSequence = ""
        /**
         * The setter is private, so text changes only through setText, copyFrom or applyStyle.
         */
        private set

    @Expose
    @SerializedName("style")
    var style: TextStyle =
        TextStyle()

    @Keep
    constructor(info: TextInfo) {
        copyFrom(info)
    }

    constructor()

    fun applyStyle(paint: TextPaint) {
        val bold: Boolean = style.bold
        val italic: Boolean = style.italic

        // Stays null when the text is neither bold nor italic
        var typeface: Typeface? = null

        // Bold plus italic is tested first; otherwise the bold-only branch would match and drop
        // the italic.
        if (bold && italic) {
            typeface = Typeface.create(null as Typeface?, Typeface.BOLD_ITALIC)
        } else if (bold) {
            typeface = Typeface.create(null as Typeface?, Typeface.BOLD)
        } else if (italic) {
            typeface = Typeface.create(null as Typeface?, Typeface.ITALIC)
        }

        // A null typeface puts the paint back on the default typeface, so plain style undoes an
        // earlier bold or italic.
        paint.setTypeface(typeface)
        paint.color = style.color
        paint.textSize = style.size.toFloat()
        val text = text

        // Remove underline and suggestion spans
        if (text is Spannable) {
            val span = text.getSpans(0, text.length, Any::class.java)

            // Collect UnderlineSpan and SuggestionSpan objects
            val spansToRemove: MutableList<Any> = ArrayList()
            for (s in span) {
                if (s is UnderlineSpan || s is SuggestionSpan) {
                    spansToRemove.add(s)
                }
            }

            // Remove the collected spans
            for (s in spansToRemove) {
                text.removeSpan(s)
            }
        }

        // The cleaned text is wrapped in a new SpannableString with one underline span over its
        // full length. On the next call that span is stripped again before a new one is added, so
        // repeated calls never stack underlines.
        if (this.style.underline) {
            val sp = SpannableString(this.text)
            sp.setSpan(UnderlineSpan(), 0, sp.length ,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            this.text = sp
        }
    }

    fun copyFrom(info: TextInfo) {
        this.text = info.text

        val fromStyle: TextStyle? = info.style

        if (fromStyle != null) {
            // Copying field by field keeps this object's own style instance, so later edits to
            // info.style don't reach this copy.
            this.style.bold = fromStyle.bold
            this.style.italic = fromStyle.italic
            this.style.underline = fromStyle.underline
            this.style.color = fromStyle.color
            this.style.size = fromStyle.size
            this.style.customColor = fromStyle.customColor
        }
    }

    fun setText(text: String) {
        this.text = text
    }

    @Throws(JSONException::class)
    fun toJson(): JSONObject {
        val ti = JSONObject()
        // These keys ("txt", "stl", "bd" and so on) differ from the Gson names "text" and "style",
        // so the two formats can't be read in place of each other.
        ti.put("txt", text)

        val stl = JSONObject()
        stl.put("bd", style.bold)
        stl.put("it", style.italic)
        stl.put("ul", style.underline)
        stl.put("cl", style.color)
        stl.put("icc", style.customColor)
        stl.put("sz", style.size)
        ti.put("stl", stl)

        return ti
    }

    override fun toString(): String {
        return "TextInfo{" +
                "text=" + text +
                ", style=" + style +
                '}'
    }
}
