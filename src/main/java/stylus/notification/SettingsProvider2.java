package stylus.notification;

/**
 * State of the device's stylus: which kind it is, whether it sits in its slot, its connection,
 * battery and identity, and the callbacks told of changes. The stylus part's StylusManager
 * provides it through Koin. Callers know the same values under several names; the defaults map
 * them to the primary accessors.
 */
public interface SettingsProvider2 {

    boolean isEnabled();

    boolean isAttached();

    /** The kind of stylus this provider serves. */
    StylusMode2 getState();

    String getAddress();

    AttachState getAttachState();

    int getBatteryLevel();

    BatteryStatus getChargeStatus();

    boolean getHasEverConnected();

    StylusDeviceInfo getStylusInfo();

    boolean isConnected();

    void addCallback(StylusCallback callback);

    void removeCallback(StylusCallback callback);

    void start();

    /**
     * All the mode aliases return getState(); override getState() to change them all.
     */
    default StylusMode2 getMode() {
        return getState();
    }

    default StylusMode2 getStylusMode() {
        return getState();
    }

    default StylusMode2 currentMode() {
        return getState();
    }

    default StylusMode2 currentStylusMode() {
        return getState();
    }

    default StylusMode2 mode() {
        return getState();
    }

    default AttachState attachState() {
        return getAttachState();
    }

    /**
     * Unlike isAttached, this reads the attach state: DETACHED and USER_DETACHED both give false.
     */
    default boolean isStylusAttached() {
        return getAttachState() == AttachState.ATTACHED;
    }

    /**
     * False for PASSIVE and NONE.
     */
    default boolean isStylusActive() {
        return getState() == StylusMode2.ACTIVE;
    }

    /** A plain detach is trusted only from a connected pen, which reports its slot itself. */
    default boolean isDetachReliable() {
        return isConnected();
    }

    default boolean isDetachLocked() {
        // Same value as isDetachReliable: true only while the pen is connected.
        return isDetachReliable();
    }

    /** Identity is known once the pen has connected at least once. */
    default boolean isAvailable() {
        return getHasEverConnected();
    }

    default StylusDeviceInfo getDeviceInfo() {
        return getStylusInfo();
    }

    /**
     * Every add alias goes to addCallback, and removeStateListener to removeCallback, so either
     * removal undoes any of them.
     */
    default void addStateListener(StylusCallback callback) {
        addCallback(callback);
    }

    default void registerStylusCallback(StylusCallback callback) {
        addCallback(callback);
    }

    default void addObserver(StylusCallback callback) {
        addCallback(callback);
    }

    default void removeStateListener(StylusCallback callback) {
        removeCallback(callback);
    }
}
