/*
 * Holds one pen's width and color, keyed by an id that alone decides equality and hashing, while
 * width and color stay mutable.
 */
package app.fendavia;

/**
 * Stores the width and color settings for a single pen tool.
 */
public final class PenSetting {

    public final long id;
    public int width;
    public int color;

    public PenSetting(long id) {
        this.id = id;
    }

    /**
     * Two settings are equal when their ids match, whatever their widths and colors; anything that
     * is not a PenSetting, null included, is unequal.
     */
    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else {
            return other instanceof PenSetting
                    ? this.id == ((PenSetting) other).id
                    : false;
        }
    }

    @Override
    public final int hashCode() {
        long l = this.id;
        return Long.hashCode(l);
    }

    @Override
    public final String toString() {
        int w = this.width;
        int c = this.color;
        StringBuilder builder = new StringBuilder();
        builder.append(w);
        builder.append(",");
        builder.append(c);
        return builder.toString();
    }
}
