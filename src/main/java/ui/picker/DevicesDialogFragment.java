/*
 * Shows the devices of one project in a themed bottom sheet. The tapped device's id and a widget
 * id go to the host activity if it implements DevicesDialogListener. newInstance stores only ids
 * in the arguments, and createContentView looks the project up again in UserProfile.INSTANCE, so a
 * project missing from the profile gives an empty list and no subtitle. The adapter is a field
 * because BaseThemedDialog calls createContentView first and applyTheme afterwards, and both
 * methods use it.
 */
package ui.picker;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.resources2.ResourceIds;
import app.resources2.ResourceLayouts;

import cc.zenbefen.appexport.Cutting.Edge.Power.R;

import com.zenbefen.android.model.Device;
import com.zenbefen.android.model.Project;
import com.zenbefen.android.model.UserProfile;
import com.zenbefen.android.themes.AppTheme;
import com.zenbefen.android.widget.themed.ThemedToolbar;

import ui.devices.DeviceAdapter;
import ui.dialog.BaseThemedDialog;

/**
 * The device selector's list of the project's devices, titled with the selected one; a tap on a
 * device tells the activity and closes the list.
 */
public final class DevicesDialogFragment extends BaseThemedDialog {

    public interface DevicesDialogListener {
        void onDeviceSelected(int widgetId, int deviceId);
    }

    private final DeviceAdapter adapter = new DeviceAdapter();

    public static DevicesDialogFragment newInstance(Project project, int widgetId, int deviceId) {
        DevicesDialogFragment dialog = new DevicesDialogFragment();
        // Capacity of three, one for each id put below.
        Bundle bundle = new Bundle(3);
        bundle.putInt("project_id", project.getId());
        bundle.putInt("widget_id", widgetId);
        bundle.putInt("device_id", deviceId);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        View rootView = inflater.inflate(ResourceLayouts.dialog_devices, null);
        Bundle arguments = requireArguments();
        Project project = UserProfile.INSTANCE.getProjectById(arguments.getInt("project_id"));

        ThemedToolbar toolbar = rootView.findViewById(ResourceIds.toolbar);
        toolbar.setTitle(R.string.title_devices);
        // With no project, or no device with that id, the toolbar keeps only its title. A device
        // whose name is empty adds no subtitle either.
        Device selected = project == null ? null : project.getDevice(arguments.getInt("device_id"));
        if (selected != null && !TextUtils.isEmpty(selected.getName())) {
            toolbar.setSubtitle(selected.getName());
        }

        adapter.setShowAll(true);
        adapter.setAdapterListener(new DeviceAdapter.AdapterListener() {
            @Override
            public void onItemClick(int id) {
                if (getActivity() instanceof DevicesDialogListener) {
                    ((DevicesDialogListener) getActivity()).onDeviceSelected(arguments.getInt("widget_id"), id);
                }
                // The sheet closes after a tap even when the host activity is not a listener.
                // dismissAllowingStateLoss avoids an exception if the state has already been
                // saved.
                dismissAllowingStateLoss();
            }

            @Override
            public void onFooterClick() {
            }
        });
        // Without a project the adapter gets no devices, so the list stays empty.
        if (project != null) {
            adapter.updateDevices(project, project.getDevices());
        }
        RecyclerView list = rootView.findViewById(R.id.device_list);
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        list.setAdapter(adapter);
        return rootView;
    }

    @Override
    protected void applyTheme(View rootView, AppTheme appTheme) {
        // Uses the theme's body background rather than the picker background that the wheel and
        // time sheets use.
        rootView.setBackgroundColor(appTheme.parseColor(appTheme.widgetSettings.body.getBackgroundColor()));
        ((ThemedToolbar) rootView.findViewById(ResourceIds.toolbar)).applyTheme(appTheme);
        adapter.setTheme(appTheme);
    }
}
