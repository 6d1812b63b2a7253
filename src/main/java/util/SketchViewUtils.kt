package util

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.view.MenuItem
import android.widget.Button
import androidx.core.content.ContextCompat
import com.motorola.stylus.R

/** View helpers of the sketch-to-image screen. */
object SketchViewUtils {
    /** Puts the drop-down arrow [iconRes] at the end of [button], tinted for the theme. */
    @JvmStatic
    fun setDropdownIcon(activity: Activity?, button: Button, iconRes: Int, isDarkMode: Boolean) {
        // With no activity the button is left as it is.
        val context = activity ?: return
        // mutate keeps the tint off other users of the same drawable.
        val icon = ContextCompat.getDrawable(context, iconRes)?.mutate() ?: return
        icon.setTint(ContextCompat.getColor(context, textColor(isDarkMode)))
        button.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, icon, null)
    }

    /** Enables a tool bar item, tinted for the theme. */
    @JvmStatic
    fun enableMenuItem(item: MenuItem, context: Context, isDarkMode: Boolean) {
        item.isEnabled = true
        // The tint follows the theme, as the drop-down icon's does.
        item.iconTintList = ColorStateList.valueOf(ContextCompat.getColor(context, textColor(isDarkMode)))
    }

    /** Writes [bitmap] as a PNG into the pictures' folder of the media store; its uri, or null. */
    @JvmStatic
    fun saveBitmapToUri(context: Context, bitmap: Bitmap): Uri? {
        val values = ContentValues().apply {
            // The current time in milliseconds gives each save its own name.
            put(MediaStore.Images.Media.DISPLAY_NAME, "Sketch_${System.currentTimeMillis()}.png")
            put(MediaStore.Images.Media.MIME_TYPE, "image/png")
            put(MediaStore.Images.Media.RELATIVE_PATH, "${Environment.DIRECTORY_PICTURES}/MotoNotes")
        }
        val resolver = context.contentResolver
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return null
        // Quality 100 has no effect on PNG, which is lossless; a stream that will not open gives
        // null.
        resolver.openOutputStream(uri)?.use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } ?: return null
        return uri
    }

    /**
     * Dark mode gets the light text colour, and light mode the dark one.
     */
    private fun textColor(isDarkMode: Boolean): Int =
        if (isDarkMode) R.color.sti_canvas_text_light else R.color.sti_canvas_text_dark
}
