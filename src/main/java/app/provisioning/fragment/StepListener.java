package app.provisioning.fragment;

/**
 * What the steps of the set-up ask of their screen.
 */
public interface StepListener {

    void onScanNetworks(String ssid);

    void onScanHardware();

    void onNetworkSelected(String ssid, String password, boolean saveCredentials);

    void onNetworkOptions(String ssid);

    void onPreviousStep();

    void onNextStep();

    void onSkip();

    void onStartOver();

    void onRequestToken();

    void onShowLocationRationale();

    void onRetry();

    void onCancel();

    void close();
}
