/*
 * Value pair of an int text and a click callback, with equality, hashing and text form over both
 * fields.
 */
package app.colorpalette;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public final class PaletteItem {
    public final Function1 onClick;
    public final int text;

    public PaletteItem(int text, Function1 onClick) {
        this.text = text;
        this.onClick = onClick;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PaletteItem)) {
            return false;
        }
        PaletteItem item = (PaletteItem) obj;
        if (this.text != item.text) {
            return false;
        }
        // areEqual handles null and otherwise defers to the callback's own equals method.
        if (!Intrinsics.areEqual(this.onClick, item.onClick)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Uses the same 31-multiplier scheme as ColorCell: text times 31 plus the callback's hash.
        return this.onClick.hashCode() + (Integer.hashCode(this.text) * 31);
    }

    public final String toString() {
        return "Item(text=" + this.text + ", onClick=" + this.onClick + ")";
    }
}
