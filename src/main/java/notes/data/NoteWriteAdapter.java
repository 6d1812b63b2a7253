/*
 * Supplies write statements for Room's EntityDeletionOrUpdateAdapter: createQuery() returns the
 * SQL for statementType, and bind() fills its placeholders from a note or category object. Type 0
 * deletes a note row by _id, type 1 rewrites every listed note_metadata column, and any other type
 * rewrites a category row. Both update statements set _id and match on _id using the same bound
 * value, so they change a row in place without moving its key.
 */
package notes.data;

import notes2.NoteCategory;
import notes2.NoteMetaData;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Binds NoteMetaData or NoteCategory values to the write statement picked by statementType;
 * parameter positions must match the SQL text returned by createQuery().
 */
public final class NoteWriteAdapter extends EntityDeletionOrUpdateAdapter {
    // Selects which statement this adapter binds
    public final int statementType;

    /**
     * The type selects both the SQL in createQuery() and how bind binds values, so the two switches must stay
     * aligned.
     */
    public NoteWriteAdapter(RoomDatabase roomDatabase, int i) {
        super(roomDatabase);
        this.statementType = i;
    }

    @Override
    public final void bind(SupportSQLiteStatement sQLiteStatement, Object obj) {
        int i = this.statementType;
        switch (i) {
            case 0:
                // bindNote switches on statementType again, so type 0 binds only the id and type 1
                // binds all 21 parameters.
                bindNote(sQLiteStatement, (NoteMetaData) obj);
                return;
            case 1:
                bindNote(sQLiteStatement, (NoteMetaData) obj);
                return;
            default:
                NoteCategory noteCategory = (NoteCategory) obj;
                // The same value fills placeholder 1 (SET _id) and placeholder 8 (WHERE _id),
                // which leaves the matched row's _id unchanged.
                Integer num = noteCategory.type;
                // Each nullable field binds SQL NULL when absent, so a null field clears its
                // column rather than keeping the stored value.
                if (num == null) {
                    sQLiteStatement.bindNull(1);
                } else {
                    sQLiteStatement.bindLong(1, num.intValue());
                }
                Long l = noteCategory.catId;
                if (l == null) {
                    sQLiteStatement.bindNull(2);
                } else {
                    sQLiteStatement.bindLong(2, l.longValue());
                }
                String str = noteCategory.name;
                if (str == null) {
                    sQLiteStatement.bindNull(3);
                } else {
                    sQLiteStatement.bindString(3, str);
                }
                Integer num2 = noteCategory.imageId;
                if (num2 == null) {
                    sQLiteStatement.bindNull(4);
                } else {
                    sQLiteStatement.bindLong(4, num2.intValue());
                }
                Long l2 = noteCategory.createDate;
                if (l2 == null) {
                    sQLiteStatement.bindNull(5);
                } else {
                    sQLiteStatement.bindLong(5, l2.longValue());
                }
                Long l3 = noteCategory.modifyDate;
                if (l3 == null) {
                    sQLiteStatement.bindNull(6);
                } else {
                    sQLiteStatement.bindLong(6, l3.longValue());
                }
                Integer num3 = noteCategory.notesType;
                if (num3 == null) {
                    sQLiteStatement.bindNull(7);
                } else {
                    sQLiteStatement.bindLong(7, num3.intValue());
                }
                // Placeholder 8 repeats placeholder 1; binding NULL here makes WHERE _id = NULL
                // match no row, so nothing is updated.
                if (num == null) {
                    sQLiteStatement.bindNull(8);
                } else {
                    sQLiteStatement.bindLong(8, num.intValue());
                    return;
                }
        }
    }

    /**
     * Positions follow the UPDATE's SET list, not the SELECT order that NoteQueryCallable reads:
     * note_type is placeholder 4 here but cursor index 14 there.
     */
    public final void bindNote(SupportSQLiteStatement sQLiteStatement, NoteMetaData noteMetaData) {
        int i = this.statementType;
        switch (i) {
            case 0:
                // The DELETE has one placeholder, the row's _id.
                sQLiteStatement.bindLong(1, noteMetaData.id);
                return;
            default:
                // The id is bound first and again as placeholder 21 for the WHERE clause, so the
                // row keeps its key.
                sQLiteStatement.bindLong(1, noteMetaData.id);
                String str = noteMetaData.fileName;
                if (str == null) {
                    sQLiteStatement.bindNull(2);
                } else {
                    sQLiteStatement.bindString(2, str);
                }
                String str2 = noteMetaData.remoteFileId;
                if (str2 == null) {
                    sQLiteStatement.bindNull(3);
                } else {
                    sQLiteStatement.bindString(3, str2);
                }
                // Primitive int fields are widened to long because bindLong is the only integer
                // binder on the statement.
                sQLiteStatement.bindLong(4, (long) noteMetaData.type);
                String str3 = noteMetaData.title;
                if (str3 == null) {
                    sQLiteStatement.bindNull(5);
                } else {
                    sQLiteStatement.bindString(5, str3);
                }
                Long l = noteMetaData.categoryId;
                if (l == null) {
                    sQLiteStatement.bindNull(6);
                } else {
                    sQLiteStatement.bindLong(6, l.longValue());
                }
                sQLiteStatement.bindLong(7, noteMetaData.dateCreated);
                sQLiteStatement.bindLong(8, noteMetaData.dateModified);
                sQLiteStatement.bindLong(9, (long) noteMetaData.hasTypes);
                String str4 = noteMetaData.thumbnailUrl;
                if (str4 == null) {
                    sQLiteStatement.bindNull(10);
                } else {
                    sQLiteStatement.bindString(10, str4);
                }
                String str5 = noteMetaData.text;
                if (str5 == null) {
                    sQLiteStatement.bindNull(11);
                } else {
                    sQLiteStatement.bindString(11, str5);
                }
                String str6 = noteMetaData.mediaTags;
                if (str6 == null) {
                    sQLiteStatement.bindNull(12);
                } else {
                    sQLiteStatement.bindString(12, str6);
                }
                String str7 = noteMetaData.textTags;
                if (str7 == null) {
                    sQLiteStatement.bindNull(13);
                } else {
                    sQLiteStatement.bindString(13, str7);
                }
                String str8 = noteMetaData.searchExtra;
                if (str8 == null) {
                    sQLiteStatement.bindNull(14);
                } else {
                    sQLiteStatement.bindString(14, str8);
                }
                sQLiteStatement.bindLong(15, (long) noteMetaData.isFav);
                sQLiteStatement.bindLong(16, (long) noteMetaData.sync);
                sQLiteStatement.bindLong(17, (long) noteMetaData.deleted);
                String str9 = noteMetaData.creator;
                if (str9 == null) {
                    sQLiteStatement.bindNull(18);
                } else {
                    sQLiteStatement.bindString(18, str9);
                }
                String str10 = noteMetaData.summary;
                if (str10 == null) {
                    sQLiteStatement.bindNull(19);
                } else {
                    sQLiteStatement.bindString(19, str10);
                }
                // Twenty SET values plus the WHERE id make 21 bindings, so adding a column shifts
                // this final index.
                sQLiteStatement.bindLong(20, (long) noteMetaData.aiNote);
                sQLiteStatement.bindLong(21, noteMetaData.id);
                return;
        }
    }

    @Override
    public final String createQuery() {
        switch (this.statementType) {
            case 0:
                return "DELETE FROM `note_metadata` WHERE `_id` = ?";
            case 1:
                // OR ABORT makes SQLite stop and undo this statement's changes and raise an error
                // on a constraint violation, while earlier statements in the same transaction are
                // kept.
                return "UPDATE OR ABORT `note_metadata` SET `_id` = ?,`file_name` = ?,`remote_file_id` = ?,`note_type` = ?,`title` = ?,`category_id` = ?,`date_created` = ?,`date_modified` = ?,`has_mime_types` = ?,`thumbnail_url` = ?,`text` = ?,`media_tags` = ?,`text_tags` = ?,`search_extra` = ?,`is_fav` = ?,`sync_status` = ?,`is_deleted` = ?,`creator` = ?,`summary` = ?,`ai_note` = ? WHERE `_id` = ?";
            default:
                // This is reached for every type other than 0 and 1, matching bind()'s default
                // branch.
                return "UPDATE OR ABORT `category` SET `_id` = ?,`cat_id` = ?,`_name` = ?,`_image_id` = ?,`date_created` = ?,`date_modify` = ?,`notes_type` = ? WHERE `_id` = ?";
        }
    }
}
