package com.motorola.stylus.settings.activity

import app.settings2.StylusSettingsViewModel
import org.koin.core.context.GlobalContext

/** The stylus settings that the settings pages read and write: the stylus settings view model (Koin). */
internal val stylusSettings: StylusSettingsViewModel
    get() = GlobalContext.get().get()
