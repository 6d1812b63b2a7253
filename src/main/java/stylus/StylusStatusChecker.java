package stylus;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.motorola.stylus.R;
import com.motorola.stylus.ota.gui.OtaActivity;
import com.motorola.stylussdk.ActiveStylusProxy;

import org.json.JSONException;
import org.json.JSONObject;

import app.dialogs.Logger2;
import app.load.LoadAllBody;
import firmware.FirmwareRevision;

import lannerio.DeferredTask;

/**
 * The check of the active stylus that runs after this app was updated (MyPackageReplacedReceiver):
 * it binds the stylus proxy (DeferredTask kind 1, on the main thread) and, once bound, compares the
 * pen's firmware (hardware.major.minor) with the image bundled for its hardware, as the update
 * screen does. A newer bundled image marks the critical update as needed and posts the
 * notification that opens the update screen; the update screen cancels it once the pen is updated.
 */
public final class StylusStatusChecker {
    private static final String TAG = "StylusStatusChecker";
    public static final String NOTIFICATION_TAG = "CRITICAL_OTA_TAG";
    public static final int NOTIFICATION_ID = 1;
    private static final String CHANNEL_ID = "stylus_update";
    public final Context context;
    /**
     * Runs once the proxy is bound. The pen's info is read by its own address and feeds the
     * firmware check.
     */
    public final ActiveStylusProxy.ProxyCallback proxyCallback = proxy -> {
        Logger2.info(TAG, "active stylus " + proxy.getAddress() + ": attached " + proxy.getAttachStatus()
                + ", connected " + proxy.getConnectState() + ", battery " + proxy.getBatteryLevel());
        checkFirmware(proxy.getAddress(), proxy.getStylusInfo(proxy.getAddress()));
    };

    /**
     * Keeps whether the stylus still needs the critical update (in the update's preferences,
     * beside the app version MyPackageReplacedReceiver keeps); the update screens clear it once
     * the pen is up to date.
     */
    public static void setCriticalUpdateNeeded(Context context, boolean needed) {
        // apply() returns at once and writes to disk later; reads in this process see the new
        // value straight away.
        context.getSharedPreferences("stylus_ota_preference", Context.MODE_PRIVATE).edit()
                .putBoolean("critical_ota_needed", needed).apply();
    }

    public StylusStatusChecker(Context context) {
        // The application context, so a checker kept for the whole check doesn't hold an activity
        // or receiver alive.
        this.context = context.getApplicationContext();
        // Binding waits for the next main-loop turn, so the task starts only after this
        // constructor has returned.
        new Handler(Looper.getMainLooper()).post(new DeferredTask(1, this));
    }

    /** Compares the pen's firmware (from its info, JSON) with the newest bundled image for its hardware. */
    void checkFirmware(String address, String info) {
        String firmware = null;
        try {
            firmware = info == null ? null : new JSONObject(info).optString("firmwareVersion", null);
        } catch (JSONException e) {
            Logger2.warn(TAG, "unreadable stylus info: " + e.getMessage());
        }
        // With no firmware version there is no verdict: the stored flag keeps its old value and
        // nothing is posted.
        if (firmware == null) {
            return;
        }
        FirmwareRevision penVersion = LoadAllBody.parseVersion(firmware);
        FirmwareRevision bundled = LoadAllBody.parseVersion(
                new LoadAllBody(context.getResources(), penVersion.hardwareVersion).fileName());
        // Only a strictly newer bundled image counts; an equal or older one stores false and
        // clears the need.
        boolean needed = bundled.compareTo(penVersion) > 0;
        Logger2.info(TAG, "stylus firmware " + firmware + ", bundled " + bundled + ", critical update needed: " + needed);
        // Stored before posting, so the need is kept even when the notification can't be shown.
        setCriticalUpdateNeeded(context, needed);
        if (needed) {
            notifyUpdate(address);
        }
    }

    private void notifyUpdate(String address) {
        // Without the notification permission, the need is kept only in the stored flag.
        if (context.checkSelfPermission("android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
            Logger2.warn(TAG, "no permission to post notifications");
            return;
        }
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        // Creating a channel that already exists only refreshes its name, so this can run before
        // every post.
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                context.getString(R.string.ota_title), NotificationManager.IMPORTANCE_HIGH));
        Intent intent = new Intent(context, OtaActivity.class).putExtra("nodeAddress", address)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Notification notification = new Notification.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification_small)
                .setContentTitle(context.getString(R.string.ota_critical_update_title))
                .setContentText(context.getString(R.string.ota_critical_update_text))
                .setContentIntent(PendingIntent.getActivity(context, 0, intent,
                        PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT))
                .setAutoCancel(true)
                .build();
        // The same tag and id replace an earlier notification instead of adding one; the update
        // screen cancels by them.
        manager.notify(NOTIFICATION_TAG, NOTIFICATION_ID, notification);
    }
}
