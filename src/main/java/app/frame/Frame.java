/*
 * Parses a byte array into a frame. Bytes 1 and 3 give the header codes, bit 0x40 of byte 0 picks
 * mode 1 or 2, and any bytes after the fourth become the payload.
 */
package app.frame;

/**
 * A frame parsed from raw bytes: a header, a mode and an optional payload.
 */
public final class Frame implements Cloneable {

    public final FrameHeader header;
    public final int mode;
    public final byte[] payload;

    public Frame(FrameHeader header, int mode, byte[] payload) {
        this.header = header;
        this.mode = mode;
        this.payload = payload;
    }

    public Frame(byte[] source) {

        // The source needs at least four bytes, since index 3 is read. The & 255 turns a signed
        // byte into 0 to 255, so -1 gives 255. The mode also fills the header's kind, and depth is
        // fixed at 3.
        this(
            new FrameHeader(source[1] & 255, source[3] & 255, 3, (source[0] & 0x40) == 64 ? 1 : 2),
            (source[0] & 0x40) == 64 ? 1 : 2,
            copyPayload(source)
        );
    }

    private static byte[] copyPayload(byte[] source) {
        byte[] copy = null;
        // A four-byte source yields a null payload, while a ten-byte source yields six bytes
        // copied from index 4.
        if (source.length > 4) {
            int remaining = source.length - 4;
            copy = new byte[remaining];
            // The bytes after the 4-byte header form the payload.
            System.arraycopy(source, 4, copy, 0, remaining);
        }
        return copy;
    }

    @Override
    public final Object clone() {
        FrameHeader clonedHeader = (FrameHeader) this.header.clone();
        int clonedMode = this.mode;
        // The clone shares this payload array, while the header is rebuilt through
        // FrameHeader.clone.
        byte[] clonedPayload = this.payload;
        return new Frame(clonedHeader, clonedMode, clonedPayload);
    }

    @Override
    public final boolean equals(Object other) {
        boolean result;
        if (other instanceof Frame) {
            result = false;
            if (other == this) {
                result = true;
            } else {
                Frame otherFrame = (Frame) other;
                // Frames match on header and mode only; payload bytes take no part.
                if (this.header.equals(otherFrame.header)) {
                    result = false;
                    if (this.mode == otherFrame.mode) {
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
