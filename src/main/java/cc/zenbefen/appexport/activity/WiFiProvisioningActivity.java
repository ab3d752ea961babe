/*
 * Adds nothing to SetupActivity and inherits all its behaviour.
 */
package cc.zenbefen.appexport.activity;

import app.provisioning.ui.SetupActivity;

public class WiFiProvisioningActivity extends SetupActivity {
}
