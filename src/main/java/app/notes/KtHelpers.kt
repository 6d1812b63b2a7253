package app.notes

import android.view.Gravity

/** Shared Kotlin values. */
object KtHelpers {
    /** The gravity a live colour picker panel is first laid out for: under its menu. */
    @JvmField
    val defaultOptions: Int = Gravity.BOTTOM
}
