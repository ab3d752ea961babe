/*
 * Fetches board information over HTTP, checks it through the service's listener, and then either
 * stores it and calls notifyTargetState(5) or reports an error code. setTarget starts the first
 * request, and the callback answers with message 101. A reply without a body schedules message 100
 * two seconds later to retry, up to a limit. cancelPending keeps at most one request and one
 * callback alive, so a late reply from a replaced request never reaches the handler.
 */
package provisioning.flow;

import android.annotation.SuppressLint;
import android.os.Message;

import com.zenbefen.android.provisioning.utils.ProvisioningHandlerBase;
import com.zenbefen.android.provisioning.utils.ProvisioningHttpClient;
import com.zenbefen.android.provisioning.utils.ProvisioningListener;
import com.zenbefen.android.provisioning.utils.ProvisioningService;
import com.zenbefen.android.provisioning.utils.model.BoardInfo;

import retrofit2.Call;

public class BoardInfoState extends ProvisioningHandlerBase {

    private BoardInfoCallback boardCallback;
    private Call<BoardInfo> boardRequest;

    private ProvisioningHttpClient boardRepo;

    /**
     * Counts replies received, failures included; reset sets it back to zero.
     */
    private int attempts = 0;

    /**
     * Removes a queued retry and cancels the in-flight call. Clearing the callback's handler also
     * stops a reply that Retrofit has already dispatched.
     */
    private void cancelPending() {
        getHandler().removeMessages(100);

        if (boardRequest != null) {
            boardRequest.cancel();
            boardRequest = null;
        }
        if (boardCallback != null) {
            boardCallback.clearHandler();
            boardCallback = null;
        }
    }

    /**
     * Without a service no request can be built, so code 4 is reported at once. The HTTP client is
     * created once per reset cycle and reused by retries.
     */
    private void requestBoardInfo() {
        ProvisioningService service = getTarget();

        if (service == null) {
            notifyTarget(4);
            return;
        }

        if (boardRepo == null) {
            boardRepo = ProvisioningHttpClient.create(service.getConnectivityManager(), service.getApGateway());
        }

        boardRequest = boardRepo.fetchBoardInfo();
        boardCallback = new BoardInfoCallback(getHandler());
        boardRequest.enqueue(boardCallback);
    }

    @Override
    protected void reset() {
        super.reset();
        cancelPending();

        attempts = 0;
        boardRepo = null;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 100) {
            // Drops any stale call and callback before the retry replaces them.
            cancelPending();

            requestBoardInfo();
            return true;
        } else if (msg.what == 101) {
            // Every reply increments the counter. Three empty replies give attempt numbers 1, 2
            // and 3, and each schedules a retry. The fourth empty reply gives 4, which exceeds 3,
            // so code 4 is reported: four requests in all.
            int attemptNumber = ++attempts;

            // Failures and unsuccessful responses carry no BoardInfo, so they take the retry
            // branch below.
            BoardInfo boardInfo = msg.obj instanceof BoardInfo ? (BoardInfo) msg.obj : null;
            if (boardInfo != null) {

                ProvisioningService service = getTarget();
                if (service == null) {
                    notifyTarget(4);
                    return true;
                }

                ProvisioningListener callback = service.getListener();
                if (callback == null) {
                    notifyTarget(4);
                    return true;
                }

                // Zero from validate accepts the board; any other value is translated by
                // mapErrorCode.
                int validationErrorCode = callback.validate(boardInfo);
                if (validationErrorCode == 0) {

                    // A null, empty or whitespace-only SSID leaves the service's hardware SSID as
                    // it was.
                    if (boardInfo.getSsid() != null && boardInfo.getSsid().trim().length() > 0) {
                        service.setHardwareSsid(boardInfo.getSsid());
                    }

                    service.setBoardInfo(boardInfo);

                    notifyTargetState(5);
                } else {
                    notifyTarget(mapErrorCode(validationErrorCode));
                }
            } else {
                if (attemptNumber <= 3) {
                    sendDelayedMessage(100, 2000);
                } else {
                    notifyTarget(4);
                }
            }
            return true;
        }
        return false;
    }

    @Override
    protected void setTarget(ProvisioningService newTarget) {
        super.setTarget(newTarget);
        requestBoardInfo();
    }

    /**
     * Adds five to validator codes 1 through 7, giving 6 through 12; for example, 3 becomes 8. Any
     * other value falls back to 5.
     */
    @SuppressLint("SwitchIntDef")
    private static int mapErrorCode(int errorCode) {
        switch (errorCode) {
            case 1:
                return 6;
            case 2:
                return 7;
            case 3:
                return 8;
            case 4:
                return 9;
            case 5:
                return 10;
            case 6:
                return 11;
            case 7:
                return 12;
            default:
                return 5;
        }
    }

}
