package keystatus;

/**
 * The state of a key in a key set; each state is one instance, compared by identity (keys.KeyInfo).
 */
public enum KeyStatus {
    /**
     * Declaration order sets ordinal(), so reordering changes any stored ordinal.
     */
    ENABLED,
    DISABLED,
    DESTROYED
}
