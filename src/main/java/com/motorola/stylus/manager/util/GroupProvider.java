/*
 * Content provider over the "category" table of the shared note database. onCreate takes the
 * database's open helper. Every operation first asks getWritableDb for a writable database and
 * returns a failure value when it is null. Writes notify observers of the caller's URI only when
 * rows changed, and query assembles its own SELECT from the projection, selection and sort order.
 * The URI itself never chooses the table. It is used only for change notifications, log lines and
 * the returned insert URI.
 */
package com.motorola.stylus.manager.util;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.database.sqlite.SQLiteConstraintException;
import android.net.Uri;

import com.motorola.stylus.data.NoteDatabase;

import app.settings.Logger2;

import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import kotlin.jvm.internal.Intrinsics;

import sqlite.QueryBuilder;

public class GroupProvider extends ContentProvider {
    public SupportSQLiteOpenHelper database;
    public static final Uri CONTENT_URI = Uri.parse("content://com.motorola.stylus.groupprovider");

    /**
     * An open failure is logged and turned into null. Each caller maps that null to -1 or null, so
     * no exception reaches the client.
     */
    public final SupportSQLiteDatabase getWritableDb() {
        try {
            return this.database.getWritableDatabase();
        } catch (SQLiteCantOpenDatabaseException e) {
            Logger2.log("NoteCategory","Error in getting writable DB");
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public final int delete(Uri uri, String selection, String[] selectionArgs) {
        SupportSQLiteDatabase writableDb = getWritableDb();
        if (writableDb == null) {
            return -1;
        }
        // A null selection passes straight to the database delete, which in SQLite removes every
        // row.
        int deletedRows = writableDb.delete("category", selection, selectionArgs);
        if (deletedRows > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return deletedRows;
    }


    @Override
    public final String getType(Uri uri) {
        return null;
    }

    @Override
    public final Uri insert(Uri uri, ContentValues contentValues) {
        long rowId;
        SupportSQLiteDatabase writableDb = getWritableDb();
        if (writableDb == null) {
            return null;
        }
        // Conflict algorithm 4 is CONFLICT_IGNORE. A conflicting row is skipped and -1 is
        // returned, so there is no notification, but a URI ending in -1 is still returned.
        rowId = writableDb.insert("category", 4, contentValues);
        if (rowId > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return Uri.withAppendedPath(CONTENT_URI, String.valueOf(rowId));
    }

    @Override
    public final boolean onCreate() {
        // The provider shares the single NoteDatabase instance's open helper instead of opening
        // its own.
        this.database = NoteDatabase.Companion.getInstance(getContext()).getOpenHelper();
        return true;
    }

    @Override
    public final Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SupportSQLiteDatabase writableDb = getWritableDb();
        if (writableDb == null) {
            return null;
        }
        QueryBuilder queryBuilder = new QueryBuilder();
        queryBuilder.table = "category";
        queryBuilder.columns = projection;
        queryBuilder.selection = selection;
        queryBuilder.selectionArgs = selectionArgs;
        queryBuilder.orderBy = sortOrder;
        StringBuilder sql = new StringBuilder(120);
        // For example, the projection {"_id","name"}, the selection "name = ?" and the sort order
        // "name" give "SELECT _id, name FROM category WHERE name = ? ORDER BY name". A null or
        // empty projection gives "SELECT * FROM category".
        sql.append("SELECT ");
        String[] columns = queryBuilder.columns;
        if (columns != null && columns.length != 0) {
            int length = columns.length;
            for (int i = 0; i < length; i++) {
                String column = columns[i];
                if (i > 0) {
                    sql.append(", ");
                }
                sql.append(column);
            }
            sql.append(' ');
        } else {
            sql.append("* ");
        }
        sql.append("FROM ");
        sql.append(queryBuilder.table);
        String where = queryBuilder.selection;
        if (where != null && where.length() != 0) {
            sql.append(" WHERE ");
            sql.append(where);
        }
        String orderBy = queryBuilder.orderBy;
        if (orderBy != null && orderBy.length() != 0) {
            sql.append(" ORDER BY ");
            sql.append(orderBy);
        }
        String statement = sql.toString();
        Intrinsics.checkNotNullExpressionValue(statement, "StringBuilder(capacity).\u2026builderAction).toString()");
        // Only selectionArgs are bound as parameters. Projection, selection and sort text go into
        // the SQL verbatim.
        return writableDb.query(new SimpleSQLiteQuery(statement, queryBuilder.selectionArgs));
    }

    @Override
    public final int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        int updatedRows;
        SupportSQLiteDatabase writableDb = getWritableDb();
        if (writableDb == null) {
            return -1;
        }
        try {
            // Conflict algorithm 0 is CONFLICT_NONE, so a constraint violation throws. That
            // exception is caught below and reported as -1.
            updatedRows = writableDb.update("category", 0, contentValues, selection, selectionArgs);
        } catch (SQLiteConstraintException e) {
            e.printStackTrace();
            updatedRows = -1;
        }
        // Zero rows and a caught constraint error are both logged as a failure, and neither
        // triggers a notification.
        if (updatedRows > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
            Logger2.log("NoteCategory","update success for " + uri);
        } else {
            Logger2.log("NoteCategory","update failed for " + uri);
        }
        return updatedRows;
    }
}
