package app.qrscan;

/**
 * Receives the text of a scanned code.
 */
public interface QrResultListener {

    /**
     * @return true when the code was handled, so that later listeners don't get it
     */
    boolean onCodeScanned(String code);
}
