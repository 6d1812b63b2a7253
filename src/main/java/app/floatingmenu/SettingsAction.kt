package app.floatingmenu

import app.common.AppContainer
import com.motorola.stylus.settings.activity.StylusSettingsActivity

/**
 * A settings action triggered from the settings screen.
 *
 * @param activity the activity in which to run the action
 * @param which 0 = apply the theme for the current night mode, otherwise finish the activity
 */
class SettingsAction(
    val activity: StylusSettingsActivity,
    val which: Int
) : () -> Unit {

    fun runAction() {
        when (which) {
            0 -> {
                val theme = AppContainer.resolveTheme(
                    false,
                    (activity.getResources()
                        .getConfiguration().uiMode and 48) == 32
                )
                AppContainer.applyTheme(theme, activity, false, false, true, 20)
            }

            else -> {
                // findActivity may return null, in which case nothing is finished.
                val att = AppContainer.findActivity(activity)
                att?.finish()
            }
        }
    }

    override fun invoke() {
        runAction()
    }
}
