/*
 * Immutable value holding a page index, two row coordinates and a y position. Equality and hashing
 * use all four fields, and hashing and printing also fold in an x that is fixed at 0.
 */
package app.doodle2;

public final class BaseLineParam {
    public final int pageIndex;
    public final int rowX;
    public final int rowY;
    public final int y;

    /**
     * Arguments come in the order pageIndex, rowY, y, rowX, which differs from the field order, so
     * callers must pass rowY second and rowX last.
     */
    public BaseLineParam(int pageIndex, int rowY, int y, int rowX) {
        this.pageIndex = pageIndex;
        this.rowY = rowY;
        this.y = y;
        this.rowX = rowX;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BaseLineParam)) {
            return false;
        }
        BaseLineParam baseLineParam = (BaseLineParam) obj;
        if (pageIndex != baseLineParam.pageIndex) {
            return false;
        }
        if (rowY != baseLineParam.rowY) {
            return false;
        }
        if (y != baseLineParam.y) {
            return false;
        }
        return rowX == baseLineParam.rowX;
    }

    // x is always 0
    public int hashCode() {
        // Fields are folded in the order pageIndex, rowY, y, rowX, then the constant 0. For
        // example, pageIndex 1 with the rest 0 gives 1 * 31^4 = 923521.
        return (((((((Integer.hashCode(pageIndex) * 31) + Integer.hashCode(rowY)) * 31) + Integer.hashCode(y)) * 31) + Integer.hashCode(rowX)) * 31) + Integer.hashCode(0);
    }

    public String toString() {
        return "BaseLineParam(pageIndex=" + pageIndex + ", rowY=" + rowY + ", y=" + y + ", rowX=" + rowX + ", x=0)";
    }
}
