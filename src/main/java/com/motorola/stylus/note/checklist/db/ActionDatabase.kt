/*
 * Holds one process-wide Room database of to-do reminder actions, stored in action.db. getInstance
 * builds it on first use, and getDatabase is the same call.
 */
package com.motorola.stylus.note.checklist.db

import action.ActionDao
import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase

/**
 * The Room database of the to-do reminder actions (action_table); its implementation is
 * ActionDatabase_Impl.
 */
abstract class ActionDatabase : RoomDatabase() {
    abstract fun actionDao(): ActionDao

    companion object provider {
        const val NAME = "action.db"

        @Volatile
        private var instance: ActionDatabase? = null

        fun getInstance(context: Context): ActionDatabase =
            instance ?: synchronized(this) {
                // The second check under the lock lets two racing threads build only one instance.
                // The application context keeps no activity alive.
                instance ?: Room.databaseBuilder(context.applicationContext, ActionDatabase::class.java, NAME)
                    .build().also { instance = it }
            }

        fun getDatabase(context: Context): ActionDatabase = getInstance(context)
    }
}
