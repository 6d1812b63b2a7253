/*
 * Supplies Room's reusable delete SQL. Kind 0 deletes the row whose action_id is bound to the
 * single placeholder, and any other kind deletes every row of action_table.
 */
package action;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class ActionDeleteStatement extends SharedSQLiteStatement {
    public final int kind;

    public ActionDeleteStatement(RoomDatabase database, int kind) {
        super(database);
        this.kind = kind;
    }

    @Override
    public final String createQuery() {
        if (this.kind == 0) {
            return "DELETE FROM action_table WHERE action_id = ?";
        }
        return "DELETE FROM action_table";
    }
}
