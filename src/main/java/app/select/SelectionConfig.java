/*
 * Holds the default selection type, path selection, and a shared, mutable selection limit that
 * stays null until something assigns it.
 */
package app.select;

import com.galnolia.penengine.sdk.operate.edit.SelectLimit;
import com.galnolia.penengine.sdk.operate.edit.SelectType;

public abstract class SelectionConfig {

    public static final SelectType DEFAULT_SELECT_TYPE = SelectType.PATH_SELECT;

    public static SelectLimit selectLimit;
}
