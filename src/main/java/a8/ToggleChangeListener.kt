package a8

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

/**
 * Lambda group chosen by [kind]; only the branches whose callers are in the build are written.
 * Kind 13: the consent dialog's decor view, drawn edge to edge, keeps its content clear of the
 * system bars.
 */
class ToggleChangeListener(private val kind: Int) : OnApplyWindowInsetsListener {

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        check(kind == 13) { "ToggleChangeListener kind $kind is not written" }
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        view.setPadding(bars.left, bars.top, bars.right, bars.bottom)
        return WindowInsetsCompat.CONSUMED
    }
}
