/*
 * Dialog listing nearby WiFi networks. It takes its scanner from the activity, as a
 * WifiScannerProvider, on start and hands it back on stop, and rebuilds the list on each batch of
 * results. Each row holds the network name, a display name and a secured flag. The display name
 * picks the row's icon from the deviceIcons map. A tap sends these values and the dialog's state
 * to the activity's onItemSelected, then closes the dialog.
 */
package app.provisioning.scan;

import android.app.Dialog;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.zenbefen.android.provisioning.utils.WifiScannerFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.resources2.DeviceIconResolver;
import listeners.ProvisioningListener;

/**
 * A list of the WiFi networks around, from the screen's scanner, updated as scans come in. In
 * state "hardware" it lists only networks whose name contains a device name, with that device's
 * icon; in state "network" every network, after the given display items. The pick goes to the
 * screen's onItemSelected.
 */
public class ScanFragment extends DialogFragment implements WifiScannerFactory.ScanListener {

    /**
     * This list backs the adapter, which shows it directly. onScanResults clears and refills it in
     * place and then notifies the adapter.
     */
    private final List<String[]> items = new ArrayList<>();
    private ArrayAdapter<String[]> adapter;
    private WifiScannerFactory.WifiScanner scanner;

    /**
     * With no display items, only scanned networks are listed.
     */
    public static ScanFragment newInstance(String state, String title, String description) {
        return newInstance(state, title, description, null);
    }

    /**
     * This path sets no device names, so deviceName treats every network as a match.
     */
    public static ScanFragment newInstance(String state, String title, String description, String[] displayItems) {
        Bundle arguments = new Bundle();
        arguments.putString("description", description);
        arguments.putStringArray("displayItems", displayItems);
        return create(state, title, arguments);
    }

    /**
     * The icon map is keyed by device name, which is the display name given to matching networks
     * in state "hardware".
     */
    public static ScanFragment newInstance(String state, String title, String[] deviceNames, HashMap<String, String> deviceIcons) {
        Bundle arguments = new Bundle();
        arguments.putStringArray("deviceNames", deviceNames);
        arguments.putSerializable("deviceIcons", deviceIcons);
        return create(state, title, arguments);
    }

    /**
     * Both the state and the title are added to whichever argument bundle the newInstance variant
     * built.
     */
    private static ScanFragment create(String state, String title, Bundle arguments) {
        ScanFragment fragment = new ScanFragment();
        arguments.putString("state", state);
        arguments.putString("title", title);
        fragment.setArguments(arguments);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle arguments = requireArguments();
        HashMap<?, ?> icons = (HashMap<?, ?>) arguments.getSerializable("deviceIcons");
        adapter = new ArrayAdapter<String[]>(requireContext(), android.R.layout.simple_list_item_1, items) {
            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                String[] item = getItem(position);
                view.setText(item[0]);
                // No icon is shown when there is no map, no display name, or no entry for it. For
                // example, the row {"Edge-1234", "Edge", "1"} shows the icon stored under "Edge".
                Object icon = icons == null || item[1] == null ? null : icons.get(item[1]);
                // Zero as the start drawable leaves the row without an icon.
                int iconId = icon == null ? 0 : DeviceIconResolver.DeviceIcon.parse((String) icon).getIconId(getContext());
                view.setCompoundDrawablesRelativeWithIntrinsicBounds(iconId, 0, 0, 0);
                return view;
            }
        };
        ListView list = new ListView(requireContext());
        list.setId(android.R.id.list);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            // Rows are read from the shared list by position, so a tap refers to the contents of
            // the latest results.
            String[] item = items.get(position);
            ((ProvisioningListener) requireActivity()).onItemSelected(item[0], item[1], "1".equals(item[2]),
                    arguments.getString("state"));
            dismiss();
        });
        return new AlertDialog.Builder(requireContext())
                .setTitle(arguments.getString("title"))
                .setMessage(arguments.getString("description"))
                .setView(list)
                .create();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog is built before onStart, so the adapter exists when the cached results are
        // shown here, before a new scan starts.
        scanner = ((WifiScannerFactory.WifiScannerProvider) requireActivity()).getScanner();
        scanner.setListener(this);
        onScanResults(scanner.getResults());
        scanner.start();
    }

    @Override
    public void onStop() {
        // Stopping the scanner and clearing the listener means results arriving after onStop no
        // longer reach this dialog.
        scanner.stop();
        scanner.setListener(null);
        super.onStop();
    }

    /**
     * Items are {name, display name, "1" when secured}; each network is listed once.
     */
    @Override
    public void onScanResults(List<ScanResult> results) {
        Bundle arguments = requireArguments();
        String[] deviceNames = arguments.getStringArray("deviceNames");
        String[] displayItems = arguments.getStringArray("displayItems");
        List<String> names = new ArrayList<>();
        items.clear();
        // Display items come first, are marked as open, and are added to the list of names, so a
        // scanned network with the same name is not listed again.
        if (displayItems != null) {
            for (String item : displayItems) {
                items.add(new String[] {item, item, "0"});
                names.add(item);
            }
        }
        for (ScanResult result : results) {
            // In state "hardware", a network is shown under the device name found in its name, or
            // left out when none is found. In any other state, it is shown under its own name.
            String display = "hardware".equals(arguments.getString("state")) ? deviceName(result.SSID, deviceNames) : result.SSID;
            // When several access points share a name, only the first one in the results is kept.
            if (display != null && !names.contains(result.SSID)) {
                names.add(result.SSID);
                String capabilities = result.capabilities == null ? "" : result.capabilities;
                // For example, the capabilities "[WPA2-PSK-CCMP][ESS]" contain "WPA", so the
                // network is marked "1". A capability string with none of WPA, WEP or SAE is
                // marked open, and null is treated as empty.
                boolean secure = capabilities.contains("WPA") || capabilities.contains("WEP") || capabilities.contains("SAE");
                items.add(new String[] {result.SSID, display, secure ? "1" : "0"});
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * The first device name the network's name contains; any network counts when there are none.
     */
    private static String deviceName(String ssid, String[] deviceNames) {
        // With no device names to match, the name itself is returned, so every network counts.
        if (deviceNames == null || deviceNames.length == 0) {
            return ssid;
        }
        // Names are tried in array order. For example, with {"Alpha", "Beta"}, the network
        // "Beta-Alpha" matches "Alpha".
        for (String name : deviceNames) {
            if (ssid.contains(name)) {
                return name;
            }
        }
        // A network whose name contains none of the device names gives null, and onScanResults
        // leaves it out.
        return null;
    }
}
