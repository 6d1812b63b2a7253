package com.motorola.stylus.saveainote.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.os.Messenger;

import kotlin.jvm.internal.Intrinsics;
import app.settings.Logger2;

import com.bumptech.glide.c_2;
import com.bumptech.glide.d_2;

import dispatch.DispatcherProvider;

import lang.Lazy;
import lang.LazyThreadSafetyMode;

import messaging.LoadState;

import notes.SaveCoroutine;

import scope.ContextHolder;

/**
 * Binds clients to a Messenger over the main-looper handler and owns a coroutine scope that is
 * cancelled when the service is destroyed.
 */
public final class SaveAiNoteService extends Service {
    public static final int DEFAULT_STATE = 0;
    public final Lazy lazyHelper;
    public final LoadState handler;
    public Messenger serviceMessenger;

    public final ContextHolder scope;

    public SaveAiNoteService() {
        Looper mainLooper = Looper.getMainLooper();
        this.handler = new LoadState(this, mainLooper);
        this.scope = d_2.a(DispatcherProvider.b);
        this.lazyHelper = c_2.z(LazyThreadSafetyMode.SYNCHRONIZED, new SaveCoroutine(this, null, null, 5));
    }

    @Override
    public final IBinder onBind(Intent intent) {
        Logger2.c("SaveAINoteService", " bound", null);
        // Each bind wraps the same handler, so every client's messages are delivered on the main
        // thread.
        Messenger messenger = new Messenger(this.handler);
        IBinder binder = messenger.getBinder();
        Intrinsics.r(binder, "getBinder(...)");
        return binder;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        this.serviceMessenger = null;
        // Cancels the scope so work started from it does not outlive the service.
        d_2.s(this.scope);
        Logger2.c("SaveAINoteService", " destroyed", null);
    }
}
