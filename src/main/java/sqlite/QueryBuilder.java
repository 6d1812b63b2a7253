package sqlite;

/**
 * The parts of a SELECT that GroupProvider.query assembles into SQL; what
 * androidx.sqlite.db.SupportSQLiteQueryBuilder holds, with its fields open to the caller.
 */
public final class QueryBuilder {
    public String table;
    public String[] columns;
    public String selection;
    /**
     * They fill the ? placeholders of selection, in order.
     */
    public Object[] selectionArgs;
    public String orderBy;
}
