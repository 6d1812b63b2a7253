package stylus.notification;

/** Whether the stylus sits in its slot: attached, detached, or pulled out by the user. */
public enum AttachState {
    /**
     * isStylusAttached is true only for this value; both other states count as out of the slot.
     */
    ATTACHED,
    DETACHED,
    USER_DETACHED
}
