package com.motorola.stylus.sync;

import android.app.Application;
import android.app.NotificationChannel;

import com.motorola.stylus.R;

import injection.AppComponent;
import core.AppContainer;
import lazy.Lazy;
import lazy.LazyThreadSafetyMode;

/**
 * Holds the sync notification channel, which is built once when the class is first loaded.
 */
public abstract class SyncNotificationChannels {
    public static NotificationChannel channel;
    public static final NotificationChannel syncChannel;

    static {
        AppComponent component = AppContainer.get();
        LazyThreadSafetyMode mode = LazyThreadSafetyMode.SYNCHRONIZED;
        // The Application is looked up lazily and thread-safely from the app component; the
        // component must already exist when this class loads.
        Lazy value = com.bumptech.glide.c_2.z(mode, new ApplicationLazyInitializer(component.modules.contextProvider, 2));
        // Importance 3 is IMPORTANCE_DEFAULT; the description reuses the title string.
        NotificationChannel notificationChannel = new NotificationChannel("channel_sync", ((Application) value.getValue()).getString(R.string.sync_notification_channel_title), 3);
        notificationChannel.setDescription(((Application) value.getValue()).getString(R.string.sync_notification_channel_title));
        syncChannel = notificationChannel;
    }
}
