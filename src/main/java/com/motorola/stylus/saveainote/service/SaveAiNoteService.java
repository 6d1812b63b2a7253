/*
 * A bound service that gives each client a Messenger over one Handler (LoadState) tied to the main
 * looper, so every incoming message is handled on the main thread. It also owns a coroutine scope
 * on the IO dispatcher, which is cancelled when the service is destroyed. A lazily built
 * SaveCoroutine value is created on first access only.
 */
package com.motorola.stylus.saveainote.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.os.Messenger;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.Intrinsics;
import app.settings.Logger2;

import messaging.LoadState;

import notes.SaveCoroutine;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

public final class SaveAiNoteService extends Service {
    public static final int DEFAULT_STATE = 0;
    public final Lazy lazyHelper;
    public final LoadState handler;
    public Messenger serviceMessenger;

    public final CoroutineScope scope;

    public SaveAiNoteService() {
        // The handler is bound to the main looper so messages from clients run on the main thread
        // rather than on binder threads.
        Looper mainLooper = Looper.getMainLooper();
        this.handler = new LoadState(this, mainLooper);
        this.scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getIO());
        // SYNCHRONIZED mode lets the initializer run at most once even if several threads read the
        // value at the same time.
        this.lazyHelper = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new SaveCoroutine(this, null, null, 5));
    }

    @Override
    public final IBinder onBind(Intent intent) {
        Logger2.c("SaveAINoteService", " bound", null);
        // Each bind wraps the same handler, so messages from all bound clients end up in one
        // queue.
        Messenger messenger = new Messenger(this.handler);
        IBinder binder = messenger.getBinder();
        Intrinsics.checkNotNullExpressionValue(binder, "getBinder(...)");
        return binder;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        this.serviceMessenger = null;
        // Cancelling the scope stops any coroutine still running on it, so no IO work outlives the
        // service.
        CoroutineScopeKt.cancel(this.scope, null);
        Logger2.c("SaveAINoteService", " destroyed", null);
    }
}
