/*
 * A ZXing-based scanner for older platforms that restarts the camera after each result so scanning
 * continues.
 */
package app.qrscan;

import com.zenbefen.android.model.protocol.ServerResponse;

public class ZxingScanFragment extends ZxingScanFragmentBase {

    @Override
    public void onResult(String message) {
        super.onResult(message);
        // Restarted after the base dispatch has handled the code.
        scannerView.startCamera();
    }

    @Override
    public void onConnectionStateChanged(boolean connected) {
    }

    @Override
    public void onServerResponse(ServerResponse serverResponse) {
    }

}
