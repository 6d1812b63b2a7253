package app.di

import org.koin.core.module.Module

/*
 * The Koin modules of the app, one per part.
 *
 * Convention: a part declares what it provides in one `val <part>Module = module { ... }`, in a
 * file of its own folder, and lists it here on one line under its own comment, fully qualified
 * (no import, so no shared import lines). The comment lines keep the parts' lines apart, so parts
 * landing at the same time don't conflict. A definition whose class is not in the build yet is
 * added when that class comes in. For a class that app.di.ServiceDefinitions builds, its
 * ServiceDefinitions<T>(n) is the definition once ServiceDefinitions compiles; until then a
 * lambda that builds the class the same way. The application context (Context and Application)
 * comes from KoinModuleAction.
 */
val appModules: List<Module>
    get() = listOf(
        // base
        // model
        com.motorola.stylus.data.modelModule,
        // engine
        autoshape.engineModule,
        // aisdk
        // draw
        app.draw.drawModule,
        // text
        app.webview.pool.textModule,
        // home
        // checklist
        // stylus
        stylus.notification.stylusModule,
        floatingview.floatingViewModule,
        // settings
        app.settings2.settingsModule,
        // account
        // sync
        com.motorola.stylus.sync.syncModule,
        // ai
        app.aicore.aiModule,
        // device
    )
