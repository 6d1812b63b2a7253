package app.di

import android.app.Application
import android.content.Context
import app.di2.ContextDefinition
import org.koin.core.KoinApplication
import org.koin.dsl.module

/**
 * Declaration of the app's Koin application: the application context, given by
 * [ContextDefinition] (it is also the Application), and the modules that [LrSettings] holds (the
 * parts' modules in [appModules]).
 * Kind 0 is the app's only declaration.
 */
class KoinModuleAction(private val context: Context, private val kind: Int) : (KoinApplication) -> Unit {
    override fun invoke(app: KoinApplication) {
        app.modules(module {
            single<Context>(definition = ContextDefinition(context, kind))
            // Application is taken from the Context definition, so the context given must be the
            // Application or this cast fails on first use.
            single<Application> { get<Context>() as Application }
        })
        app.modules(LrSettings.sdkFlag, LrSettings.ddaFlag, LrSettings.predictionFlag, LrSettings.penFlag, LrSettings.deviceFlag)
    }
}
