/*
 * Deletes the action_table row with a given id by binding the id to the DAO's shared delete
 * statement and running that statement inside a transaction. ActionDao.deleteById and
 * deleteByTodoId hand this callable to Room.
 */
package action;

import java.util.concurrent.Callable;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import kotlin.Unit;

public final class ActionDeleteByIdCallable implements Callable {
    public final ActionDao dao;
    public final long actionId;

    public ActionDeleteByIdCallable(ActionDao dao, long actionId) {
        this.dao = dao;
        this.actionId = actionId;
    }

    public final Object call() {
        SharedSQLiteStatement stmt = dao.deleteByIdStatement;

        RoomDatabase room = dao.db;
        SupportSQLiteStatement sqLiteStatement = stmt.acquire();

        sqLiteStatement.bindLong(1, this.actionId);

        Unit unit;

        try {

            room.beginTransaction();
            try {
                sqLiteStatement.executeUpdateDelete();
                room.setTransactionSuccessful();
            } finally {
                room.endTransaction();
            }

            unit = Unit.INSTANCE;

        } finally {
            // Releasing in finally returns the shared statement for reuse, even when the delete
            // throws. An id with no row deletes zero rows and is not an error.
            stmt.release(sqLiteStatement);
        }


        return unit;
    }

}
