package app.login;

import android.content.Context;

/**
 * The sign-out that SingleUserAuthHelper.logoutAsync hands to the event dispatcher: it drops
 * the user's tickets and device account and tells the app (SingleUserAuthHelper.logout).
 */
public final class LogoutTask implements Runnable {
    private final Context context;
    private final String userName;
    private final boolean dualMode;

    public LogoutTask(Context context, String userName, boolean dualMode) {
        this.context = context;
        this.userName = userName;
        this.dualMode = dualMode;
    }

    @Override
    public void run() {
        // The name and mode are the ones fixed at construction, whatever thread the task later
        // runs on.
        SingleUserAuthHelper.logout(context, userName, dualMode);
    }
}
