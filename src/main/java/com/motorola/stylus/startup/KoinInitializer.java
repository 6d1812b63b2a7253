/*
 * Starts the global Koin container during androidx.startup app initialization. It checks that no
 * Koin application is running, registers a new one, loads the modules, and creates eager
 * singletons, all under GlobalContext's lock. It returns the started application, and a second
 * start throws AppAction.
 */
package com.motorola.stylus.startup;

import android.content.Context;
import android.util.Log;

import androidx.startup.Initializer;

import app.di.KoinModuleAction;
import app.errors.AppAction;
import app.settings.LogTags;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.koin.core.KoinApplication;
import org.koin.core.context.GlobalContext;

public final class KoinInitializer implements Initializer {
    @Override
    public final Object create(Context context) throws AppAction {
        Intrinsics.checkNotNullParameter(context, "context");
        Log.d(LogTags.getTag(), String.valueOf("create KoinInitializer").toString());
        KoinModuleAction appDeclaration = new KoinModuleAction(context, 0);
        KoinApplication koinApplication;
        // Holding the lock makes the already-started check and startKoin one atomic step, so two
        // callers cannot both start Koin.
        synchronized (GlobalContext.INSTANCE) {
            koinApplication = KoinApplication.Companion.init();
            if (GlobalContext.INSTANCE.getOrNull() != null) {
                throw new AppAction("A Koin Application has already been started", 3);
            }
            GlobalContext.INSTANCE.startKoin(koinApplication);
            // Modules are loaded after startKoin registers the application, and eager instances
            // are created last, once every module is declared.
            appDeclaration.invoke(koinApplication);
            koinApplication.createEagerInstances();
        }
        return koinApplication;
    }

    @Override
    public final List dependencies() {
        // An empty list means this initializer has no prerequisites.
        return new ArrayList();
    }
}
