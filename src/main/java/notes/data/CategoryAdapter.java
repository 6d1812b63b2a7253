package notes.data;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/**
 * The DAO's shared write statements, picked by kind: 0 removes a note row by file name, 1 marks a
 * synced note deleted so the sync can remove its remote copy, 2 and 8 empty the note and category
 * tables.
 */
public final class CategoryAdapter extends SharedSQLiteStatement {
    public final int kind;

    public CategoryAdapter(RoomDatabase roomDatabase, int kind) {
        super(roomDatabase);
        this.kind = kind;
    }

    @Override
    public final String createQuery() {
        switch (this.kind) {
            case 0:
                return "DELETE FROM note_metadata WHERE file_name = ?";
            case 1:
                // Notes without a remote id match nothing here and need kind 0 to go.
                return "UPDATE note_metadata SET is_deleted = 1, sync_status = 0 WHERE file_name = ? AND remote_file_id IS NOT NULL";
            case 2:
                return "DELETE FROM note_metadata";
            case 8:
                return "DELETE FROM category";
            default:
                // Unknown kinds fail when the statement is first acquired, not at construction.
                throw new IllegalStateException("no statement of kind " + this.kind);
        }
    }
}
