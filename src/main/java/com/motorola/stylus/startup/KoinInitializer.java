package com.motorola.stylus.startup;

import android.content.Context;
import android.util.Log;

import app.di.KoinModuleAction;
import app.errors.AppAction;
import app.koin.LoadState;
import app.settings.LogTags;
import app.startup.AudioAdapter;

import java.util.ArrayList;
import java.util.List;

import app.notes.k0_2;

/**
 * Starts the single app-wide Koin application and declares no startup dependencies, so it can run
 * first.
 */
public final class KoinInitializer implements AudioAdapter {
    @Override
    public final Object create(Context context) throws AppAction {
        k0_2.s(context, "context");
        Log.d(LogTags.getTag(), String.valueOf("create KoinInitializer").toString());
        KoinModuleAction appDeclaration = new KoinModuleAction(context, 0);
        eh.b_2 koinApplication;
        // The check and the assignment run under one lock, so two concurrent starts cannot both
        // install an application; a second call throws.
        synchronized (LoadState.lock) {
            koinApplication = new eh.b_2();
            if (LoadState.application != null) {
                throw new AppAction("A Koin Application has already been started", 3);
            }
            // Published before the modules load, so the application is already visible while its
            // declaration runs.
            LoadState.application = koinApplication.a;
            appDeclaration.invoke(koinApplication);
            koinApplication.a();
        }
        return koinApplication;
    }

    @Override
    public final List dependencies() {
        return new ArrayList();
    }
}
