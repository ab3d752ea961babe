package twitterlogin;

import android.app.Activity;
import android.content.Intent;

import com.twitter.sdk.android.core.TwitterException;

import twitter.AuthToken;
import twitter.LoginCallback;
import twitter.LoginResult;
import twitter.UserSession;

/**
 * Stand-in for Twitter Kit's sign-in client (Twitter's sign-in can't be had here): authorize
 * answers at once, without network, with the account the system properties twitter.user,
 * twitter.token and twitter.secret name, or with a failure when twitter.user is not set.
 */
public class TwitterLoginClient {

    public void authorize(Activity activity, LoginCallback<UserSession> callback) {
        String user = System.getProperty("twitter.user", "");
        if (user.isEmpty()) {
            callback.onFailure(new TwitterException("No Twitter account is set (twitter.user)"));
            return;
        }
        AuthToken token = new AuthToken(System.getProperty("twitter.token", ""), System.getProperty("twitter.secret", ""));
        callback.onSuccess(new LoginResult<>(new UserSession(token, user)));
    }

    /**
     * No sign-in screen is started, so there is no result to take.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
