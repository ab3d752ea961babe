package qr;

import android.os.Bundle;

import activities.ScanBaseActivity;

import com.zenbefen.android.model.ServerAction;
import com.zenbefen.android.model.protocol.ServerResponse;
import com.zenbefen.android.model.protocol.action.device.GetDevicesAction;
import com.zenbefen.android.model.protocol.action.project.AssignTokenAction;

/**
 * QR provisioning of the project given by the "projectId" extra: the token of a scanned token link
 * is assigned to the project, which so gets the devices the token stands for; once the project's
 * devices are fetched the outcome goes to {@link #onResult(boolean)}. A token the server refuses
 * ends the scan unsuccessfully.
 */
public abstract class BaseQrActivity extends ScanBaseActivity {

    private int projectId;
    private int assignMessageId = -1;
    private int devicesMessageId = -1;

    protected abstract void onResult(boolean success);

    protected int getProjectId() {
        return projectId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        projectId = getIntent().getIntExtra("projectId", -1);
        startCameraScan();
    }

    @Override
    protected void onTokenScanned(String token) {
        assignMessageId = send(new AssignTokenAction(projectId, token));
    }

    @Override
    protected void finishWithResult(boolean result) {
        onResult(result);
    }

    @Override
    public void onServerResponse(ServerResponse response) {
        super.onServerResponse(response);
        if (response.getMessageId() == assignMessageId) {
            assignMessageId = -1;
            if (response.isSuccess()) {
                devicesMessageId = send(new GetDevicesAction(projectId));
            } else {
                finishWithResult(false);
            }
        } else if (response.getMessageId() == devicesMessageId) {
            devicesMessageId = -1;
            finishWithResult(true);
        }
    }

    private int send(ServerAction action) {
        sendAction(action);
        return action.getId();
    }
}
