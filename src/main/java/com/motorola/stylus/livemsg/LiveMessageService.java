/*
 * Bound service that gives clients a Messenger backed by a LiveMessageHandler. onCreate builds the
 * handler, hands it this service, and wraps it in the Messenger that onBind returns. Binding
 * therefore depends on onCreate having run first.
 */
package com.motorola.stylus.livemsg;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Messenger;

import kotlin.jvm.internal.Intrinsics;
import app.settings.Logger2;

import messaging.LiveMessageHandler;

public final class LiveMessageService extends Service {
    public Messenger messenger;
    public LiveMessageHandler handler;

    @Override
    public final void onCreate() {
        Logger2.log("LiveMessageService", "onCreate");
        super.onCreate();
        LiveMessageHandler handler = new LiveMessageHandler();
        // The handler gets its service reference before the Messenger wraps it, so it is set by
        // the time any message can arrive.
        handler.service = this;
        this.handler = handler;
        this.messenger = new Messenger(handler);
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public final IBinder onBind(Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        // Maps the binding caller's uid to its package name, which is used only in the log line.
        String packageName = getPackageManager().getNameForUid(Binder.getCallingUid());
        Logger2.log("LiveMessageService", "onBind From " + packageName);
        Messenger messenger = this.messenger;
        // If onCreate has not set the messenger, no binder is returned and the bind yields nothing
        // to the client.
        if (messenger != null) {
            return messenger.getBinder();
        }
        return null;
    }
}
