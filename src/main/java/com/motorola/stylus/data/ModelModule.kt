/*
 * Registers the note data layer in Koin as singletons, each built once on first request, with its
 * constructor arguments resolved by get() from the same container.
 */
package com.motorola.stylus.data

import app.convert.NoteConvertor
import app.metadata.NoteMetaDataRepository
import app.notes.data.NoteMetaDataManager
import app.stylus.CategoryRepository
import com.motorola.stylus.note.NoteEventListener
import com.motorola.stylus.note.NoteRepositoryImpl
import database.NoteDatabaseManager
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * What the note model provides through Koin.
 */
val modelModule = module {
    single { NoteDatabaseManager(get()) }
    // The extra binding makes a NoteEventListener lookup return this same instance, which
    // NoteDBUpgradeWorker casts back to NoteRepositoryImpl.
    single { NoteRepositoryImpl(get()) } bind NoteEventListener::class
    single { CategoryRepository(get()) }
    single { NoteMetaDataManager() }
    single { NoteMetaDataRepository(get()) }
    single { NoteConvertor(get()) }
    // Any CoroutineDispatcher asked of this container is the IO dispatcher.
    single<CoroutineDispatcher> { Dispatchers.IO }
}
