/*
 * Writes a single Action inside a database transaction. Kind 0 inserts it through the DAO's
 * insertAdapter, and any other kind passes it to deleteAdapter.handle. Both paths return
 * Unit.INSTANCE.
 */
package action;

import java.util.concurrent.Callable;

import androidx.room.RoomDatabase;

import kotlin.Unit;

public final class ActionWriteCallable implements Callable {
    public final ActionDao dao;
    public final Action action;
    public final int kind;
    public ActionWriteCallable(ActionDao dao, Action action, int kind) {
        this.kind = kind;
        this.dao = dao;
        this.action = action;
    }
    public final Object call() {
        // All kinds call writeAction, which makes its own choice based on the kind.
        switch (this.kind) {
            case 0:
                return this.writeAction();
            case 1:
                return this.writeAction();
        }
        return this.writeAction();
    }
    public final Unit writeAction() {
        Unit unit = Unit.INSTANCE;

        switch (this.kind) {
            case 0: {
                RoomDatabase db = this.dao.db;
                db.beginTransaction();
                try {
                    this.dao.insertAdapter.insert(this.action);
                    // This line is reached only when insert returns normally. Otherwise
                    // endTransaction in the finally block rolls back, and the exception propagates
                    // out of call.
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                break;
            }
            default: {
                RoomDatabase db = this.dao.db;
                db.beginTransaction();
                try {
                    this.dao.deleteAdapter.handle(this.action);
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                break;
            }
        }
        return unit;
    }
}
