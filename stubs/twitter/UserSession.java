package twitter;

/**
 * Stand-in for Twitter Kit's session (the kit is not served): a signed-in account's name and token.
 */
public class UserSession {

    private final AuthToken authToken;
    private final String userName;

    public UserSession(AuthToken authToken, String userName) {
        this.authToken = authToken;
        this.userName = userName;
    }

    public AuthToken getAuthToken() {
        return authToken;
    }

    public String getUserName() {
        return userName;
    }
}
