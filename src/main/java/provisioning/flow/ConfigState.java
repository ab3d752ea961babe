/*
 * Sends the server configuration to the board over HTTP and moves on with notifyTargetState(7)
 * when the reply allows it. setTarget sends the first request, and each reply returns as message
 * 101 with the status in arg1. A 200 advances and a 404 passes code 5 to notifyTarget. Any other
 * result, a network failure included, retries after two seconds until the attempt limit; after
 * that the flow calls notifyTargetState(7), as it does on success.
 */
package provisioning.flow;

import android.os.Message;

import com.zenbefen.android.provisioning.utils.ProvisioningHandlerBase;
import com.zenbefen.android.provisioning.utils.ProvisioningHttpClient;
import com.zenbefen.android.provisioning.utils.ProvisioningService;
import com.zenbefen.android.provisioning.utils.model.ConfigResponse;
import com.zenbefen.android.provisioning.utils.model.IPConfig;
import com.zenbefen.android.provisioning.utils.model.ServerConfig;

import retrofit2.Call;

public class ConfigState extends ProvisioningHandlerBase {

    private ConfigResponseCallback configCallback;
    private Call<ConfigResponse> configRequest;

    private ProvisioningHttpClient configRepo;

    private int attempts = 0;

    /**
     * Removing a queued retry, cancelling the call and detaching its callback together ensure that
     * no reply from an abandoned request is handled.
     */
    private void cancelPending() {
        getHandler().removeMessages(100);

        if (configRequest != null) {
            configRequest.cancel();
            configRequest = null;
        }
        if (configCallback != null) {
            configCallback.clearHandler();
            configCallback = null;
        }
    }

    /**
     * A missing service or server configuration reports code 5 without sending anything.
     */
    private void requestConfig() {
        ProvisioningService service = getTarget();

        if (service == null) {
            notifyTarget(5);
            return;
        }

        ServerConfig config = service.getServerConfig();

        if (config == null) {
            notifyTarget(5);
            return;
        }

        if (configRepo == null) {
            configRepo = ProvisioningHttpClient.create(service.getConnectivityManager(), service.getApGateway());
        }

        IPConfig ipConfig = service.getIpConfig();
        // A static IP setup, meaning an ipConfig with dhcp false, is sent along with the server
        // config. A null ipConfig or DHCP uses the plain request.
        if (ipConfig != null && !ipConfig.dhcp) {
            configRequest = configRepo.postConfigWithIp(config, ipConfig);
        } else {
            configRequest = configRepo.postConfig(config);
        }

        configCallback = new ConfigResponseCallback(getHandler());
        configRequest.enqueue(configCallback);
    }

    @Override
    protected void reset() {
        super.reset();
        cancelPending();
        configRepo = null;
        attempts = 0;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 100) {
            requestConfig();
            return true;
        } else if (msg.what == 101) {
            int attemptNumber = ++attempts;

            if (msg.arg1 == 200) {
                notifyTargetState(7);

                return true;
            } else if (msg.arg1 == 404) {
                notifyTarget(5);
                return true;
            } else {
                // Example: a 500 and then a failure give attempt numbers 1 and 2, and each
                // schedules a retry. A third reply that is neither 200 nor 404 reaches 3 and calls
                // notifyTargetState(7), so at most three requests are sent.
                if (attemptNumber < 3) {
                    sendDelayedMessage(100, 2000);
                } else {
                    notifyTargetState(7);
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void setTarget(ProvisioningService newTarget) {
        super.setTarget(newTarget);
        requestConfig();
    }

}
