package app.views

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.model.KeyPath
import com.airbnb.lottie.value.LottieValueCallback

/** View helpers of the pen menu. */
object ViewUtils {
    /** Paints every layer of the animation in [color] (the pen stroke preview). */
    @JvmStatic
    fun setLottieColor(view: LottieAnimationView, color: Int) {
        // "**" matches every layer. SRC_ATOP keeps each layer's alpha and replaces only its
        // colour.
        view.addValueCallback(
            KeyPath("**"), LottieProperty.COLOR_FILTER,
            LottieValueCallback(PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP))
        )
    }
}
