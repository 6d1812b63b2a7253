package tracing;

/**
 * A trace's option flags, as carried by a trace context header; DEFAULT sets none.
 */
public final class TraceOption {
    public static final byte DEFAULT = 0;

    /**
     * One byte of flags, kept as the header carries it.
     */
    public final byte options;

    public TraceOption(byte options) {
        this.options = options;
    }
}
