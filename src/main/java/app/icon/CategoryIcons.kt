package app.icon

import android.content.res.ColorStateList
import android.widget.ImageView
import app.notes.Category
import com.motorola.stylus.R

/** The icon of a category row: the category mark, in the category's colour. */
object CategoryIcons {
    @JvmStatic
    fun showIcon(category: Category, image: ImageView) {
        // Every category shares this one mark; only the tint below tells them apart by colour.
        image.setImageResource(R.drawable.ic_custom_category)
        image.imageTintList = ColorStateList.valueOf(category.resolveColor(image.context))
    }
}
