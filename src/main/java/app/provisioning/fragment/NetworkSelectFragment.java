/*
 * Form for choosing a network. The name comes from a picker that asks the screen to scan
 * (onScanNetworks). The password field hides for open networks, and a static-IP checkbox shows
 * five address fields filled from the IPConfig. On Next, the fields are written into the IPConfig
 * taken from the arguments, and the name, password and save choice go to onNetworkSelected.
 */
package app.provisioning.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.zenbefen.android.provisioning.utils.model.IPConfig;
import com.zenbefen.android.provisioning.widget.SelectWiFiButton;

import app.provisioning.R;

/**
 * The home network the device will use: its name (picked from a scan), its password, whether to
 * remember it, and a static address for the device when DHCP is not wanted. The address goes
 * into the screen's IPConfig.
 */
public class NetworkSelectFragment extends Fragment {

    /**
     * A network passed to updateNetwork before the view exists is kept here and takes precedence
     * over the ssid argument in onCreateView.
     */
    private String ssid;
    private IPConfig ipConfig;
    private SelectWiFiButton ssidButton;
    private EditText password;

    public static NetworkSelectFragment newInstance(String ssid, String password, IPConfig ipConfig) {
        NetworkSelectFragment fragment = new NetworkSelectFragment();
        Bundle arguments = new Bundle();
        arguments.putString("ssid", ssid);
        arguments.putString("password", password);
        arguments.putParcelable("ipConfig", ipConfig);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_network_select, container, false);
        StepListener listener = (StepListener) requireActivity();
        Bundle arguments = requireArguments();
        // This IPConfig object, read from the arguments, is the one the Next button writes into.
        ipConfig = arguments.getParcelable("ipConfig");
        ssidButton = view.findViewById(R.id.network_ssid);
        password = view.findViewById(R.id.network_password);
        ssidButton.setHint(getString(R.string.network_hint));
        // Both the starting name and the secure flag go through updateNetwork, so the password
        // field starts visible.
        updateNetwork(ssid != null ? ssid : arguments.getString("ssid"), true);
        password.setText(arguments.getString("password"));
        // The field is read at click time, so the scan gets the network currently chosen.
        ssidButton.setOnClickListener(v -> listener.onScanNetworks(ssid));

        CheckBox staticIp = view.findViewById(R.id.network_static_ip);
        View ipFields = view.findViewById(R.id.network_ip_fields);
        EditText[] fields = {view.findViewById(R.id.network_ip), view.findViewById(R.id.network_mask),
                view.findViewById(R.id.network_gw), view.findViewById(R.id.network_dns), view.findViewById(R.id.network_dns2)};
        // The values line up by index with the fields: ip, mask, gw, dns, dns2 as 0 to 4.
        String[] values = {ipConfig.ip, ipConfig.mask, ipConfig.gw, ipConfig.dns, ipConfig.dns2};
        for (int i = 0; i < fields.length; i++) {
            fields[i].setText(values[i]);
        }
        // The listener is set before setChecked. When dhcp is false, the checkbox changes from
        // unchecked, so the listener fires at once, shows the fields and calls onNetworkOptions.
        // When dhcp is true nothing fires, and the fields keep the visibility the layout gives
        // them.
        staticIp.setOnCheckedChangeListener((button, checked) -> {
            ipFields.setVisibility(checked ? View.VISIBLE : View.GONE);
            listener.onNetworkOptions(ssid);
        });
        staticIp.setChecked(!ipConfig.dhcp);

        CheckBox save = view.findViewById(R.id.network_save);
        view.findViewById(R.id.network_next).setOnClickListener(v -> {
            // With no network chosen, the picker shows a warning and nothing is sent.
            if (TextUtils.isEmpty(ssid)) {
                ssidButton.showWarning();
                return;
            }
            // All five address fields are copied even when DHCP is on; dhcp records which mode was
            // chosen.
            ipConfig.dhcp = !staticIp.isChecked();
            ipConfig.ip = fields[0].getText().toString();
            ipConfig.mask = fields[1].getText().toString();
            ipConfig.gw = fields[2].getText().toString();
            ipConfig.dns = fields[3].getText().toString();
            ipConfig.dns2 = fields[4].getText().toString();
            listener.onNetworkSelected(ssid, password.getText().toString(), save.isChecked());
        });
        return view;
    }

    /**
     * Shows the picked network; an open one needs no password.
     */
    public void updateNetwork(String ssid, boolean secure) {
        // When the view exists, the picker, the password field's visibility and, for an open
        // network, a cleared password are updated; otherwise only the name is stored, for
        // onCreateView.
        this.ssid = ssid;
        if (ssidButton != null) {
            ssidButton.setSsid(ssid);
            password.setVisibility(secure ? View.VISIBLE : View.GONE);
            if (!secure) {
                password.setText(null);
            }
        }
    }
}
