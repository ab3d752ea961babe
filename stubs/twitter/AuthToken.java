package twitter;

/**
 * Stand-in for Twitter Kit's OAuth token (the kit is not served): the token and secret a signed-in
 * account gives the app.
 */
public class AuthToken {

    public final String token;
    public final String secret;

    public AuthToken(String token, String secret) {
        this.token = token;
        this.secret = secret;
    }
}
