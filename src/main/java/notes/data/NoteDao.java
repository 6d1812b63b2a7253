/*
 * Serves reads and writes for the note_metadata and category tables of one Room database. Each
 * query builds a RoomSQLiteQuery, binds its arguments and passes the work to
 * CoroutinesRoom.execute. That work is either a NoteQueryCallable, which maps cursor rows to
 * NoteMetaData or NoteCategory and releases the query, or an inline lambda that does the same.
 * Write methods wrap a NoteWriteCallable and run in a transaction. All adapters are created once
 * in the constructor on the same database, and findById is the one method that runs its query
 * directly on the caller's thread.
 */
package notes.data;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import androidx.room.util.DBUtil;


import kotlin.coroutines.Continuation;

import java.util.ArrayList;

import notes2.NoteCategory;
import notes2.NoteMetaData;

public final class NoteDao implements NoteMetaDataDao, CategoryDao {
    /**
     * NoteQueryCallable reads this through its dao reference, so every cursor opened by these
     * classes uses this one database.
     */
    public final RoomDatabase database;
    public final CategoryAdapter categoryAdapter;
    public final CategoryAdapter categoryUpdateAdapter;
    public final CategoryAdapter categoryRemoveAdapter;
    public final CategoryAdapter noteDeleteAdapter;
    public final NoteInsertAdapter noteInsertAdapter;
    public final CategoryAdapter noteMetaAdapter;
    public final CategoryAdapter noteQueryAdapter;
    public final CategoryAdapter noteSearchAdapter;
    public final CategoryAdapter noteTagAdapter;
    public final NoteWriteAdapter noteWriteAdapter;

    /**
     * Every adapter is built on the same database, and the integer passed to each one picks which
     * statement it serves, as NoteWriteAdapter's own switch shows for its values.
     */
    public NoteDao(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.noteInsertAdapter = new NoteInsertAdapter(roomDatabase, 0);
        new NoteInsertAdapter(roomDatabase, 1);
        new NoteWriteAdapter(roomDatabase, 0);
        // Type 1 selects the full note_metadata UPDATE from NoteWriteAdapter.createQuery(), which
        // binds 21 parameters.
        this.noteWriteAdapter = new NoteWriteAdapter(roomDatabase, 1);
        new NoteWriteAdapter(roomDatabase, 2);
        this.categoryAdapter = new CategoryAdapter(roomDatabase, 5);
        this.categoryUpdateAdapter = new CategoryAdapter(roomDatabase, 6);
        new CategoryAdapter(roomDatabase, 7);
        this.categoryRemoveAdapter = new CategoryAdapter(roomDatabase, 8);
        this.noteDeleteAdapter = new CategoryAdapter(roomDatabase, 0);
        this.noteQueryAdapter = new CategoryAdapter(roomDatabase, 1);
        this.noteTagAdapter = new CategoryAdapter(roomDatabase, 2);
        this.noteMetaAdapter = new CategoryAdapter(roomDatabase, 3);
        this.noteSearchAdapter = new CategoryAdapter(roomDatabase, 4);
    }

    public final Object findByFileName(String str, Continuation<? super NoteMetaData> continuation) {
        // The column list matches NOTE_COLUMNS, whose order NoteQueryCallable reads by position.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT _id,file_name,remote_file_id,sync_status,is_deleted,title,category_id,date_created,date_modified,is_fav,media_tags,text_tags,has_mime_types,thumbnail_url,note_type,text,search_extra,creator,ai_note FROM note_metadata    where file_name = ?", 1);
        // A null name binds SQL NULL, and since file_name = NULL is never true, no row is found
        // and the result is null.
        if (str == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, str);
        }
        CancellationSignal cancellationSignal = new CancellationSignal();
        // Type 2 maps only the first row the cursor returns, so if several notes share a file name
        // only one comes back. The false flag means no transaction is opened for this read.
        return CoroutinesRoom.execute(this.database, false, cancellationSignal, new NoteQueryCallable(this, acquire, 2), continuation);
    }

    /**
     * This column order fixes the cursor indexes 0 to 18 that NoteQueryCallable reads: for
     * example, index 14 is note_type and 18 is ai_note. Reordering it means moving those indexes
     * too.
     */
    private static final String NOTE_COLUMNS = "SELECT _id,file_name,remote_file_id,sync_status,is_deleted,title,category_id,date_created,date_modified,is_fav,media_tags,text_tags,has_mime_types,thumbnail_url,note_type,text,search_extra,creator,ai_note FROM note_metadata";

    @Override
    public final Object insertWithCallable(NoteMetaData item, Continuation<? super Long> continuation) {
        // The true flag runs the callable inside a database transaction, and its Long result
        // resumes the continuation once the write finishes.
        return CoroutinesRoom.execute(this.database, true, new NoteWriteCallable(this, item, 0), continuation);
    }

    @Override
    public final Object updateWithCallable(NoteMetaData item, Continuation<? super Integer> continuation) {
        // This follows the same transactional path as insertWithCallable; only the integer given
        // to NoteWriteCallable differs.
        return CoroutinesRoom.execute(this.database, true, new NoteWriteCallable(this, item, 1), continuation);
    }

    @Override
    public final Object deleteByFileNameWithCallable(String fileName, Continuation<? super Integer> continuation) {
        // This passes a file name rather than an entity, so NoteWriteCallable receives a String
        // for this operation code.
        return CoroutinesRoom.execute(this.database, true, new NoteWriteCallable(this, fileName, 2), continuation);
    }

    @Override
    public final Object deleteTempByFileNameWithCallable(String fileName, Continuation<? super Integer> continuation) {
        // This differs from deleteByFileNameWithCallable only in the operation code handed to
        // NoteWriteCallable.
        return CoroutinesRoom.execute(this.database, true, new NoteWriteCallable(this, fileName, 3), continuation);
    }

    /**
     * Reads on the calling thread, so it must not be called on the main thread.
     */
    @Override
    public final NoteMetaData findById(int id) {
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire(NOTE_COLUMNS + " where _id = ?", 1);
        acquire.bindLong(1, id);
        // Throws when called from inside a suspending Room transaction, where a blocking read on
        // this thread is not allowed.
        this.database.assertNotSuspendingTransaction();
        // The callable is called directly instead of through CoroutinesRoom, so the query runs and
        // is released before this returns. An id with no row gives null.
        return (NoteMetaData) new NoteQueryCallable(this, acquire, 2).call();
    }

    /**
     * Both placeholders take the same flag, so only one CASE yields _id and the rows come newest
     * first when descending.
     */
    @Override
    public final Object queryNotes(boolean descending, Continuation<? super java.util.List<NoteMetaData>> continuation) {
        // Rows whose is_deleted is anything other than 0 are left out.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire(NOTE_COLUMNS + " where is_deleted = 0 ORDER BY CASE WHEN ? = 1 THEN _id END DESC, CASE WHEN ? = 0 THEN _id END ASC", 2);
        // For descending true the flag is 1, so the first CASE gives each _id and the second gives
        // NULL for every row: ids 3, 7, 5 come back as 7, 5, 3. With false the roles swap and they
        // come back as 3, 5, 7.
        long flag = descending ? 1L : 0L;
        acquire.bindLong(1, flag);
        acquire.bindLong(2, flag);
        // Type 0 maps every row by column position into a list, which is empty when no note
        // matches.
        return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), new NoteQueryCallable(this, acquire, 0), continuation);
    }

    @Override
    public final Object countNumberOfNoteMetadataInTable(Continuation<? super Integer> continuation) {
        // Counts every row, including those flagged is_deleted, unlike queryNotes.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM note_metadata", 0);
        return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), () -> {
            Cursor cursor = DBUtil.query(this.database, acquire, false, null);
            try {
                // COUNT(*) always yields one row, so the 0 fallback only covers an empty cursor.
                return cursor.moveToFirst() ? cursor.getInt(0) : 0;
            } finally {
                // Closing the cursor and releasing the query run even if reading throws, and they
                // return the query to Room's pool, so this lambda can only run once.
                cursor.close();
                acquire.release();
            }
        }, continuation);
    }

    @Override
    public final Object getCategories(boolean descending, Continuation<? super java.util.List<NoteCategory>> continuation) {
        // Ordered the same way as queryNotes, with both placeholders bound to one flag.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT _id,cat_id,_name,_image_id,date_created,date_modify,notes_type FROM category ORDER BY CASE WHEN ? = 1 THEN _id END DESC, CASE WHEN ? = 0 THEN _id END ASC", 2);
        long flag = descending ? 1L : 0L;
        acquire.bindLong(1, flag);
        acquire.bindLong(2, flag);
        return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), () -> {
            Cursor cursor = DBUtil.query(this.database, acquire, false, null);
            try {
                // Columns are read by position in the SELECT order above, unlike
                // NoteQueryCallable's category branches, which look them up by name.
                java.util.List<NoteCategory> categories = new ArrayList<>(cursor.getCount());
                while (cursor.moveToNext()) {
                    // Each nullable numeric column becomes a boxed null rather than 0, so callers
                    // can tell a missing value from zero.
                    categories.add(new NoteCategory(
                            cursor.isNull(0) ? null : cursor.getInt(0),
                            cursor.isNull(1) ? null : cursor.getLong(1),
                            cursor.getString(2),
                            cursor.isNull(3) ? null : cursor.getInt(3),
                            cursor.isNull(4) ? null : cursor.getLong(4),
                            cursor.isNull(5) ? null : cursor.getLong(5),
                            cursor.isNull(6) ? null : cursor.getInt(6)));
                }
                return categories;
            } finally {
                cursor.close();
                acquire.release();
            }
        }, continuation);
    }
}
