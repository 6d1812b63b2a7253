package notedb;

import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;
import notes.data.NoteDao;

/**
 * Empties one table of the note database: mode 0 the note rows, any other mode the categories.
 * The caller runs it inside a transaction.
 */
public final class NoteDaoTask implements Callable {
    public final int mode;
    public final NoteDao dao;

    public NoteDaoTask(int mode, NoteDao dao) {
        this.mode = mode;
        this.dao = dao;
    }

    @Override
    public final Object call() {
        // Any nonzero mode takes the category statement.
        SharedSQLiteStatement statement = this.mode == 0 ? this.dao.noteTagAdapter : this.dao.categoryRemoveAdapter;
        SupportSQLiteStatement stmt = statement.acquire();
        try {
            stmt.executeUpdateDelete();
            return Unit.INSTANCE;
        } finally {
            // Released even when the delete throws, so the shared statement can be acquired again.
            statement.release(stmt);
        }
    }
}
