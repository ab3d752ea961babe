/*
 * Handles the outcome of a QR scan from its base class. When started with the provisioning action,
 * it opens the app's main intent whether the scan succeeded or not. Otherwise it returns the
 * project id to its caller with RESULT_OK or RESULT_CANCELED and closes with a slide-down
 * transition.
 */
package cc.zenbefen.appexport.activity;

import android.content.Intent;
import android.text.TextUtils;

import app.resources2.ZenbefenApplication;

import cc.zenbefen.appexport.Cutting.Edge.Power.R;

import qr.BaseQrActivity;

public final class QRProvisioningActivity extends BaseQrActivity {

    @Override
    protected void onResult(boolean success) {
        Intent intent = getIntent();
        // A null intent or any other action counts as an ordinary in-app scan rather than
        // provisioning.
        boolean isProvisioning = intent != null && TextUtils.equals(intent.getAction(), "cc.zenbefen.appexport.PROVISIONING_QR");
        if (success) {
            if (isProvisioning) {
                Intent mainIntent = ((ZenbefenApplication) getApplication()).getMainIntent();
                startActivity(mainIntent);
                finish();
            } else {
                Intent data = new Intent();
                data.putExtra("projectId", getProjectId());
                setResult(RESULT_OK, data);
                finish();
                // The transition is set right after finish so the exit animation applies to this
                // activity closing.
                overridePendingTransition(R.anim.stay, R.anim.slide_down);
            }
        } else {
            if (isProvisioning) {
                Intent mainIntent = ((ZenbefenApplication) getApplication()).getMainIntent();
                startActivity(mainIntent);
                finish();
            } else {
                Intent data = new Intent();
                data.putExtra("projectId", getProjectId());
                setResult(RESULT_CANCELED, data);
                finish();
                overridePendingTransition(R.anim.stay, R.anim.slide_down);
            }
        }
    }
}
