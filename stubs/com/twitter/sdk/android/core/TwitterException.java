package com.twitter.sdk.android.core;

/**
 * Stand-in for Twitter Kit's exception (the kit is not served): why a Twitter sign-in failed.
 */
public class TwitterException extends RuntimeException {

    public TwitterException(String message) {
        super(message);
    }
}
