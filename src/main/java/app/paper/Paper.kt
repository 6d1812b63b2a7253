/*
 * Holds a note's paper pattern, colour and dark flag, and turns them into a string, a parcel and a
 * drawable. The string constructor reads two legacy layouts split on ',' or '|' and the current
 * '&&' layout, which toString writes and the parcel carries. createPaperDrawable tints a
 * background and lays the pattern over it.
 */
package app.paper

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RectShape
import android.os.Parcel
import android.os.Parcelable

import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.ColorUtils

import com.motorola.stylus.R

import drawables.toResourceDrawable

data class Paper(@JvmField var pattern: PaperPattern, @JvmField var color: Colour, @JvmField var isDark: Boolean): Parcelable {
    constructor(): this(PaperPattern.NONE, Colour.COLOR_BLANK, false)

    /**
     * The first match picks the layout: any ',' means the oldest and any '|' the next, so a
     * current-format string must hold neither. A missing field throws an index error that is
     * caught, leaving that field at its default.
     */
    constructor(s: String): this() {
        if (s.contains(",")) {
            val oldValues = s.split(",")
            // An unknown name makes valueOf throw; it is caught as COLOR_WHITE, which maps to
            // COLOR_BLANK.
            val colourInfo = runCatching { SaveCoroutine.valueOf(oldValues[0]) }.getOrDefault(SaveCoroutine.COLOR_WHITE)
            color = when (colourInfo) {
                SaveCoroutine.COLOR_WHITE -> Colour.COLOR_BLANK
                SaveCoroutine.COLOR_WHITE_PATTERN -> Colour.COLOR_BLANK
                SaveCoroutine.COLOR_YELLOW_BLANK -> Colour.COLOR_0
                SaveCoroutine.COLOR_YELLOW -> Colour.COLOR_1
                SaveCoroutine.COLOR_ORANGE -> Colour.COLOR_4
                SaveCoroutine.COLOR_BLACK -> Colour.COLOR_0
                SaveCoroutine.COLOR_BLACK_PATTERN -> Colour.COLOR_5
            }
            // Only plain COLOR_BLACK sets the dark flag; COLOR_BLACK_PATTERN stays light with
            // COLOR_5.
            isDark = (colourInfo == SaveCoroutine.COLOR_BLACK)
            pattern = runCatching { PaperPattern.valueOf(oldValues[1]) }.getOrDefault(PaperPattern.NONE)
        } else if (s.contains("|")) {
            val oldValues = s.split("|")
            val mixColour = runCatching { Color.parseColor(oldValues[0]) }.getOrDefault(Color.WHITE)
            // The parsed ARGB value must equal a Colour's light or dark value exactly; the first
            // matching constant wins, otherwise blank.
            color = Colour.values().firstOrNull { it.lightColour == mixColour || it.darkColour == mixColour } ?: Colour.COLOR_BLANK
            isDark = (mixColour == Color.BLACK)
            pattern = runCatching { PaperPattern.values().firstOrNull { it.key == oldValues[1] } }.getOrNull() ?: PaperPattern.NONE
        } else {
            val newValues = s.split("&&")
            color = runCatching { Colour.values().firstOrNull { it.key == newValues[0] } }.getOrNull() ?: Colour.COLOR_BLANK
            pattern = runCatching { PaperPattern.values().firstOrNull { it.key == newValues[1] } }.getOrNull() ?: PaperPattern.NONE
            // toBoolean is true only for "true" in any case; other text or no third field leaves
            // the paper light.
            isDark = runCatching { newValues[2].toBoolean() }.getOrNull() ?: false
        }
    }

    constructor(other: Paper): this() {
        copyFrom(other)
    }

    fun copyFrom(other: Paper) {
        pattern = other.pattern
        color = other.color
        isDark = other.isDark
    }

    /**
     * Read back by the constructor's last branch, e.g. colour key k, pattern key p and dark give
     * "k&&p&&true".
     */
    override fun toString(): String {
        return "${color.key}&&${pattern.key}&&${isDark}"
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(toString())
    }

    companion object {
        /**
         * -1 marks the pattern colours as not loaded; the first context passed in fills them and
         * nothing here refills them.
         */
        var lightAlpha = -1
        var lightTint = 0
        var darkAlpha = 0
        var darkTint = 0

        fun createPaperDrawable(paper: Paper, context: Context): Drawable {
            // The paper's own flag, not the system night mode, picks the dark or light shades.
            val nightMode = paper.isDark
            if (lightAlpha == -1) {
                context.resources.getColor(R.color.pattern_color_in_light, context.theme).let {
                    lightAlpha = Color.alpha(it)
                    // Splits the colour into an opaque tint and a separate alpha: 0x80336699 gives
                    // tint 0xFF336699 and alpha 128.
                    lightTint = ColorUtils.setAlphaComponent(it, 0xFF)
                }
                context.resources.getColor(R.color.pattern_color_in_dark, context.theme).let {
                    darkAlpha = Color.alpha(it)
                    darkTint = ColorUtils.setAlphaComponent(it, 0xFF)
                }
            }

            val background = ShapeDrawable(RectShape()).apply {
                intrinsicWidth = 10
                intrinsicHeight = 10
                paper.color.let {
                    setTint(if (nightMode) it.darkColour else it.lightColour)
                }
            }.toResourceDrawable(context.resources)

            // With NONE, or when the pattern resource cannot be loaded, the tinted background
            // alone is returned.
            val overlay = if (paper.pattern == PaperPattern.NONE) null
            else ResourcesCompat.getDrawable(context.resources, paper.pattern.resId, context.theme)?.apply {
                setTint(if (nightMode) darkTint else lightTint)
                setAlpha(if (nightMode) darkAlpha else lightAlpha)
            }?.toResourceDrawable(context.resources)

            // create the drawable for the paper
            return if (overlay == null) background
            else LayerDrawable(arrayOf(background, overlay))
        }

        /** The paper of a new note: blank, light or dark as the theme is. */
        @JvmStatic
        fun defaultPaper(context: Context): Paper = Paper(PaperPattern.NONE, Colour.COLOR_BLANK,
            context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES)

        @JvmField
        val CREATOR: Parcelable.Creator<Paper> = PaperCreator()
    }
}
