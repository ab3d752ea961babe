package twitter;

/**
 * Stand-in for Twitter Kit's result (the kit is not served): what a successful call gives.
 */
public class LoginResult<T> {

    public final T data;

    public LoginResult(T data) {
        this.data = data;
    }
}
