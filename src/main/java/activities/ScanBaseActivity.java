/*
 * Runs a QR scan in a fragment and sends the token of a scanned token link to the subclass. Before
 * the fragment is shown, the camera permission is checked, and if needed requested. Each fragment,
 * whether new or restored, gets two scan listeners: a TokenLinkHandler built with the server host,
 * and a fallback that gives any code the scan-token error text. Server responses and connection
 * changes reach the activity and are passed on to the fragment while one is attached.
 */
package activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.StringIds;
import app.qrscan.BaseScanFragment;
import app.qrscan.QrResultListener;
import app.qrscan.ScannerFragmentFactory;
import app.qrscan.TokenLinkHandler;

import cc.zenbefen.appexport.Cutting.Edge.Power.R;

import com.zenbefen.android.activity.BaseActivity;
import com.zenbefen.android.model.protocol.ServerResponse;

/**
 * Base of the screens that scan a QR code: hosts the scan fragment in {@code layout_fr}, asks for
 * the camera, and hands the token of a scanned token link to {@link #onTokenScanned(String)}. A
 * code that holds no token link is marked so that scanning it again says so.
 */
public abstract class ScanBaseActivity extends BaseActivity {

    /**
     * Request code that onRequestPermissionsResult checks to pick out the camera request from any
     * other permission result.
     */
    private static final int REQUEST_CAMERA = 102;
    /**
     * The tag the fragment is committed under, which is also how onCreate finds a fragment the
     * fragment manager brought back.
     */
    private static final String SCAN_FRAGMENT_TAG = "scan";

    /**
     * Set only through listenTo. It is null until a scan is shown or restored, and while it is
     * null the forwarding methods skip it.
     */
    private BaseScanFragment scanFragment;

    protected abstract void onTokenScanned(String token);

    protected abstract void finishWithResult(boolean result);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_scan);

        // After the activity is recreated, the fragment manager may bring the scan fragment back;
        // it is found by its tag and given its listeners again, so scanned codes still reach this
        // activity.
        BaseScanFragment restored = (BaseScanFragment) getSupportFragmentManager().findFragmentByTag(SCAN_FRAGMENT_TAG);
        if (restored != null) {
            listenTo(restored);
        }
    }

    /**
     * Shows the camera scan; without the camera permission it is asked for first.
     */
    protected void startCameraScan() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
            return;
        }
        // A fragment that is already attached is kept, so a later call, such as the one after the
        // permission is granted, does not add a second scan fragment.
        if (scanFragment == null) {
            BaseScanFragment fragment = ScannerFragmentFactory.create();
            listenTo(fragment);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.layout_fr, fragment, SCAN_FRAGMENT_TAG)
                    .commit();
        }
    }

    private void listenTo(final BaseScanFragment fragment) {
        scanFragment = fragment;
        // The handler gets its host from the application's server settings. Of what it reports,
        // only the token is passed on; the email is dropped.
        fragment.addScanListener(new TokenLinkHandler(this, getZenbefenApplication().serverSettings.getServer().host) {
            @Override
            protected void onTokenReceived(String token, String email) {
                onTokenScanned(token);
            }
        });
        fragment.addScanListener(new QrResultListener() {
            @Override
            public boolean onCodeScanned(String code) {
                // The scanned code is paired with the scan-token error text through the fragment's
                // putResponse.
                fragment.putResponse(code, getString(StringIds.scanTokenError));
                return true;
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA) {
            // An empty result array, as when the request is interrupted, counts as a refusal and
            // finishes with false. When the permission is granted, startCameraScan runs again and
            // now gets past the permission check.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startCameraScan();
            } else {
                finishWithResult(false);
            }
        }
    }

    @Override
    public void onServerResponse(ServerResponse response) {
        super.onServerResponse(response);
        if (scanFragment != null) {
            scanFragment.onServerResponse(response);
        }
    }

    @Override
    public void onConnectionStateChanged(boolean connected) {
        super.onConnectionStateChanged(connected);
        if (scanFragment != null) {
            scanFragment.onConnectionStateChanged(connected);
        }
    }
}
