package app.touch;

import android.os.Build;
import android.util.Log;

import app.settings.LogTags;

import mg.k_2;

import app.notes.k0_2;

/**
 * Chooses the prediction parameters for the running device once, during class initialization.
 */
public abstract class DeviceSupport {

  public static final PredictionParams deviceParams;

  public static final boolean lrSupported;

  static {
    PredictionParams params = null;
    for (PredictionParams lr : PredictionParams.values()) {
      String device = Build.DEVICE;
      k0_2.r(device, "DEVICE");
      // Case-insensitive comparison through k_2.R against each enum entry's deviceName. The first
      // match in declaration order wins.
      if (k_2.R(device, lr.deviceName, true)) {
        params = lr;
        break;
      }
    }

    if (params == null) {
      // Unmatched devices fall back to Rogue, so deviceParams is never null.
      params = PredictionParams.Rogue;
    }

    String tag = LogTags.tag();
    String p = "deviceLrParams: " + params;
    Log.d(tag, p != null ? p.toString() : "null");
    deviceParams = params;
    boolean found = false;
    // Repeats the same scan so that lrSupported is true only for a real match, not for the Rogue
    // fallback.
    for (PredictionParams lr : PredictionParams.values()) {
      String device = Build.DEVICE;
      k0_2.r(device, "DEVICE");
      if (k_2.R(device, lr.deviceName, true)) {
        found = true;
        break;
      }
    }

    lrSupported = found;
  }
}
