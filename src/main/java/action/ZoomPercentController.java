/*
 * Room adapter that updates or deletes one action row: createQuery picks the statement by kind,
 * and bind fills its placeholders from an Action.
 */
package action;

import adapter.InsertionAdapter;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Update (kind 0) or delete (any other kind) of one action row, matched by its id.
 */
public final class ZoomPercentController extends EntityDeletionOrUpdateAdapter {
    public final ActionDao dao;
    public final int kind;

    public ZoomPercentController(ActionDao dao, RoomDatabase db, int kind) {
        super(db);
        this.dao = dao;
        this.kind = kind;
    }

    @Override
    public final String createQuery() {
        if (this.kind == 0) {
            return "UPDATE OR ABORT `action_table` SET `action_id` = ?,`action_content` = ?,`action_create_time` = ?,`action_notify_time` = ?,`action_time` = ?,`action_clear_time` = ?,`action_notify_counts` = ? WHERE `action_id` = ?";
        }
        return "DELETE FROM `action_table` WHERE `action_id` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object obj) {
        Action action = (Action) obj;
        // The delete statement has a single placeholder, the row's id.
        if (this.kind != 0) {
            statement.bindLong(1, action.actionId);
            return;
        }
        // The update has eight placeholders: 1 to 7 are bound exactly as on insert, and 8 is the
        // WHERE id, so an action with id 5 gets 5 at both 1 and 8.
        InsertionAdapter.bindAction(statement, action);
        statement.bindLong(8, action.actionId);
    }
}
