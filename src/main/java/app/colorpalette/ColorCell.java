/*
 * Value object for one cell of a colour grid. It holds a colour, a contrasting value stored as
 * selectedColor, and disabled and palette flags. Equality, hashing and the text form all cover all
 * four fields.
 */
package app.colorpalette;

public final class ColorCell {
    /**
     * Mutable, while selectedColor is fixed at construction; changing color later keeps the
     * contrast computed from the first colour.
     */
    public int color;
    public final boolean isDisabled;
    public final boolean isPalette;
    public final int selectedColor;

    /** An ordinary colour cell. */
    public ColorCell(int color) {
        // Mask 12 has bits 4 and 8 set, so both flags come out false.
        this(color, false, false, 12);
    }

    /** A colour cell, greyed out when [isDisabled]. */
    public ColorCell(int color, boolean isDisabled) {
        // Mask 8 forces isPalette to false while isDisabled keeps the caller's value.
        this(color, isDisabled, false, 8);
    }

    /**
     * Each set bit in mask replaces the matching argument with false: bit 4 for isDisabled, bit 8
     * for isPalette. Other bits are ignored.
     */
    public ColorCell(int color, boolean isDisabled, boolean isPalette, int mask) {
        int selected;
        // As ARGB ints, -1 is opaque white and -16777216 is 0xFF000000, opaque black. A white cell
        // gets black, and every other colour gets white.
        if (color == -1) {
            selected = -16777216;
        } else {
            selected = -1;
        }
        boolean disabled = (mask & 4) != 0 ? false : isDisabled;
        boolean palette = (mask & 8) != 0 ? false : isPalette;
        this.color = color;
        this.selectedColor = selected;
        this.isDisabled = disabled;
        this.isPalette = palette;
    }

    public final boolean equals(Object obj) {
        boolean result = false;
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ColorCell)) {
            return false;
        }
        ColorCell colorCell = (ColorCell) obj;
        if (this.color != colorCell.color) {
            return false;
        }
        if (this.selectedColor != colorCell.selectedColor) {
            return false;
        }
        if (this.isDisabled != colorCell.isDisabled) {
            return false;
        }
        if (this.isPalette == colorCell.isPalette) {
            result = true;
        }
        return result;
    }

    public final int hashCode() {
        // Standard 31-multiplier combination of the same four fields equals compares, so equal
        // cells hash alike.
        return Boolean.hashCode(this.isPalette) + ((Boolean.hashCode(this.isDisabled) + (Integer.hashCode(this.color) * 31 + this.selectedColor) * 31) * 31);
    }

    public final String toString() {
        return "Cell(color=" + this.color + ", selectedColor=" + this.selectedColor + ", isDisabled=" + this.isDisabled + ", isPalette=" + this.isPalette + ")";
    }
}
