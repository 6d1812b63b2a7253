package com.lenovo.lsf.lenovoid;

/**
 * Whether an account is signed in on this device.
 */
public enum LOGIN_STATUS {
    /**
     * getStatus gives ONLINE when a user name is found, whether from the device account or from
     * the sign-in's own record.
     */
    ONLINE,
    OFFLINE
}
