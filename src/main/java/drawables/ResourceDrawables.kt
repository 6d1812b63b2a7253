package drawables

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

/**
 * Draws this drawable once at its intrinsic size into a bitmap and hands it back as a tile that
 * repeats over whatever bounds it is given, so a small paper swatch or pattern fills a page.
 */
fun Drawable.toResourceDrawable(resources: Resources): Drawable {
    // A drawable with no intrinsic size reports -1. Clamping to at least 1 keeps createBitmap from
    // throwing and gives a 1×1 tile.
    val width = intrinsicWidth.coerceAtLeast(1)
    val height = intrinsicHeight.coerceAtLeast(1)
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    // This changes the receiver's own bounds, which it keeps after the call.
    setBounds(0, 0, width, height)
    draw(Canvas(bitmap))
    return BitmapDrawable(resources, bitmap).apply {
        setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
    }
}
