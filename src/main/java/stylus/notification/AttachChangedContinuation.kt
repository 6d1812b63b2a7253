package stylus.notification

import kotlinx.coroutines.delay

suspend fun ActiveStylusNotificationModel.onAttachChanged() {
    // Wait briefly before refreshing the notification.
    delay(100)

    maybeShowStylusTips("ActiveStylusNotificationModel.onAttachChanged")
}
