/*
 * Gives Room's insertion adapter the SQL for one of two tables and binds an entity's fields to its
 * placeholders. statementType is fixed at construction and picks both the query and the binding
 * branch, so an adapter takes only objects of the matching class; any other object fails the cast
 * in bind. With INSERT OR ABORT, a conflicting row aborts the statement instead of replacing the
 * existing row.
 */
package notes.data;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import notes2.NoteCategory;
import notes2.NoteMetaData;

/**
 * Inserts a NoteMetaData (type 0) or a NoteCategory (type 1); parameter positions follow the column
 * lists of createQuery().
 */
public final class NoteInsertAdapter extends EntityInsertionAdapter {
    public final int statementType;

    /**
     * i is stored as statementType: 0 selects notes, and every other value selects categories.
     */
    public NoteInsertAdapter(RoomDatabase roomDatabase, int i) {
        super(roomDatabase);
        this.statementType = i;
    }

    @Override
    public final String createQuery() {
        if (this.statementType == 0) {
            // An id of 0 becomes NULL, so SQLite assigns the next row id.
            return "INSERT OR ABORT INTO `note_metadata` (`_id`,`file_name`,`remote_file_id`,`note_type`,`title`,`category_id`,`date_created`,`date_modified`,`has_mime_types`,`thumbnail_url`,`text`,`media_tags`,`text_tags`,`search_extra`,`is_fav`,`sync_status`,`is_deleted`,`creator`,`summary`,`ai_note`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        }
        // This query is used for any statementType other than 0, not only for 1.
        return "INSERT OR ABORT INTO `category` (`_id`,`cat_id`,`_name`,`_image_id`,`date_created`,`date_modify`,`notes_type`) VALUES (?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object obj) {
        // This must take the same branch as createQuery, because the placeholder counts differ:
        // twenty for notes and seven for categories.
        if (this.statementType == 0) {
            NoteMetaData note = (NoteMetaData) obj;
            // The raw id is bound here so that nullif in the query can turn 0 into NULL; a
            // non-zero id is inserted as given.
            statement.bindLong(1, note.id);
            bindText(statement, 2, note.fileName);
            bindText(statement, 3, note.remoteFileId);
            statement.bindLong(4, note.type);
            bindText(statement, 5, note.title);
            // categoryId is a boxed number that may be null, so it goes through bindNumber instead
            // of a direct bindLong.
            bindNumber(statement, 6, note.categoryId);
            statement.bindLong(7, note.dateCreated);
            statement.bindLong(8, note.dateModified);
            statement.bindLong(9, note.hasTypes);
            bindText(statement, 10, note.thumbnailUrl);
            bindText(statement, 11, note.text);
            bindText(statement, 12, note.mediaTags);
            bindText(statement, 13, note.textTags);
            bindText(statement, 14, note.searchExtra);
            statement.bindLong(15, note.isFav);
            statement.bindLong(16, note.sync);
            statement.bindLong(17, note.deleted);
            bindText(statement, 18, note.creator);
            bindText(statement, 19, note.summary);
            statement.bindLong(20, note.aiNote);
            return;
        }
        // Every category field goes through the null-aware helpers, so a missing value is stored
        // as SQL NULL.
        NoteCategory category = (NoteCategory) obj;
        bindNumber(statement, 1, category.type);
        bindNumber(statement, 2, category.catId);
        bindText(statement, 3, category.name);
        bindNumber(statement, 4, category.imageId);
        bindNumber(statement, 5, category.createDate);
        bindNumber(statement, 6, category.modifyDate);
        bindNumber(statement, 7, category.notesType);
    }

    /**
     * A null string is bound as SQL NULL rather than passed to bindString.
     */
    private static void bindText(SupportSQLiteStatement statement, int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }

    /**
     * Any Number is stored through longValue, so an Integer 7 binds as 7 and a fractional value
     * loses its fraction; null binds NULL.
     */
    private static void bindNumber(SupportSQLiteStatement statement, int index, Number value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindLong(index, value.longValue());
        }
    }
}
