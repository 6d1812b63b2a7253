package notes.data;

import android.os.CancellationSignal;

import t1.RoomDatabase;
import t1.RoomSQLiteQuery;
import t1.l_2;

import app.coroutine.lambda.c_2;

/**
 * Holds the database and the read and write helpers for notes and categories. Each helper's
 * behavior is fixed by the type number passed when it is built.
 */
public final class NoteDao {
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

    public NoteDao(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.noteInsertAdapter = new NoteInsertAdapter(roomDatabase, 0);
        // These instances are created but not stored, so only the adapters kept in fields can be
        // reached through this object.
        new NoteInsertAdapter(roomDatabase, 1);
        new NoteWriteAdapter(roomDatabase, 0);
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

    /**
     * Looks up one note by exact file name and resumes the continuation with the first matching
     * NoteMetaData, or null if none matches.
     */
    public final Object findByFileName(String str, c_2 continuation) {
        // The one placeholder takes the file name. The SELECT column order must match the position
        // indexes used by NoteQueryCallable type 2.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.j(1, "SELECT _id,file_name,remote_file_id,sync_status,is_deleted,title,category_id,date_created,date_modified,is_fav,media_tags,text_tags,has_mime_types,thumbnail_url,note_type,text,search_extra,creator,ai_note FROM note_metadata    where file_name = ?");
        if (str == null) {
            // A null name binds NULL, and `file_name = NULL` never matches, so the result is null.
            acquire.H(1);
        } else {
            acquire.r(1, str);
        }
        // A fresh signal for each call lets this query be cancelled by itself without affecting
        // others.
        CancellationSignal cancellationSignal = new CancellationSignal();
        return l_2.b(this.database, cancellationSignal, new NoteQueryCallable(this, acquire, 2), continuation);
    }
}
