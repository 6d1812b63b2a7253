package app.settings

import android.os.Handler

/** A value to post to [handler] as message [what]. */
class SettingsValue(val value: Int, val handler: Handler?, val what: Int)
