/*
 * Waits up to 45 seconds after becoming active for either a positive connection report or a
 * LoginResponse; either one calls notifyTargetState(9). If neither arrives, the delayed message
 * 100 fires and code 2 goes to notifyTarget.
 */
package provisioning.flow;

import android.os.Message;

import com.zenbefen.android.model.protocol.ServerResponse;
import com.zenbefen.android.model.protocol.response.LoginResponse;
import com.zenbefen.android.provisioning.utils.ProvisioningHandlerBase;
import com.zenbefen.android.provisioning.utils.ProvisioningService;

public class LoginWaitState extends ProvisioningHandlerBase implements ProvisioningHandlerBase.ProvisioningResponseListener {

    @Override
    public void onConnected(boolean connected) {
        // A report of false is ignored, so in that case only the timeout ends the wait.
        if (connected) {
            notifyTargetState(9);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 100) {
            notifyTarget(2);
            return true;
        }
        return false;
    }

    @Override
    protected void setTarget(ProvisioningService newTarget) {
        super.setTarget(newTarget);
        sendDelayedMessage(100, 45000);
    }

    @Override
    public void onServerResponse(ServerResponse serverResponse) {
        if (serverResponse instanceof LoginResponse) {
            notifyTargetState(9);
        }
    }

}
