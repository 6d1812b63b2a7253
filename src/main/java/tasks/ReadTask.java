package tasks;

/**
 * A one-time read of a value from the pen (its firmware, software or OTA-mode version). The
 * callback, when set, is told the value read, and clears itself so it is told once.
 */
public abstract class ReadTask {
    public final int kind;
    /**
     * Not final: cleared after the first answer, so the value is told once.
     */
    public Object callback;

    public ReadTask(int kind, Object callback) {
        this.kind = kind;
        this.callback = callback;
    }

    /** Asks the pen for the value; the answer comes through the feature's listener. */
    public abstract void startReading();
}
