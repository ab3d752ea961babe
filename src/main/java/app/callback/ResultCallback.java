package app.callback;

/**
 * Reports an operation's result as either a failure message or completion.
 */
public interface ResultCallback {
    void onFailure(String msg);

    void onCompleted();
}
