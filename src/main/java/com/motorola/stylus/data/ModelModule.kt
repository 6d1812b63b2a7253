package com.motorola.stylus.data

import database.NoteDatabaseManager
import org.koin.dsl.module

/**
 * What the note model provides through Koin.
 */
val modelModule = module {
    single { NoteDatabaseManager(get()) }
}
