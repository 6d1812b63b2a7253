package stylus;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.motorola.stylussdk.ActiveStylusProxy;

import app.dialogs.Logger2;

import lannerio.DeferredTask;

/**
 * The check of the active stylus that runs after this app was updated (MyPackageReplacedReceiver):
 * it binds the stylus proxy (DeferredTask kind 1, on the main thread) and logs the pen's state
 * once bound. No caller shows more of what is checked.
 */
public final class StylusStatusChecker {
    private static final String TAG = "StylusStatusChecker";
    public final Context context;
    public final ActiveStylusProxy.ProxyCallback proxyCallback = proxy ->
            Logger2.info(TAG, "active stylus " + proxy.getAddress() + ": attached " + proxy.getAttachStatus()
                    + ", connected " + proxy.getConnectState() + ", battery " + proxy.getBatteryLevel());

    /**
     * Keeps whether the stylus still needs the critical update (in the update's preferences,
     * beside the app version MyPackageReplacedReceiver keeps); the update screens clear it once
     * the pen is up to date.
     */
    public static void setCriticalUpdateNeeded(Context context, boolean needed) {
        context.getSharedPreferences("stylus_ota_preference", Context.MODE_PRIVATE).edit()
                .putBoolean("critical_ota_needed", needed).apply();
    }

    public StylusStatusChecker(Context context) {
        this.context = context.getApplicationContext();
        new Handler(Looper.getMainLooper()).post(new DeferredTask(1, this));
    }
}
