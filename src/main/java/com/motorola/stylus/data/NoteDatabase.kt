package com.motorola.stylus.data

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import notes.data.NoteDao

/**
 * The Room database of the note metadata (note_metadata) and the categories (category); its
 * implementation is NoteDatabase_Impl.
 */
abstract class NoteDatabase : RoomDatabase() {
    abstract fun noteDao(): NoteDao

    val dao: NoteDao
        get() = noteDao()

    companion object {
        const val NAME = "note_metadata.db"

        // Volatile plus the second null check inside synchronized give one instance per process,
        // built on first use.
        @Volatile
        private var instance: NoteDatabase? = null

        fun getInstance(context: Context): NoteDatabase =
            instance ?: synchronized(this) {
                // The application context keeps the singleton from holding an activity.
                instance ?: Room.databaseBuilder(context.applicationContext, NoteDatabase::class.java, NAME)
                    .build().also { instance = it }
            }
    }
}
