/*
 * Fires fixed timers once active. With retry it calls notifyTargetState(2) after 15 seconds and
 * passes code 1 to notifyTarget after 30 seconds. Without retry, only code 1 is sent, after 15
 * seconds. The choice is fixed at construction.
 */
package provisioning.flow;

import android.os.Message;

import com.zenbefen.android.provisioning.utils.ProvisioningHandlerBase;
import com.zenbefen.android.provisioning.utils.ProvisioningService;

public class TimeoutState extends ProvisioningHandlerBase {

    private final boolean withRetry;

    public TimeoutState(boolean withRetry) {
        this.withRetry = withRetry;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 100) {
            notifyTargetState(2);
            return true;
        } else if (msg.what == 101) {
            notifyTarget(1);
            return true;
        }
        return false;
    }

    @Override
    public void setTarget(ProvisioningService provisioningService) {
        super.setTarget(provisioningService);

        if (withRetry) {
            sendDelayedMessage(100, 15000);
            sendDelayedMessage(101, 30000);
        } else {
            sendDelayedMessage(101, 15000);
        }
    }

}
