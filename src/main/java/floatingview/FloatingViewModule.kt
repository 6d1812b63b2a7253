package floatingview

import app.di.ServiceDefinitions
import org.koin.android.ext.koin.androidApplication
import org.koin.dsl.module
import stylus.notification.ContextProvider
import stylus.notification.PenInsertStateModel

/**
 * The stylus models that StylusService asks Koin for: the floating bubble and menu, the stylus app
 * controller, the lock screen note model, the stylus listeners' model and the pen slot state.
 */
val floatingViewModule = module {
    // single gives one shared instance per Koin container, built on first request.
    single<FloatingViewManager>(definition = ServiceDefinitions(4))
    single<StylusAppController>(definition = ServiceDefinitions(6))
    single<NoteActivityModel>(definition = ServiceDefinitions(7))
    single<ContextProvider>(definition = ServiceDefinitions(9))
    // It is built with the application context, so the model can outlive any activity.
    single { PenInsertStateModel(androidApplication()) }
}
