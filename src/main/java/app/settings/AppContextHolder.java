package app.settings;

import android.content.Context;
import android.os.PowerManager;

import kotlin.jvm.internal.Intrinsics;
import app.notes.ScreenStateReceiver;
import compat.ColorPalette;
import androidx.core.content.ContextCompat;
import floatingview.CallbackDispatcher;
import system.KoinApplicationAccess;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Static app context and listeners for screen and network state.
 */
public abstract class AppContextHolder {


    /**
     * Must be set before isScreenOn or isNetworkConnected, which throw otherwise.
     */
    public static Context appContext;


    public static final List listeners = Collections.synchronizedList(new ArrayList());
    
    public static ScreenStateReceiver screenReceiver;

    public static boolean isScreenOn() {
        Context appContext2 = appContext;
        if (appContext2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mContext");
            throw null;
        }

        Object palette = ColorPalette.lock;
        // Returns false when no PowerManager is available.
        PowerManager powerManager = ContextCompat.getSystemService(appContext2, PowerManager.class);
        return powerManager != null ? powerManager.isInteractive() : false;
    }

    public static boolean isNetworkConnected() {
        Context appContext2 = appContext;
        if (appContext2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mContext");
            throw null;
        }
        return KoinApplicationAccess.isConnected(appContext2);
    }

    /**
     * Duplicates are ignored; with z set, a new listener gets the current state at once.
     */
    public static void addListener(boolean z, CallbackDispatcher callbackDispatcher) {
        List list = listeners;
        if (!list.contains(callbackDispatcher)) {
            list.add(callbackDispatcher);
            if (z) {
                callbackDispatcher.onStateChanged(isScreenOn(), isNetworkConnected());
            }
        }
    }
}
