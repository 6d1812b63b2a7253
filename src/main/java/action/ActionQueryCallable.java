/*
 * Runs a prepared action_table query and maps each cursor row to an Action, returning them as a
 * list. ActionDao chooses the kind: 0 for getAll, 1 for actionById and 2 for the flow. Kinds 0 and
 * 1 release the query when a run ends, so such a callable runs only once. Kind 2 leaves the query
 * open so the flow can rerun it, and finalize releases it.
 */
package action;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

public final class ActionQueryCallable implements Callable {
    public final ActionDao dao;
    public final RoomSQLiteQuery query;
    public final int kind;
    public ActionQueryCallable(ActionDao dao, RoomSQLiteQuery query, int kind) {
        this.kind = kind;
        this.dao = dao;
        this.query = query;
    }
    public final Object call() {
        // Every kind reaches the same queryActions call. The kind matters only inside that method,
        // where it decides whether the query is released.
        switch (this.kind) {
            case 0:
                return this.queryActions();
            case 1:
                return this.queryActions();
        }
        return this.queryActions();
    }

    // Kind 2 keeps its query across runs and releases it only here.
    @Override
    public final void finalize() throws Throwable {
        // Kinds 0 and 1 have already released their query in queryActions, so only kind 2 releases
        // it here. The other kinds fall back to Object.finalize.
        if (this.kind == 2) {
            this.query.release();
        } else {
            super.finalize();
        }
    }

    public final ArrayList queryActions() {
        switch (this.kind) {
            case 0: {
                // The false argument is passed straight through to DBUtil.query for every
                // kind.
                Cursor cursor = DBUtil.query(
                        this.dao.db,
                        this.query,
                        false
                );

                ArrayList<Action> actions;
                try {
                    // Columns are looked up by name once, before the loop. A missing column makes
                    // getColumnIndexOrThrow throw, and the finally block still closes the cursor
                    // and releases the query.
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "action_id");
                    int contentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "action_content");
                    int createdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "action_create_time");
                    int notifyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "action_notify_time");
                    int actionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "action_time");
                    int clearIndex = CursorUtil.getColumnIndexOrThrow(cursor, "action_clear_time");
                    int notifyCountsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "action_notify_counts");

                    // The list is sized to the row count so it does not grow while being filled.
                    // Zero rows give an empty list, not null.
                    actions = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        long id = cursor.getLong(idIndex);
                        // getString is skipped for a NULL action_content, so that row's content is
                        // null.
                        String content = cursor.isNull(contentIndex) ? null : cursor.getString(contentIndex);
                        long createTime = cursor.getLong(createdIndex);
                        long notifyTime = cursor.getLong(notifyIndex);
                        long time = cursor.getLong(actionIndex);
                        long clearTime = cursor.getLong(clearIndex);
                        int notifyCounts = cursor.getInt(notifyCountsIndex);

                        // Rows are appended in the order the cursor returns them. The SQL has no
                        // ORDER BY, so no particular order is promised.
                        actions.add(new Action(id, content, createTime, notifyTime, time, clearTime, notifyCounts));
                    }
                } finally {
                    cursor.close();
                    // Releasing here returns the query to Room's pool, so this callable must not
                    // be run a second time.
                    this.query.release();
                }
                return actions;
            }
            // Kind 1 applies the same mapping as kind 0 to the id-filtered query, and it also
            // releases the query afterwards.
            case 1: {
                Cursor cursor = DBUtil.query(
                        this.dao.db,
                        this.query,
                        false
                );

                ArrayList<Action> actions;
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "action_id");
                    int contentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "action_content");
                    int createdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "action_create_time");
                    int notifyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "action_notify_time");
                    int actionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "action_time");
                    int clearIndex = CursorUtil.getColumnIndexOrThrow(cursor, "action_clear_time");
                    int notifyCountsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "action_notify_counts");

                    actions = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        long id = cursor.getLong(idIndex);
                        String content = cursor.isNull(contentIndex) ? null : cursor.getString(contentIndex);
                        long createTime = cursor.getLong(createdIndex);
                        long notifyTime = cursor.getLong(notifyIndex);
                        long time = cursor.getLong(actionIndex);
                        long clearTime = cursor.getLong(clearIndex);
                        int notifyCounts = cursor.getInt(notifyCountsIndex);

                        actions.add(new Action(id, content, createTime, notifyTime, time, clearTime, notifyCounts));
                    }
                } finally {
                    cursor.close();
                    this.query.release();
                }
                return actions;
            }
            // Kind 2 and any unknown kind land here. The cursor is closed but the query is not
            // released, which lets the flow run this callable again after each table change.
            default: {
                Cursor cursor = DBUtil.query(
                        this.dao.db,
                        this.query,
                        false
                );

                ArrayList<Action> actions;
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "action_id");
                    int contentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "action_content");
                    int createdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "action_create_time");
                    int notifyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "action_notify_time");
                    int actionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "action_time");
                    int clearIndex = CursorUtil.getColumnIndexOrThrow(cursor, "action_clear_time");
                    int notifyCountsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "action_notify_counts");

                    actions = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        long id = cursor.getLong(idIndex);
                        String content = cursor.isNull(contentIndex) ? null : cursor.getString(contentIndex);
                        long createTime = cursor.getLong(createdIndex);
                        long notifyTime = cursor.getLong(notifyIndex);
                        long time = cursor.getLong(actionIndex);
                        long clearTime = cursor.getLong(clearIndex);
                        int notifyCounts = cursor.getInt(notifyCountsIndex);

                        actions.add(new Action(id, content, createTime, notifyTime, time, clearTime, notifyCounts));
                    }
                } finally {
                    cursor.close();
                }
                return actions;
            }
        }
    }
}
