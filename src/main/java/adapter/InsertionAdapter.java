/*
 * Room adapter that inserts action rows; bind goes through bindAction, which ZoomPercentController
 * also calls for its update, so both statements share one column order.
 */
package adapter;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import action.Action;

/**
 * Room's insertion adapter of a DAO, picked by kind; kind 7 inserts into action_table.
 */
public final class InsertionAdapter extends EntityInsertionAdapter {
    public final Object dao;
    public final int kind;

    public InsertionAdapter(Object dao, RoomDatabase db, int kind) {
        super(db);
        this.dao = dao;
        this.kind = kind;
    }

    @Override
    public final String createQuery() {
        // OR ABORT makes a key or unique conflict abort the statement rather than replace the
        // existing row.
        return "INSERT OR ABORT INTO `action_table` (`action_id`,`action_content`,`action_create_time`,`action_notify_time`,`action_time`,`action_clear_time`,`action_notify_counts`) VALUES (?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object obj) {
        bindAction(statement, (Action) obj);
    }

    /** Binds the seven columns in table order, parameters 1 to 7. */
    public static void bindAction(SupportSQLiteStatement statement, Action action) {
        // Parameter numbers follow the INSERT's column list, so moving a column means changing
        // both places.
        statement.bindLong(1, action.actionId);
        // bindString takes no null, so a missing content is stored as SQL NULL.
        if (action.actionContent == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, action.actionContent);
        }
        statement.bindLong(3, action.createTime);
        statement.bindLong(4, action.notifyTime);
        statement.bindLong(5, action.actionTime);
        statement.bindLong(6, action.clearTime);
        statement.bindLong(7, action.notifyCounts);
    }
}
