/*
 * Content URI and cursor MIME types for the note_metadata table of the note provider.
 */
package app.notes.data;

import android.content.ContentResolver;
import android.net.Uri;

public abstract class NoteMetadataContract {
    public static final Uri CONTENT_URI = Uri.parse("content://com.motorola.stylus.noteprovider").buildUpon().appendPath("note_metadata").build();
    /**
     * Each type joins the platform's cursor base type, a slash, the full content URI and
     * "/note_metadata".
     */
    public static final String DIR_MIME_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_URI + "/note_metadata";
    public static final String ITEM_MIME_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CONTENT_URI + "/note_metadata";
}
