package a8

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.preference.Preference
import app.settings.AppContextHolder
import com.motorola.android.provider.MotorolaSettings

/**
 * Lambda group chosen by [kind]; only the branches whose callers are in the build are written.
 * Kind 6: a stylus action's switch writes its secure setting (1 on, 0 off) under the switch's key.
 * Kind 13: the consent dialog's decor view, drawn edge to edge, keeps its content clear of the
 * system bars.
 */
class ToggleChangeListener(private val kind: Int) : OnApplyWindowInsetsListener, Preference.OnPreferenceChangeListener {

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        check(kind == 13) { "ToggleChangeListener kind $kind is not written" }
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        view.setPadding(bars.left, bars.top, bars.right, bars.bottom)
        return WindowInsetsCompat.CONSUMED
    }

    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        check(kind == 6) { "ToggleChangeListener kind $kind is not written" }
        MotorolaSettings.Secure.putInt(AppContextHolder.mContext.contentResolver, preference.key, if (newValue as Boolean) 1 else 0)
        return true
    }
}
