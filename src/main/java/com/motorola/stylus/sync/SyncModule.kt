package com.motorola.stylus.sync

import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * What the sync part provides through Koin.
 */
val syncModule = module {
    single { SyncSettings(get()) }
    // bind also registers the same single under v, so a lookup of v gets this manager.
    single { SyncAccountManager(get(), get()) } bind v::class
    single<RemoteDataStore> { LeCloudStore() }
}
