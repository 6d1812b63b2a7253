/*
 * Builds the SQLite side of NoteDatabase. createOpenHelper gives Room the schema of the
 * note_metadata and category tables at version 1, with the identity hash kept in
 * room_master_table, and wraps it in the configured open-helper factory. Opening the database
 * stores it and starts the invalidation tracker over both tables, so observers of either table
 * hear of writes to it. The DAO is created on first use, once per database object.
 */
package com.motorola.stylus.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import notes.data.NoteDao;

/**
 * Room's implementation of NoteDatabase: the schema of both tables and the DAO.
 */
public final class NoteDatabase_Impl extends NoteDatabase {
    /**
     * Volatile so that the unlocked first read in noteDao() sees a DAO published by another
     * thread.
     */
    private volatile NoteDao noteDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // RoomOpenHelper checks the version and the identity hash passed below against those
        // stored in the database when it opens it.
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // Every NOT NULL column needs a value on each insert; IF NOT EXISTS leaves a table
                // that already exists as it is.
                db.execSQL("CREATE TABLE IF NOT EXISTS `note_metadata` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `file_name` TEXT NOT NULL, `remote_file_id` TEXT, `note_type` INTEGER NOT NULL, `title` TEXT, `category_id` INTEGER, `date_created` INTEGER NOT NULL, `date_modified` INTEGER NOT NULL, `has_mime_types` INTEGER NOT NULL, `thumbnail_url` TEXT, `text` TEXT, `media_tags` TEXT, `text_tags` TEXT, `search_extra` TEXT, `is_fav` INTEGER NOT NULL, `sync_status` INTEGER NOT NULL, `is_deleted` INTEGER NOT NULL, `creator` TEXT, `summary` TEXT, `ai_note` INTEGER NOT NULL)");
                // Every category column other than the key may be null.
                db.execSQL("CREATE TABLE IF NOT EXISTS `category` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `cat_id` INTEGER, `_name` TEXT, `_image_id` INTEGER, `date_created` INTEGER, `date_modify` INTEGER, `notes_type` INTEGER)");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps a single row with id 42, so creating the tables again
                // rewrites the hash instead of adding a row.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a0f53b8e1c7d4b6e9f2a5c3d8e7b1f40')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `note_metadata`");
                db.execSQL("DROP TABLE IF EXISTS `category`");
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                mDatabase = db;
                // From here on, writes to the tables named in createInvalidationTracker notify
                // their observers.
                internalInitInvalidationTracker(db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "a0f53b8e1c7d4b6e9f2a5c3d8e7b1f40", "a0f53b8e1c7d4b6e9f2a5c3d8e7b1f40");
        SupportSQLiteOpenHelper.Configuration helperConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name).callback(openHelper).build();
        return configuration.sqliteOpenHelperFactory.create(helperConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Only changes to the tables named here reach observers.
        return new InvalidationTracker(this, "note_metadata", "category");
    }

    @Override
    public void clearAllTables() {
        // This throws when called on the main thread.
        assertNotMainThread();
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        try {
            // Both deletes share one transaction: if either fails, setTransactionSuccessful is
            // skipped and endTransaction rolls both back.
            beginTransaction();
            db.execSQL("DELETE FROM `note_metadata`");
            db.execSQL("DELETE FROM `category`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
            // The checkpoint flushes the write-ahead log into the database file. SQLite cannot run
            // VACUUM inside a transaction, so it is skipped while an outer transaction is still
            // open.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public NoteDao noteDao() {
        // Once the DAO is set, this path returns it without locking. The synchronized block makes
        // sure that only one NoteDao is built even when two threads arrive first together.
        if (noteDao != null) {
            return noteDao;
        }
        synchronized (this) {
            if (noteDao == null) {
                noteDao = new NoteDao(this);
            }
            return noteDao;
        }
    }
}
