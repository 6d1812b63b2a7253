package network;

/**
 * The outcome of a sign-in with name and password: when it succeeded, the ticket-granting
 * ticket (errorCode, as the sign-in code keeps it) and the name the service knows the user by;
 * otherwise failed, with the service's error code.
 */
public class LoginResult {
    public boolean failed;
    /**
     * On success this holds the ticket-granting ticket, not an error, so check failed first.
     */
    public String errorCode;
    public String userName;
    /** A third-party sign-in's ticket-granting ticket and its time to live, and the account's id and email. */
    public String tgt;
    /**
     * The time to live as the service sent it, unparsed.
     */
    public String tgtTtl;
    public String userId;
    public String email;
    /** The third party's name and picture of the user. */
    public String screenName;
    public String profileImageUrl;
}
