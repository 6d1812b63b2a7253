package engine;

/**
 * A step machine that talks to the pen over its features; the callback, when set, is told how the
 * run goes (the firmware upload's service).
 */
public abstract class ProtocolEngine {
    /**
     * Read as a number only; subclasses such as the upload engine decide what each kind means.
     */
    public final int kind;
    /**
     * The firmware listeners cast this to FwUpgradeService, so an upload engine's callback must be
     * one.
     */
    public Object callback;

    public ProtocolEngine(int kind, Object callback) {
        this.kind = kind;
        this.callback = callback;
    }
}
