package app.callback;

/**
 * Reports an operation's result text, or its completion.
 */
public interface ResultCallback {
    void onResult(String result);

    void onCompleted();
}
