/*
 * Runs reads and writes on action_table through Room's coroutine helpers. Reads wrap a freshly
 * acquired query in ActionQueryCallable and pass inTransaction false. Writes pass true and go
 * through the adapters and statements built once in the constructor. Each write also opens its own
 * transaction, so a failure rolls back only that one change.
 */
package action;

import adapter.InsertionAdapter;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * Holds the database and the adapters and statements built for it. One of those objects is built
 * and then dropped without being kept.
 */
public final class ActionDao implements ActionTableDao {
    public final RoomDatabase db;
    public final InsertionAdapter insertAdapter;
    public final ZoomPercentController updateAdapter;
    public final ZoomPercentController deleteAdapter;
    public final ActionDeleteStatement deleteByIdStatement;
    public ActionDao(RoomDatabase db) {
        this.db = db;

        // The adapters and deleteByIdStatement are created once here and shared by every call on
        // this DAO. The callables reach them through these public fields.
        this.insertAdapter = new InsertionAdapter(this, db, 7);
        this.updateAdapter = new ZoomPercentController(this, db, 0);

        this.deleteAdapter = new ZoomPercentController(this, db, 1);
        this.deleteByIdStatement = new ActionDeleteStatement(db, 0);
        new ActionDeleteStatement(db, 1);

    }

    private static final String SELECT_ALL = "SELECT * FROM action_table";

    /**
     * Emits the whole table again after every change to it; the query is kept for the flow's life.
     */
    @Override
    public final Flow<List<Action>> queryAllActions() {
        // The table array names what the flow watches. Kind 2 selects the ActionQueryCallable
        // branch that keeps the query open between reruns.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(SELECT_ALL, 0);
        return CoroutinesRoom.createFlow(this.db, false, new String[]{"action_table"}, new ActionQueryCallable(this, query, 2));
    }

    @Override
    public final Object getAll(Continuation<? super List<Action>> continuation) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(SELECT_ALL, 0);
        // Kind 0 releases the query after its single run, so each call acquires a new one. The
        // cancellation signal lets the read stop if the calling coroutine is cancelled.
        return CoroutinesRoom.execute(this.db, false, DBUtil.createCancellationSignal(), new ActionQueryCallable(this, query, 0), continuation);
    }

    @Override
    public final Object actionById(long id, Continuation<? super List<Action>> continuation) {
        // The trailing 1 is the number of bind arguments, and bindLong uses SQLite's 1-based
        // index. The result is a list, which is empty when no row has that id.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(SELECT_ALL + " WHERE action_id = ?", 1);
        query.bindLong(1, id);
        return CoroutinesRoom.execute(this.db, false, DBUtil.createCancellationSignal(), new ActionQueryCallable(this, query, 1), continuation);
    }

    @Override
    public final Object insert(Action action, Continuation<? super Unit> continuation) {
        // Kind 0 makes ActionWriteCallable insert through insertAdapter inside its own
        // transaction.
        return CoroutinesRoom.execute(this.db, true, new ActionWriteCallable(this, action, 0), continuation);
    }

    @Override
    public final Object update(Action action, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.db, true, () -> {
            // If handle throws, setTransactionSuccessful is skipped. endTransaction in the finally
            // block then rolls the update back before the exception reaches the caller.
            this.db.beginTransaction();
            try {
                this.updateAdapter.handle(action);
                this.db.setTransactionSuccessful();
            } finally {
                this.db.endTransaction();
            }
            return Unit.INSTANCE;
        }, continuation);
    }

    @Override
    public final Object deleteById(long actionId, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.db, true, new ActionDeleteByIdCallable(this, actionId), continuation);
    }

    /** The action of a to-do carries the to-do's id, so this is deleteById. */
    @Override
    public final Object deleteByTodoId(long todoId, Continuation<? super Unit> continuation) {
        return deleteById(todoId, continuation);
    }
}
