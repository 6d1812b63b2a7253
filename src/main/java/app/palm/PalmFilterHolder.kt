package app.palm

import android.os.Handler

/** A handler and the message code that a palm-filter value is posted with. */
class PalmFilterHolder(@JvmField val handler: Handler?, @JvmField val what: Int)
