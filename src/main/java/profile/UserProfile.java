package profile;

/**
 * The signed-in user's profile as the service gives it: nickname and gender, or the error code.
 */
public class UserProfile {
    /**
     * Public fields with no defaults set, so any the service leaves out stays null.
     */
    public String error;
    public String nickName;
    public String gender;
}
