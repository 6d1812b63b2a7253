package com.motorola.stylus.note.checklist

import android.content.Intent
import android.provider.Settings
import android.view.View

/**
 * Click actions of the checklist screens; [kind] picks the action. Kind 2, the action of the
 * snackbar that [TodoDetailActivity] shows when notifications are not allowed, opens the app's
 * notification settings.
 */
class ChecklistClickActions(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            2 -> {
                val activity = target as TodoDetailActivity
                // The package extra opens this app's page rather than the general notification
                // settings.
                activity.startActivity(
                    Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                        .putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName)
                )
            }
        }
    }
}
