/*
 * Reports, through one static check on ConnectivityManager, whether the device's active network
 * has the internet capability.
 */
package system;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

/**
 * Network state of the device.
 */
public final class KoinApplicationAccess {
    private KoinApplicationAccess() {
    }

    /** Whether the active network reaches the internet. */
    public static boolean isConnected(Context context) {
        ConnectivityManager manager = context.getSystemService(ConnectivityManager.class);
        // With no connectivity service or no active network, the capabilities stay null and the
        // result is false.
        NetworkCapabilities capabilities = manager != null ? manager.getNetworkCapabilities(manager.getActiveNetwork()) : null;
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }
}
