/*
 * Supplies on demand either the owner model's context (kind 0) or, for any other kind, the
 * NotificationManager service.
 */
package stylus.notification

import android.app.NotificationManager

class LazyServiceProvider(val owner: StylusNotificationHandler, val kind: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> owner.model.context
            else -> owner.getContext().getSystemService(NotificationManager::class.java)
        }
    }
}
