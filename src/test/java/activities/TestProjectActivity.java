package activities;

import android.content.Intent;
import android.os.Bundle;

import com.zenbefen.android.model.Device;
import com.zenbefen.android.model.Project;
import com.zenbefen.android.model.UserProfile;

import java.util.ArrayList;
import java.util.List;

/**
 * The project screen of the tests until the app's own joins the build: it shows every widget of
 * the profile's first project and records the flows it is asked to open.
 */
public class TestProjectActivity extends ProjectBaseActivity {

    public final List<String> opened = new ArrayList<>();

    @Override
    protected void showProject(Project project) {
        getDashboardLayout().setProjectWidgets(project, project.getWidgets().toList());
    }

    @Override
    protected void initProjectFromProfile(Bundle settings) {
        if (UserProfile.INSTANCE.getProjects().isEmpty()) {
            openCreateProject();
        } else {
            openProject(UserProfile.INSTANCE.getProjects().get(0));
        }
    }

    @Override
    protected void startCommunication() {
        opened.add("communication");
    }

    @Override
    protected boolean isWifiProvisioningEnabled() {
        return true;
    }

    @Override
    protected void onProjectSelected() {
        if (currentProject == null) {
            openCreateProject();
        } else {
            openNewDeviceFlow();
        }
    }

    @Override
    protected void startQrScan() {
        opened.add("qr scan");
    }

    @Override
    protected Intent createQrProvisioningIntent(boolean scan) {
        return new Intent("qr provisioning");
    }

    @Override
    protected void selectFirstDevice() {
        opened.add("first device");
    }

    @Override
    protected void selectDevice(Device device) {
        opened.add("device " + device.getId());
    }

    @Override
    protected void addDeviceTile(int deviceId, String token) {
        opened.add("tile " + deviceId);
    }

    @Override
    protected void addDeviceTileForAction(int deviceId, String token) {
        opened.add("new tile " + deviceId);
    }
}
