package stylus.notification

import org.koin.dsl.module

/** The stylus part's Koin definitions. */
val stylusModule = module {
    // the state of the device's stylus, over the stylus SDK's proxy; started by StylusManagerInitializer
    single<SettingsProvider2> { StylusManager(get()) }
}
