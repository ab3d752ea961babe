package app.provisioning.dialog;

/**
 * Told when the user gives up on the set-up from the WiFi-off dialog.
 */
public interface WifiDialogListener {
    void onCancel();
}
