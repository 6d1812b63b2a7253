package com.lenovo.lsf.lenovoid;

/**
 * The account SDK's state shared by its screens: the listener that the app set to hear the
 * result of an account's activation.
 */
public final class SdkContext {
    /**
     * One per process. verifyListener is a plain field, read and set with no locking.
     */
    private static final SdkContext INSTANCE = new SdkContext();

    /** Told the activation's answer; null when the app set none. */
    public OnVerifyListener verifyListener;

    private SdkContext() {
    }

    public static SdkContext getInstance() {
        return INSTANCE;
    }
}
