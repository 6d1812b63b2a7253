package app.settings2

import app.settings.DrawSettings
import org.koin.android.ext.koin.androidApplication
import org.koin.dsl.module

/** The settings part's definitions (app.di.ServiceDefinitions builds the view model the same way once it compiles). */
val settingsModule = module {
    // Singles: the whole app shares one view model and one DrawSettings.
    single { StylusSettingsViewModel(androidApplication()) }
    single { DrawSettings() }
}
