/*
 * Resets the pen button state whenever told the stylus detached; attach events do nothing.
 */
package app.settings2

import og.AppContainer

import stylus.notification.ButtonState

object StylusDetachHandler : (Boolean) -> Unit {

    override fun invoke(attached: Boolean) {
        if (!attached) {
            AppContainer.instance().get<ButtonState>().pen.reset()
        }
    }
}
