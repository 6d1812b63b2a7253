/*
 * Holds one floating-menu entry as an immutable value: text, icon, rank, tooltip and a click
 * callback, with value-based equality, hashing and a readable string form. The id is always 0 and
 * the background is always the fab menu color, so two items can differ only in the five values
 * passed to the constructor.
 */
package app.widget.fab;

import com.motorola.stylus.R;

import applog.AppLog;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import pathutil.PathUtils;

public final class ChecklistMenuItem {
    public ChecklistMenuItem(String description, int icon, int rank, int tooltip, Function0 clickListener) {
        this.itemId = 0L;
        this.description = description;
        this.icon = icon;
        this.backgroundColor = R.color.color_fab_menu;
        this.rank = rank;
        this.tooltip = tooltip;
        this.clickListener = clickListener;
    }

    @Override
    public final boolean equals(Object other) {
        // Fields are compared in declaration order and the first mismatch returns false; text and
        // callback use a null-safe equality check, so two null descriptions count as equal.
        if (this == other) {
            return true;
        }
        if (!(other instanceof ChecklistMenuItem)) {
            return false;
        }
        ChecklistMenuItem checklistMenuItem = (ChecklistMenuItem) other;
        long otherId = checklistMenuItem.itemId;
        if (this.itemId != otherId) {
            return false;
        }
        if (!Intrinsics.areEqual(this.description, checklistMenuItem.description)) {
            return false;
        }
        if (this.icon != checklistMenuItem.icon) {
            return false;
        }
        if (this.backgroundColor != checklistMenuItem.backgroundColor) {
            return false;
        }
        if (this.rank != checklistMenuItem.rank) {
            return false;
        }
        if (this.tooltip != checklistMenuItem.tooltip) {
            return false;
        }
        if (!Intrinsics.areEqual(this.clickListener, checklistMenuItem.clickListener)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // each helper adds the field's hash to the running value and multiplies by 31
        int iHashCode = Long.hashCode(this.itemId) * 31;
        // Because itemId is always 0, Long.hashCode gives 0 and the chain starts from 0, so only
        // the other fields shape the result. Equal items always hash alike, since both methods
        // read the same fields.
        int descriptionHash = PathUtils.hashString(this.description, iHashCode, 31);
        int iconHash = AppLog.hashInt(this.icon, descriptionHash, 31);
        int backgroundColorHash = AppLog.hashInt(this.backgroundColor, iconHash, 31);
        int rankHash = AppLog.hashInt(this.rank, backgroundColorHash, 31);
        int tooltipHash = AppLog.hashInt(this.tooltip, rankHash, 31);
        Function0 clickListener = this.clickListener;
        // The callback's hash is added last with no further multiply, and a null callback adds 0.
        return tooltipHash + (clickListener == null ? 0 : clickListener.hashCode());
    }

    @Override
    public final String toString() {
        // The label reads MenuItem rather than the class name, and the callback prints through its
        // own toString.
        return "MenuItem(id=" + this.itemId + ", description=" + this.description + ", icon=" + this.icon + ", backgroundColor=" + this.backgroundColor + ", rank=" + this.rank + ", tooltip=" + this.tooltip + ", clickListener=" + this.clickListener + ")";
    }

    public final long itemId;
    public final String description;
    public final int icon;
    public final int backgroundColor;
    public final int rank;
    public final int tooltip;
    public final Function0 clickListener;
}
