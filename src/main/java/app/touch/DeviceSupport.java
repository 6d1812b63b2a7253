/*
 * Chooses prediction parameters for the running device once, when the class loads. It matches
 * Build.DEVICE against each PredictionParams entry's deviceName and falls back to Rogue when
 * nothing matches. lrSupported repeats the same scan, so it is true only when some entry actually
 * matched, never because of the fallback alone.
 */
package app.touch;

import android.os.Build;
import android.util.Log;

import app.settings.LogTags;

import kotlin.text.StringsKt;

import kotlin.jvm.internal.Intrinsics;

public abstract class DeviceSupport {

  public static final PredictionParams deviceParams;

  public static final boolean lrSupported;

  static {
    PredictionParams params = null;
    for (PredictionParams lr : PredictionParams.values()) {
      String device = Build.DEVICE;
      Intrinsics.checkNotNullExpressionValue(device, "DEVICE");
      // Case-insensitive comparison through StringsKt.contains against each enum entry's deviceName. The first
      // match in declaration order wins.
      if (StringsKt.contains(device, lr.deviceName, true)) {
        // The test is a case-insensitive substring search, so a deviceName "abc" would match a
        // Build.DEVICE of "XABCY".
        params = lr;
        break;
      }
    }

    if (params == null) {
      params = PredictionParams.Rogue;
    }

    String tag = LogTags.tag();
    String p = "deviceLrParams: " + params;
    Log.d(tag, p != null ? p.toString() : "null");
    deviceParams = params;
    boolean found = false;
    for (PredictionParams lr : PredictionParams.values()) {
      String device = Build.DEVICE;
      Intrinsics.checkNotNullExpressionValue(device, "DEVICE");
      if (StringsKt.contains(device, lr.deviceName, true)) {
        found = true;
        break;
      }
    }

    lrSupported = found;
  }
}
