/*
 * Only logs when the saving service binds or unbinds. NoteSavingHolder passes it to bindService,
 * where holding the binding is what keeps the service running.
 */
package com.motorola.stylus.note;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.settings.Logger2;
import kotlin.jvm.internal.Intrinsics;

public final class NoteSavingConnection implements ServiceConnection {
    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        Intrinsics.checkNotNullParameter(componentName, "className");
        // Both arguments are checked first, so a null name or binder throws before anything is
        // logged; the binder is otherwise unused.
        Intrinsics.checkNotNullParameter(iBinder, "service");
        Logger2.debug("NoteSavingServiceHelper", "savingService onServiceConnected");
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        Intrinsics.checkNotNullParameter(componentName, "arg0");
        Logger2.debug("NoteSavingServiceHelper", "savingService onServiceDisconnected");
    }
}
