package twitter;

import com.twitter.sdk.android.core.TwitterException;

/**
 * Stand-in for Twitter Kit's callback (the kit is not served): how a sign-in ends.
 */
public abstract class LoginCallback<T> {

    public abstract void onSuccess(LoginResult<T> result);

    public abstract void onFailure(TwitterException exception);
}
