/*
 * Maps a rotation in degrees to a mode. It returns 1 when the device state is 3; otherwise it
 * returns 2 for [45,135) or [225,315), 1 for [135,225), and 0 for any other value.
 */
package com.motorola.stylus.note.checklist;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import motorola.core_services.cli.CLIManager;

public final class OrientationHelper {
    public static int getRotationMode(Context context, int rotation) {
        Intrinsics.checkNotNullParameter(context, "context");
        if (CLIManager.getInstance(context).getDeviceState() == 3) {
            return 1;
        }
        // For example, 90 gives 2, 180 gives 1, and 350 gives 0.
        return (45 <= rotation && rotation < 135) || (225 <= rotation && rotation < 315) ? 2 : (135 <= rotation && rotation < 225) ? 1 : 0;
    }
}
