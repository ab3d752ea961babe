/*
 * Backs a RecyclerView with a list of devices plus an optional footer row. updateDevices keeps
 * only the devices for which the project reports pinned widgets and a selector, then replaces the
 * list, using DiffUtil once a list already exists. With showAll off, the row count comes from
 * devices passing isConnected(false), while rows are looked up among devices with a non-empty
 * token, so both tests must pick the same devices. Clicks on device rows and on the footer are
 * forwarded to a single AdapterListener.
 */
package ui.devices;

import app.support.util.DeviceDiffCallback;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.model.Device;
import com.zenbefen.android.model.Project;
import com.zenbefen.android.themes.AppTheme;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import resources.R;

public class DeviceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface AdapterListener {

        void onItemClick(int id);

        void onFooterClick();

    }

    /**
     * The list currently shown; only updateDevices and clearDevices replace it.
     */
    private final ArrayList<Device> devices = new ArrayList<>();
    /**
     * Scratch list reused by updateDevices and left empty between calls.
     */
    private final ArrayList<Device> filteredDevices = new ArrayList<>();

    private boolean showFooter = false;
    private AppTheme theme;

    private AdapterListener adapterListener;

    /**
     * When true, every device gets a row; when false, only the filtered devices count.
     */
    private boolean showAll;

    private View.OnClickListener footerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (adapterListener != null) {
                adapterListener.onFooterClick();
            }
        }
    };

    private DeviceViewHolder.OnDeviceClickListener deviceClickListener = new DeviceViewHolder.OnDeviceClickListener() {
        @Override
        public void onDeviceClick(int deviceId) {
            if (adapterListener != null) {
                adapterListener.onItemClick(deviceId);
            }
        }
    };

    /**
     * Maps a visible row to a device. With showAll off, it walks the list counting only devices
     * with a token: if devices 0 and 2 have tokens, position 1 returns device 2. A position beyond
     * those devices throws.
     */
    private Device getDeviceAt(int position) {
        if (showAll) {
            return devices.get(position);
        } else {
            int i = 0;
            for (Device device : devices) {
                if (!TextUtils.isEmpty(device.getToken())) {
                    if (i == position) {
                        return device;
                    }
                    i++;
                }
            }
        }
        throw new IllegalStateException("no device for position=" + position);
    }

    /**
     * Number of device rows, not counting the footer.
     */
    private int countConnected() {
        if (showAll) {
            return devices.size();
        } else {
            int count = 0;
            for (Device device : devices) {
                if (device.isConnected(false)) {
                    count++;
                }
            }
            return count;
        }
    }

    public boolean hasDevice(int deviceId) {
        for (Device device : devices) {
            if (device.getId() == deviceId) {
                return true;
            }
        }
        return false;
    }

    private final DeviceDiffCallback diffCalculator = new DeviceDiffCallback();

    public void updateDevices(Project project, List<Device> newDevices) {
        filteredDevices.clear();
        filteredDevices.addAll(newDevices);

        // Keep only devices that have pinned widgets and a selector
        for (Iterator<Device> it = filteredDevices.iterator(); it.hasNext(); ) {
            Device filteredDevice = it.next();
            if (!project.hasPinnedWidgetsAndSelectorByDeviceId(filteredDevice.getId())) {
                it.remove();
            }
        }

        // The first fill skips diffing and refreshes everything. Later updates compute the diff
        // while the old contents are still in place, because DiffUtil reads both lists.
        if (devices.isEmpty()) {
            devices.addAll(filteredDevices);
            notifyDataSetChanged();
        } else {
            diffCalculator.setLists(devices, filteredDevices);
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(diffCalculator);
            devices.clear();
            devices.addAll(filteredDevices);
            // Dispatched after the list is replaced, so the RecyclerView reads the new contents
            // when it applies the changes.
            diffResult.dispatchUpdatesTo(this);
        }
        filteredDevices.clear();
    }

    public void clearDevices() {
        devices.clear();
        // Rows created after this are not themed until setTheme is called again.
        theme = null;
        notifyDataSetChanged();
    }

    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
        notifyDataSetChanged();
    }

    /**
     * The theme is applied only when a holder is created in onCreateViewHolder, not in
     * onBindViewHolder.
     */
    public void setTheme(AppTheme theme) {
        this.theme = theme;
        notifyDataSetChanged();
    }

    public void setAdapterListener(AdapterListener adapterListener) {
        this.adapterListener = adapterListener;
    }

    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Example: three counted devices with the footer shown give four rows, positions 0 to 2
        // for devices and 3 for the footer.
        int count = countConnected();
        if (showFooter) {
            count++;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions below the device count are type 0; every other position, and every row when no
        // device is counted, is type 2, the footer.
        int connectedCount = countConnected();

        if (connectedCount == 0) {
            return 2;
        }

        if (position < connectedCount) {
            return 0;
        } else {
            return 2;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only device rows need binding; the footer gets its click listener when it is created.
        if (holder instanceof DeviceViewHolder) {
            Device device = getDeviceAt(position);
            DeviceViewHolder deviceHolder = (DeviceViewHolder) holder;
            deviceHolder.bindDevice(device);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        if (viewType == 0) {
            View view = inflater.inflate(R.layout.item_device, parent, false);
            DeviceViewHolder holder = new DeviceViewHolder(view);
            if (theme != null) {
                holder.bind(theme);
            }
            holder.setClickListener(deviceClickListener);
            return holder;
        } else if (viewType == 1) {
            View view = inflater.inflate(R.layout.item_devices_label, parent, false);
            SeparatorViewHolder holder = new SeparatorViewHolder(view);
            if (theme != null) {
                holder.bind(theme);
            }
            return holder;
        } else {
            View view = inflater.inflate(R.layout.item_devices_footer, parent, false);
            TitleBlockHolder holder = new TitleBlockHolder(view);
            if (theme != null) {
                holder.bind(theme);
            }
            holder.itemView.setOnClickListener(footerClickListener);
            return holder;
        }
    }

}
