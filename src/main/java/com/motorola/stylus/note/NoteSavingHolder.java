package com.motorola.stylus.note;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import coroutine.CoroutineLauncher;
import kotlinx.coroutines.Job;

/**
 * Keeps the saving service job with the connection used for its binding.
 */
public final class NoteSavingHolder {
    public final NoteSavingConnection connection = new NoteSavingConnection();
    public Job savingService;

    /**
     * While a note is open the service that got the intent stays bound to itself, so it keeps
     * running until the note is saved: START_SAVING_SERVICE binds it (dropping a pending unbind),
     * STOP_SAVING_SERVICE unbinds it two seconds later. Other intents are left alone.
     */
    public final void handleIntent(Context service, Intent intent) {
        String action = intent != null ? intent.getAction() : null;
        if ("com.motorola.stylus.action.START_SAVING_SERVICE".equals(action)) {
            if (savingService != null) {
                savingService.cancel(null);
                savingService = null;
            }
            service.bindService(new Intent().setComponent(new ComponentName(service, service.getClass())), connection, Context.BIND_AUTO_CREATE);
        } else if ("com.motorola.stylus.action.STOP_SAVING_SERVICE".equals(action)) {
            savingService = CoroutineLauncher.launch(new NoteServiceUnbinder(service, this));
        }
    }
}
