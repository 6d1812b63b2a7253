/*
 * Supplies the schema, open callbacks, change tracking and DAO behind ActionDatabase. Room calls
 * createOpenHelper to create action_table at schema version 1 and record its identity hash. onOpen
 * then passes the open database to the base class. actionDao builds a single shared ActionDao on
 * first use. clearAllTables empties the table inside a transaction.
 */
package com.motorola.stylus.note.checklist.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import action.ActionDao;

/**
 * Room's implementation of ActionDatabase: the schema of action_table and the DAO.
 */
public final class ActionDatabase_Impl extends ActionDatabase {
    private volatile ActionDao actionDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // All seven columns are NOT NULL and action_id is the primary key, so no two rows
                // can share an id.
                db.execSQL("CREATE TABLE IF NOT EXISTS `action_table` (`action_id` INTEGER NOT NULL, `action_content` TEXT NOT NULL, `action_create_time` INTEGER NOT NULL, `action_notify_time` INTEGER NOT NULL, `action_time` INTEGER NOT NULL, `action_clear_time` INTEGER NOT NULL, `action_notify_counts` INTEGER NOT NULL, PRIMARY KEY(`action_id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // This stored hash must equal the identity hash given to RoomOpenHelper below,
                // which Room compares on open to detect a schema change.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5d2e8c41b7a94f06a3e1c9b2d4f87a65')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `action_table`");
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // Hands the open database to the base class and starts change tracking before any
                // query or observer relies on it.
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "5d2e8c41b7a94f06a3e1c9b2d4f87a65", "5d2e8c41b7a94f06a3e1c9b2d4f87a65");
        SupportSQLiteOpenHelper.Configuration helperConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name).callback(openHelper).build();
        return configuration.sqliteOpenHelperFactory.create(helperConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, "action_table");
    }

    @Override
    public void clearAllTables() {
        assertNotMainThread();
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        try {
            beginTransaction();
            db.execSQL("DELETE FROM `action_table`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
            // Runs after endTransaction so the cleared pages are checkpointed out of the
            // write-ahead log. VACUUM is skipped while an outer transaction is still open, because
            // SQLite cannot vacuum inside one.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public ActionDao actionDao() {
        // The volatile field lets later calls return without locking, and the synchronized block
        // ensures only one ActionDao is ever made.
        if (actionDao != null) {
            return actionDao;
        }
        synchronized (this) {
            if (actionDao == null) {
                actionDao = new ActionDao(this);
            }
            return actionDao;
        }
    }
}
