package a8

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.preference.Preference
import app.settings.AppContextHolder
import app.settings2.CreateMoteAction
import app.settings2.NoAction
import app.settings2.ScreenshotAction
import app.settings2.ScreenshotAndEditAction
import app.settings2.StylusSettingsViewModel
import com.motorola.android.provider.MotorolaSettings
import com.motorola.stylus.R
import org.koin.core.context.GlobalContext

/**
 * Lambda group chosen by [kind]; only the branches whose callers are in the build are written.
 * Kind 6: a stylus action's switch writes its secure setting (1 on, 0 off) under the switch's key.
 * Kinds 7 to 10: a stylus settings switch is kept by the view model (media control, loss
 * reminder, handwriting, hover). Kind 11: the chosen single-click radio's action is saved.
 * Kind 13: the consent dialog's decor view, drawn edge to edge, keeps its content clear of the
 * system bars.
 */
class ToggleChangeListener(private val kind: Int) : OnApplyWindowInsetsListener, Preference.OnPreferenceChangeListener, (View) -> Unit {

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // Only kind 13 is attached as an insets listener; any other kind throws
        // IllegalStateException here.
        check(kind == 13) { "ToggleChangeListener kind $kind is not written" }
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        // This replaces any padding the decor view had, so content stays clear of the status and
        // navigation bars.
        view.setPadding(bars.left, bars.top, bars.right, bars.bottom)
        // CONSUMED stops the insets reaching the children, which would otherwise pad a second
        // time.
        return WindowInsetsCompat.CONSUMED
    }

    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        // This is lazy so that kind 6 never asks Koin for the view model.
        val viewModel by lazy { GlobalContext.get().get<StylusSettingsViewModel>() }
        when (kind) {
            // A non-Boolean newValue throws ClassCastException. On is stored as 1 and off as 0,
            // under the preference's own key.
            6 -> MotorolaSettings.Secure.putInt(AppContextHolder.mContext.contentResolver, preference.key, if (newValue as Boolean) 1 else 0)
            7 -> viewModel.playPauseAvailable = newValue as Boolean
            8 -> viewModel.removalReminderAvailable = newValue as Boolean
            9 -> viewModel.natrualInputAvailable = newValue as Boolean
            10 -> viewModel.hoverAvailable = newValue as Boolean
            else -> error("ToggleChangeListener kind $kind is not written")
        }
        // Returning true lets the preference keep the new value.
        return true
    }

    override fun invoke(view: View) {
        // Only kind 11 is set as a click listener; other kinds throw.
        check(kind == 11) { "ToggleChangeListener kind $kind is not written" }
        val viewModel = GlobalContext.get().get<StylusSettingsViewModel>()
        // A view id not listed here changes nothing.
        when (view.id) {
            R.id.single_click_screenshot -> viewModel.setSingleClickAction(ScreenshotAction())
            R.id.single_click_screenshot_and_edit -> viewModel.setSingleClickAction(ScreenshotAndEditAction())
            R.id.single_click_creat_note -> viewModel.setSingleClickAction(CreateMoteAction())
            R.id.single_click_none -> viewModel.setSingleClickAction(NoAction())
        }
    }
}
