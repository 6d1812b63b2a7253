/*
 * Performs one write on the note table for the DAO, chosen by kind, and returns the result boxed
 * as an Object for the Callable. Each kind opens a transaction on the DAO's database and marks it
 * successful only after the write returns, so an exception ends it without that mark. value holds
 * the entity for kinds 0 and 1 and the file name for every other kind.
 */
package notes.data;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import notes2.NoteMetaData;

/**
 * Runs one note write inside its own transaction: kind 0 inserts the note and gives its row id, 1
 * updates it by id, 2 marks the named file deleted and 3 removes its row; 1 to 3 give the changed
 * row count.
 */
public final class NoteWriteCallable implements Callable {
    public final NoteDao dao;
    public final Object value;
    public final int kind;

    public NoteWriteCallable(NoteDao dao, Object value, int kind) {
        this.dao = dao;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public final Object call() {
        RoomDatabase db = this.dao.database;
        // Kinds other than 0 and 1 all fall to the default branch: 2 uses noteQueryAdapter, and
        // any other value uses noteDeleteAdapter.
        switch (this.kind) {
            case 0:
                db.beginTransaction();
                try {
                    long rowId = this.dao.noteInsertAdapter.insertAndReturnId(this.value);
                    db.setTransactionSuccessful();
                    return rowId;
                } finally {
                    db.endTransaction();
                }
            case 1:
                db.beginTransaction();
                try {
                    int count = this.dao.noteWriteAdapter.handle((NoteMetaData) this.value);
                    db.setTransactionSuccessful();
                    return count;
                } finally {
                    db.endTransaction();
                }
            default:
                SharedSQLiteStatement statement = this.kind == 2 ? this.dao.noteQueryAdapter : this.dao.noteDeleteAdapter;
                // The shared statement is acquired and bound before the transaction opens; the
                // outer finally releases it after the transaction ends, whether the update
                // returned or threw.
                SupportSQLiteStatement stmt = statement.acquire();
                String fileName = (String) this.value;
                if (fileName == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, fileName);
                }
                try {
                    db.beginTransaction();
                    try {
                        // executeUpdateDelete returns the number of rows changed, so 0 means no
                        // row met the statement's conditions for that file name.
                        int count = stmt.executeUpdateDelete();
                        db.setTransactionSuccessful();
                        return count;
                    } finally {
                        db.endTransaction();
                    }
                } finally {
                    statement.release(stmt);
                }
        }
    }
}
