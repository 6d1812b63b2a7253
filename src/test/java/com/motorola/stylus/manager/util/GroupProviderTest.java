/*
 * Works the group provider through a ContentResolver on its "category" path. The provider is
 * registered in setUp and its table is emptied there, so each test starts from zero rows. The
 * first test inserts, queries with a selection and a sort, renames and deletes rows. The second
 * test expects an update that gives one row another row's _id to return -1 and to leave that row
 * unchanged.
 */
package com.motorola.stylus.manager.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GroupProviderTest {
    private final Uri uri = Uri.withAppendedPath(GroupProvider.CONTENT_URI, "category");
    private ContentResolver resolver;

    @Before
    public void setUp() {
        // The resolver only reaches the provider once it is registered under this authority, so
        // this has to come before any resolver call.
        Robolectric.setupContentProvider(GroupProvider.class, "com.motorola.stylus.groupprovider");
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // With no selection, this deletes every row, so row counts do not carry over from earlier
        // tests.
        resolver.delete(uri, null, null);
    }

    private static ContentValues category(String name, int imageId) {
        ContentValues values = new ContentValues();
        // nanoTime gives each inserted row a different cat_id, even when two rows are made one
        // after the other.
        values.put("cat_id", System.nanoTime());
        values.put("_name", name);
        values.put("_image_id", imageId);
        values.put("notes_type", 7);
        return values;
    }

    @Test
    public void categoriesAreInsertedQueriedRenamedAndDeleted() {
        Uri work = resolver.insert(uri, category("Work", 2));
        resolver.insert(uri, category("Home", 5));
        // The Uri returned by insert ends in the new row's _id, which later selections use as
        // their argument.
        String workId = work.getLastPathSegment();

        // Both rows pass "_image_id > 1" (2 and 5), and sorting by _name puts Home first and Work
        // second.
        try (Cursor cursor = resolver.query(uri, new String[]{"_id", "_name", "_image_id"}, "_image_id > ?", new String[]{"1"}, "_name")) {
            assertEquals(2, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("Home", cursor.getString(1));
            cursor.moveToNext();
            assertEquals(workId, cursor.getString(0));
        }

        ContentValues rename = new ContentValues();
        rename.put("_name", "Office");
        // The update reports the number of rows it changed: one for one matching _id.
        assertEquals(1, resolver.update(uri, rename, "_id = ?", new String[]{workId}));
        try (Cursor cursor = resolver.query(uri, null, "_name = ?", new String[]{"Office"}, null)) {
            assertEquals(1, cursor.getCount());
        }

        // The id holds no wildcards, so LIKE matches only that row, and one row is left.
        assertEquals(1, resolver.delete(uri, "_id LIKE ? ", new String[]{workId}));
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            assertEquals(1, cursor.getCount());
        }
    }

    @Test
    public void anUpdateThatBreaksTheKeyReportsFailure() {
        String first = resolver.insert(uri, category("A", 1)).getLastPathSegment();
        String second = resolver.insert(uri, category("B", 1)).getLastPathSegment();
        ContentValues clash = new ContentValues();
        clash.put("_id", Long.parseLong(first));
        // Setting the second row's _id to the first row's value breaks the key, and the provider
        // is expected to report -1 rather than throw.
        assertEquals(-1, resolver.update(uri, clash, "_id = ?", new String[]{second}));
        try (Cursor cursor = resolver.query(uri, new String[]{"_name"}, "_id = ?", new String[]{second}, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("B", cursor.getString(0));
        }
    }
}
