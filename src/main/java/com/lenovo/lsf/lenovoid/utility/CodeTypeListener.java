package com.lenovo.lsf.lenovoid.utility;

/**
 * A verification-code screen, told by its resend countdown (CountDownButtonTimer) when the code
 * may be asked for again, so that it offers the other kind of code (smsMode: the last code came
 * by SMS, so the voice code is offered, and the other way round).
 */
public interface CodeTypeListener {
    /**
     * smsMode is true when the finished countdown was built without voiceMode.
     */
    void onCodeTypeChanged(boolean smsMode);
}
