package com.lenovo.lps.reaper.sdk;

/**
 * Stand-in for the vendor's analytics SDK (not served here): the sign-in code tells it the
 * signed-in user's id, which it keeps; it sends nothing.
 */
public final class AnalyticsTracker {
    private static final AnalyticsTracker INSTANCE = new AnalyticsTracker();

    private volatile String userId;

    private AnalyticsTracker() {
    }

    public static AnalyticsTracker getInstance() {
        return INSTANCE;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
