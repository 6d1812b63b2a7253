package app.account;

/**
 * The two-step verification's session: the pre-MFA code the sign-in answer hands out
 * (preMfaCode), and the code the service gives back once the second step is checked
 * (preStCode), with which the sign-in then asks for its ticket.
 */
public final class ViewModelProviderHolder {
    private static final ViewModelProviderHolder INSTANCE = new ViewModelProviderHolder();

    /**
     * Both codes start null and stay so until the sign-in writes them.
     */
    public volatile String preMfaCode;
    public volatile String preStCode;

    private ViewModelProviderHolder() {
    }

    public static ViewModelProviderHolder getInstance() {
        return INSTANCE;
    }
}
