/*
 * Static holder of the app Context, with helpers that ask the platform whether the screen is on,
 * the keyguard is down, the device is set up and the network is connected, plus a synchronized
 * list of AppMarker listeners. mContext must be set before any helper runs; isScreenOn and
 * isNetworkConnected throw UninitializedPropertyAccessException when it is null.
 */
package app.settings;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.UserManager;
import android.provider.Settings;
import android.os.PowerManager;

import kotlin.jvm.internal.Intrinsics;
import androidx.core.content.ContextCompat;
import system.KoinApplicationAccess;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class AppContextHolder {


    public static Context mContext;


    /**
     * Collections.synchronizedList makes each single call on the list synchronized, and
     * addListener keeps each listener in it at most once.
     */
    public static final List listeners = Collections.synchronizedList(new ArrayList());
    
    /** The screen-state receiver (app.notes.ScreenStateReceiver) that tells the listeners. */
    public static BroadcastReceiver mScreenReceiver;

    public static boolean isScreenOn() {
        Context context2 = mContext;
        if (context2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mContext");
            throw null;
        }

        PowerManager powerManager = ContextCompat.getSystemService(context2, PowerManager.class);
        // If there is no PowerManager service, the screen counts as off.
        return powerManager != null ? powerManager.isInteractive() : false;
    }

    /** Whether the keyguard is down. */
    public static boolean isUnlocked() {
        KeyguardManager keyguardManager = ContextCompat.getSystemService(mContext, KeyguardManager.class);
        // If there is no KeyguardManager, the device counts as unlocked.
        return keyguardManager == null || !keyguardManager.isKeyguardLocked();
    }

    /** Whether the device is set up and its user unlocked. */
    public static boolean isDeviceReady() {
        UserManager userManager = ContextCompat.getSystemService(mContext, UserManager.class);
        // The global provisioned flag must be 1 (a missing flag reads as 0) and the user must be
        // unlocked; a missing UserManager passes the second test.
        return Settings.Global.getInt(mContext.getContentResolver(), Settings.Global.DEVICE_PROVISIONED, 0) == 1
                && (userManager == null || userManager.isUserUnlocked());
    }

    public static boolean isNetworkConnected() {
        Context context2 = mContext;
        if (context2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mContext");
            throw null;
        }
        return KoinApplicationAccess.isConnected(context2);
    }

    public static void addListener(boolean z, AppMarker callbackDispatcher) {
        List list = listeners;
        if (!list.contains(callbackDispatcher)) {
            list.add(callbackDispatcher);
            // When z is true, the new listener is told the current screen and network state at
            // once instead of waiting for a change.
            if (z) {
                callbackDispatcher.onStateChanged(isScreenOn(), isNetworkConnected());
            }
        }
    }
}
