/*
 * Runs one prepared Room query and turns its cursor into note or category objects, with queryType
 * choosing both the result shape and the mapping. call() is what CoroutinesRoom invokes, and
 * NoteDao.findById calls it directly. Types 2, 3 and 4 return a single NoteMetaData, Integer or
 * NoteCategory, or null when nothing is found; types 0, 1 and any other value go to queryList().
 * Note rows are read by fixed column position, so the SELECT must list the 19 note_metadata
 * columns in NoteDao's order, while category rows are located by column name. Every branch closes
 * its cursor and releases the statement in a finally block, so an instance serves a single call.
 */
package notes.data;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import notes2.NoteCategory;
import notes2.NoteMetaData;

import androidx.room.RoomSQLiteQuery;


public final class NoteQueryCallable implements Callable {
    // Selects which query this callable runs
    public final int queryType;
    public final NoteDao dao;
    /**
     * This callable takes ownership of the query once it is passed in: every branch releases it
     * after reading, so the caller must not release or reuse it.
     */
    public final RoomSQLiteQuery statement;

    public NoteQueryCallable(NoteDao dao, RoomSQLiteQuery roomSQLiteQuery, int i) {
        this.queryType = i;
        this.dao = dao;
        this.statement = roomSQLiteQuery;
    }

    /**
     * Builds a list from every row. Types 0 and 1 map note rows by position, and any other type
     * maps category rows by name. The list is empty, not null, when the cursor has no rows.
     */
    public final ArrayList queryList() {
        int i = this.queryType;
        RoomSQLiteQuery roomSQLiteQuery = this.statement;
        NoteDao dao = this.dao;
        switch (i) {
            case 0:
                Cursor query = DBUtil.query(dao.database, roomSQLiteQuery, false);
                try {
                    // Sizing the list by getCount() avoids regrowing it; for zero rows it simply
                    // stays empty.
                    ArrayList arrayList = new ArrayList(query.getCount());
                    while (query.moveToNext()) {
                        // Columns 0, 3, 4, 7, 8, 9, 12, 14 and 18 are read without a null check,
                        // so the constructor always gets primitives for them.
                        long j = query.getLong(0);
                        String string = query.isNull(1) ? null : query.getString(1);
                        String string2 = query.isNull(2) ? null : query.getString(2);
                        int i2 = query.getInt(3);
                        int i3 = query.getInt(4);
                        String string3 = query.isNull(5) ? null : query.getString(5);
                        // category_id is the only numeric note column kept nullable, as a boxed
                        // Long.
                        Long valueOf = query.isNull(6) ? null : Long.valueOf(query.getLong(6));
                        long j2 = query.getLong(7);
                        long j3 = query.getLong(8);
                        int i4 = query.getInt(9);
                        String string4 = query.isNull(10) ? null : query.getString(10);
                        String string5 = query.isNull(11) ? null : query.getString(11);
                        int i5 = query.getInt(12);
                        String string6 = query.isNull(13) ? null : query.getString(13);
                        int i6 = query.getInt(14);
                        String string7 = query.isNull(15) ? null : query.getString(15);
                        String string8 = query.isNull(16) ? null : query.getString(16);
                        String string9 = query.isNull(17) ? null : query.getString(17);
                        int i7 = query.getInt(18);
                        // Arguments do not follow cursor order: note_type from index 14 is the
                        // fourth argument and title from index 5 the fifth. The second-to-last
                        // argument is always null because no selected column fills it.
                        arrayList.add(new NoteMetaData(j, string, string2, i6, string3, valueOf, j2, j3, i5, string6, string7, string4, string5, string8, i4, i2, i3, string9, null, i7));
                    }
                    return arrayList;
                } finally {
                    query.close();
                    roomSQLiteQuery.release();
                }
            // This uses the same positional mapping as case 0, so a query for either type must
            // select the same columns in the same order.
            case 1:
                Cursor query2 = DBUtil.query(dao.database, roomSQLiteQuery, false);
                try {
                    ArrayList arrayList2 = new ArrayList(query2.getCount());
                    while (query2.moveToNext()) {
                        long j4 = query2.getLong(0);
                        String string10 = query2.isNull(1) ? null : query2.getString(1);
                        String string11 = query2.isNull(2) ? null : query2.getString(2);
                        int i8 = query2.getInt(3);
                        int i9 = query2.getInt(4);
                        String string12 = query2.isNull(5) ? null : query2.getString(5);
                        Long valueOf2 = query2.isNull(6) ? null : Long.valueOf(query2.getLong(6));
                        long j5 = query2.getLong(7);
                        long j6 = query2.getLong(8);
                        int i10 = query2.getInt(9);
                        String string13 = query2.isNull(10) ? null : query2.getString(10);
                        String string14 = query2.isNull(11) ? null : query2.getString(11);
                        int i11 = query2.getInt(12);
                        String string15 = query2.isNull(13) ? null : query2.getString(13);
                        int i12 = query2.getInt(14);
                        String string16 = query2.isNull(15) ? null : query2.getString(15);
                        String string17 = query2.isNull(16) ? null : query2.getString(16);
                        String string18 = query2.isNull(17) ? null : query2.getString(17);
                        int i13 = query2.getInt(18);
                        arrayList2.add(new NoteMetaData(j4, string10, string11, i12, string12, valueOf2, j5, j6, i11, string15, string16, string13, string14, string17, i10, i8, i9, string18, null, i13));
                    }
                    return arrayList2;
                } finally {
                    query2.close();
                    roomSQLiteQuery.release();
                }
            default:
                Cursor query3 = DBUtil.query(dao.database, roomSQLiteQuery, false);
                try {
                    // Category columns are looked up by name, so their SELECT order does not
                    // matter, but a missing column throws before any row is read.
                    int columnIndexOf = CursorUtil.getColumnIndexOrThrow(query3, "_id");
                    int columnIndexOf2 = CursorUtil.getColumnIndexOrThrow(query3, "cat_id");
                    int columnIndexOf3 = CursorUtil.getColumnIndexOrThrow(query3, "_name");
                    int columnIndexOf4 = CursorUtil.getColumnIndexOrThrow(query3, "_image_id");
                    int columnIndexOf5 = CursorUtil.getColumnIndexOrThrow(query3, "date_created");
                    int columnIndexOf6 = CursorUtil.getColumnIndexOrThrow(query3, "date_modify");
                    int columnIndexOf7 = CursorUtil.getColumnIndexOrThrow(query3, "notes_type");
                    ArrayList arrayList3 = new ArrayList(query3.getCount());
                    while (query3.moveToNext()) {
                        // Every category field, including _name, may come back null here.
                        arrayList3.add(new NoteCategory(query3.isNull(columnIndexOf) ? null : Integer.valueOf(query3.getInt(columnIndexOf)), query3.isNull(columnIndexOf2) ? null : Long.valueOf(query3.getLong(columnIndexOf2)), query3.isNull(columnIndexOf3) ? null : query3.getString(columnIndexOf3), query3.isNull(columnIndexOf4) ? null : Integer.valueOf(query3.getInt(columnIndexOf4)), query3.isNull(columnIndexOf5) ? null : Long.valueOf(query3.getLong(columnIndexOf5)), query3.isNull(columnIndexOf6) ? null : Long.valueOf(query3.getLong(columnIndexOf6)), query3.isNull(columnIndexOf7) ? null : Integer.valueOf(query3.getInt(columnIndexOf7))));
                    }
                    return arrayList3;
                } finally {
                    query3.close();
                    roomSQLiteQuery.release();
                }
        }
    }

    @Override
    public final Object call() {
        // These stay null unless a row is found (for case 3, a row with a non-null value) or, for
        // str, unless column 17 holds a value, which is what produces the null results.
        String str = null;
        Object obj = null;
        Object obj2 = null;
        int i = this.queryType;
        RoomSQLiteQuery roomSQLiteQuery = this.statement;
        NoteDao dao = this.dao;
        switch (i) {
            case 0:
                return queryList();
            case 1:
                return queryList();
            case 2:
                Cursor query = DBUtil.query(dao.database, roomSQLiteQuery, false);
                try {
                    // Only the first row is used, and any further matches are ignored.
                    if (query.moveToFirst()) {
                        long j = query.getLong(0);
                        String string = query.isNull(1) ? null : query.getString(1);
                        String string2 = query.isNull(2) ? null : query.getString(2);
                        int i2 = query.getInt(3);
                        int i3 = query.getInt(4);
                        String string3 = query.isNull(5) ? null : query.getString(5);
                        Long valueOf = query.isNull(6) ? null : Long.valueOf(query.getLong(6));
                        long j2 = query.getLong(7);
                        long j3 = query.getLong(8);
                        int i4 = query.getInt(9);
                        String string4 = query.isNull(10) ? null : query.getString(10);
                        String string5 = query.isNull(11) ? null : query.getString(11);
                        int i5 = query.getInt(12);
                        String string6 = query.isNull(13) ? null : query.getString(13);
                        int i6 = query.getInt(14);
                        String string7 = query.isNull(15) ? null : query.getString(15);
                        String string8 = query.isNull(16) ? null : query.getString(16);
                        int i7 = query.getInt(18);
                        // creator at index 17 goes through str, which starts null, so a NULL
                        // column passes null to the constructor.
                        if (!query.isNull(17)) {
                            str = query.getString(17);
                        }
                        // This uses the same argument order as queryList's two note branches, so a
                        // column change must be made in all three places.
                        obj2 = new NoteMetaData(j, string, string2, i6, string3, valueOf, j2, j3, i5, string6, string7, string4, string5, string8, i4, i2, i3, str, null, i7);
                    }
                    return obj2;
                } finally {
                    query.close();
                    roomSQLiteQuery.release();
                }
            case 3:
                Cursor query2 = DBUtil.query(dao.database, roomSQLiteQuery, false);
                try {
                    // Type 3 returns an Integer from the first column of the first row: 12 for a
                    // row holding 12, or null for no row or a NULL value.
                    if (query2.moveToFirst()) {
                        if (!query2.isNull(0)) {
                            obj = Integer.valueOf(query2.getInt(0));
                        }
                    }
                    return obj;
                } finally {
                    query2.close();
                    roomSQLiteQuery.release();
                }
            case 4:
                Cursor query3 = DBUtil.query(dao.database, roomSQLiteQuery, false);
                try {
                    int columnIndexOf = CursorUtil.getColumnIndexOrThrow(query3, "_id");
                    int columnIndexOf2 = CursorUtil.getColumnIndexOrThrow(query3, "cat_id");
                    int columnIndexOf3 = CursorUtil.getColumnIndexOrThrow(query3, "_name");
                    int columnIndexOf4 = CursorUtil.getColumnIndexOrThrow(query3, "_image_id");
                    int columnIndexOf5 = CursorUtil.getColumnIndexOrThrow(query3, "date_created");
                    int columnIndexOf6 = CursorUtil.getColumnIndexOrThrow(query3, "date_modify");
                    int columnIndexOf7 = CursorUtil.getColumnIndexOrThrow(query3, "notes_type");
                    // Returns the first category only, or null if the query matched none.
                    if (query3.moveToFirst()) {
                        obj2 = new NoteCategory(query3.isNull(columnIndexOf) ? null : Integer.valueOf(query3.getInt(columnIndexOf)), query3.isNull(columnIndexOf2) ? null : Long.valueOf(query3.getLong(columnIndexOf2)), query3.isNull(columnIndexOf3) ? null : query3.getString(columnIndexOf3), query3.isNull(columnIndexOf4) ? null : Integer.valueOf(query3.getInt(columnIndexOf4)), query3.isNull(columnIndexOf5) ? null : Long.valueOf(query3.getLong(columnIndexOf5)), query3.isNull(columnIndexOf6) ? null : Long.valueOf(query3.getLong(columnIndexOf6)), query3.isNull(columnIndexOf7) ? null : Integer.valueOf(query3.getInt(columnIndexOf7)));
                    }
                    return obj2;
                } finally {
                    query3.close();
                    roomSQLiteQuery.release();
                }
            default:
                // Any type other than 0 to 4, including negatives, ends in queryList's category
                // branch, because that branch covers every type except 0 and 1.
                return queryList();
        }
    }
}
