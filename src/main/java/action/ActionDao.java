package action;

import adapter.InsertionAdapter;

import database.RoomDatabase;

/**
 * Holds the database and the adapters and statements built for it. Two of those objects are built
 * and then dropped without being kept.
 */
public final class ActionDao {
    public final RoomDatabase db;
    public final InsertionAdapter insertAdapter;
    public final ZoomPercentController deleteAdapter;
    public final ActionDeleteStatement deleteByIdStatement;
    public ActionDao(RoomDatabase db) {
        this.db = db;

        this.insertAdapter = new InsertionAdapter(this, db, 7);
        new ZoomPercentController(this, db, 0);

        this.deleteAdapter = new ZoomPercentController(this, db, 1);
        this.deleteByIdStatement = new ActionDeleteStatement(db, 0);
        new ActionDeleteStatement(db, 1);

    }
}
