/*
 * Gives the content URI for categories, made by adding the "category" path segment to
 * GroupProvider's content URI; the column names come from BaseColumns.
 */
package app.dialog;

import android.net.Uri;
import android.provider.BaseColumns;

import com.motorola.stylus.manager.util.GroupProvider;

public abstract class CategoryColumns implements BaseColumns {

    public static final Uri categoryUri = Uri.withAppendedPath(GroupProvider.CONTENT_URI, "category");

}
