/*
 * Builds one notification channel, with id channel_sync, when the class first loads. It uses the
 * app's sync channel title string as both the name and the description.
 */
package com.motorola.stylus.sync;

import android.app.Application;
import android.app.NotificationChannel;

import com.motorola.stylus.R;

import kotlin.Lazy;
import org.koin.java.KoinJavaComponent;

public abstract class SyncNotificationChannels {
    public static NotificationChannel channel;
    public static final NotificationChannel syncChannel;

    static {
        // The Application is looked up lazily from Koin, which must be started when this class
        // loads.
        Lazy<Application> value = KoinJavaComponent.inject(Application.class);
        // Importance 3 is NotificationManager.IMPORTANCE_DEFAULT. The Application is resolved from
        // the Lazy on the first getValue call.
        NotificationChannel notificationChannel = new NotificationChannel("channel_sync", ((Application) value.getValue()).getString(R.string.sync_notification_channel_title), 3);
        notificationChannel.setDescription(((Application) value.getValue()).getString(R.string.sync_notification_channel_title));
        syncChannel = notificationChannel;
    }
}
