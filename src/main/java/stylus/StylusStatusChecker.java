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

    public StylusStatusChecker(Context context) {
        this.context = context.getApplicationContext();
        new Handler(Looper.getMainLooper()).post(new DeferredTask(1, this));
    }
}
