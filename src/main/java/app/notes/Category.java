/*
 * Holds one note category: its id, type, user-given name and color, plus a mutable note count and
 * selection flag. Types below zero mark built-in categories, which take their names and colors
 * from resources instead of the stored values. Equality and hashing use only the four final
 * fields, so a copy with a different count still matches.
 */
package app.notes;

import android.content.Context;

import com.motorola.stylus.R;

import app.ai.helper.NoteColors;
import kotlin.jvm.internal.Intrinsics;

public final class Category {
    /**
     * Number of notes in the category. It is shown next to the name and decides whether deleting
     * needs confirmation, but it is left out of equals and hashCode.
     */
    public int count;
    public boolean selected;
    public final long categoryId;
    public final long type;
    public final String name;
    public final int color;

    public Category(long j, long j8, String str, int i) {
        this.categoryId = j;
        this.type = j8;
        this.name = str;
        this.color = i;
    }

    public final long getCategoryId() {
        return this.categoryId;
    }

    /** The category's id, as a note's category id names it. */
    public final long getId() {
        return this.categoryId;
    }

    /**
     * A negative type passes the type itself to the note color lookup and ignores the stored
     * color; any other type maps the stored color value.
     */
    public final int resolveColor(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        long j = this.type;
        if (j < 0) {
            return NoteColors.getNoteColor(context, j);
        }
        return NoteColors.mapCategoryColor(context, this.color);
    }

    /**
     * With z true the name is wrapped in a format string together with the count. For example, a
     * type -96 category holding 3 notes formats the localized work name with 3.
     */
    public final String getDisplayName(Context context, boolean z) {
        Intrinsics.checkNotNullParameter(context, "context");
        long j = this.type;
        // Built-in category types use localized names
        String string = this.name;
        if (j == -100) {
            string = context.getString(R.string.menu_all_notes);
        } else if (j == -99) {
            string = context.getString(R.string.menu_uncategoried);
        } else if (j == -98) {
            string = context.getString(R.string.menu_todo);
        } else if (j == -97) {
            string = context.getString(R.string.menu_personal);
        } else if (j == -96) {
            string = context.getString(R.string.menu_work);
        }
        // For a type that is not built in, the stored name must not be null, or this check throws.
        Intrinsics.checkNotNull(string);
        if (z) {
            string = context.getString(R.string.menu_category_mask_name, string, Integer.valueOf(this.count));
            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        }
        return string;
    }

    /**
     * Compares id, type, name and color only, so count and selected never affect list lookups such
     * as indexOf.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Category)) {
            return false;
        }
        Category category = (Category) obj;
        return this.categoryId == category.categoryId && this.type == category.type && Intrinsics.areEqual(this.name, category.name) && this.color == category.color;
    }

    public final int hashCode() {
        return ((((Long.hashCode(this.categoryId) * 31) + Long.hashCode(this.type)) * 31 + this.name.hashCode()) * 31) + Integer.hashCode(this.color);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("Category(categoryId=");
        sb.append(this.categoryId);
        sb.append(", type=");
        sb.append(this.type);
        sb.append(", name=");
        sb.append(this.name);
        sb.append(", color=");
        sb.append(this.color);
        sb.append(')');
        return sb.toString();
    }
}
