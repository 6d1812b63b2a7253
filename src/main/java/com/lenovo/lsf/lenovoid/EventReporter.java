package com.lenovo.lsf.lenovoid;

import com.lenovo.lsf.lenovoid.utility.LogUtils;

/** The account SDK's record of its screens' outcomes (a success, or the code that ended it), in the log. */
public final class EventReporter {
    private static final EventReporter INSTANCE = new EventReporter();

    private EventReporter() {
    }

    public static EventReporter getInstance() {
        return INSTANCE;
    }

    /**
     * Only logs. A null code is appended as the text "null".
     */
    public void reportEvent(boolean success, String code) {
        LogUtils.info("EventReporter", (success ? "success " : "failure ") + code);
    }
}
