/*
 * Holds the four values that describe a frame, with a clone that copies them and an equality that
 * looks only at the width and height codes.
 */
package app.frame;

public final class FrameHeader {

    public final int depth;
    public final int heightCode;
    public final int kind;
    public final int widthCode;

    /**
     * Parameters arrive as width, height, depth, kind, which differs from the field declaration
     * order; Frame and clone both pass them in this order.
     */
    public FrameHeader(int widthCode, int heightCode, int depth, int kind) {
        this.widthCode = widthCode;
        this.depth = depth;
        this.heightCode = heightCode;
        this.kind = kind;
    }

    @Override
    public final Object clone() {
        int w = this.widthCode;
        int d = this.depth;
        int h = this.heightCode;
        int k = this.kind;
        return new FrameHeader(w, h, d, k);
    }

    @Override
    public final boolean equals(Object other) {
        boolean result;
        if (other instanceof FrameHeader) {
            result = false;
            if (other == this) {
                result = true;
            } else {
                FrameHeader otherHeader = (FrameHeader) other;
                // Depth and kind are not compared, so two headers that differ only there are
                // equal.
                if (this.widthCode == otherHeader.widthCode) {
                    result = false;
                    if (this.heightCode == otherHeader.heightCode) {
                        result = true;
                    }
                }
            }
        } else {
            result = false;
        }
        return result;
    }
}
