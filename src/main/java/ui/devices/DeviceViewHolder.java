/*
 * Shows one device as a title and subtitle block: its name or a default title, an icon resolved
 * from the device's icon name, and a status line with a formatted time. Online devices are drawn
 * at full opacity and offline ones at half. The holder keeps the bound device id, so a click on
 * the block reports that id to the listener the adapter set.
 */
package ui.devices;

import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.model.Device;
import com.zenbefen.android.model.enums.Status;
import com.zenbefen.android.themes.AppTheme;
import com.zenbefen.android.widget.block.TitleSubtitleBlock;

import java.util.Locale;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import app.resources2.DeviceIconResolver;
import resources.R;

final class DeviceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private final TitleSubtitleBlock subtitleBlock;

    /**
     * Chosen once from the system 24-hour setting; the hh and a pattern gives a 12-hour clock with
     * an AM/PM marker, and the US locale fixes month names.
     */
    private final DateTimeFormatter timeFormatter;

    interface OnDeviceClickListener {

        void onDeviceClick(int deviceId);

    }

    /**
     * Stays -1 until bindDevice runs, so a click before binding reports -1.
     */
    private int deviceId = -1;
    private OnDeviceClickListener clickListener;

    DeviceViewHolder(View itemView) {
        super(itemView);

        boolean is24 = DateFormat.is24HourFormat(itemView.getContext());
        if (is24) {
            timeFormatter = DateTimeFormat.forPattern("HH:mm MMM d, yyyy").withLocale(Locale.US);
        } else {
            timeFormatter = DateTimeFormat.forPattern("hh:mm a MMM d, yyyy").withLocale(Locale.US);
        }

        // The row layout's root must be a TitleSubtitleBlock, or this cast throws
        // ClassCastException.
        subtitleBlock = (TitleSubtitleBlock) itemView;
        subtitleBlock.setOnClickListener(this);
    }

    void bind(AppTheme theme) {
        subtitleBlock.applyTheme(theme);
    }

    void setClickListener(OnDeviceClickListener clickListener) {
        this.clickListener = clickListener;
    }

    void bindDevice(Device device) {
        this.deviceId = device.getId();

        String name = device.getName();
        if (TextUtils.isEmpty(name)) {
            subtitleBlock.setTitle(R.string.device_default_name);
        } else {
            subtitleBlock.setTitle(name);
        }

        subtitleBlock.setIcon(DeviceIconResolver.getIconId(device.getIconName(), subtitleBlock.getContext()));

        // A time of zero or less counts as unknown and shows the plain status string. For any
        // status other than ONLINE or OFFLINE, the subtitle and alpha are left as they were.
        if (device.getStatus() == Status.ONLINE) {
            long onlineTime = device.getConnectTime();
            if (onlineTime <= 0) {
                subtitleBlock.setSubtitle(R.string.device_status_online);
            } else {
                // Joda's print(long) reads the value as milliseconds since the epoch.
                subtitleBlock.setSubtitle(subtitleBlock.getResources().getString(R.string.device_online_since, timeFormatter.print(onlineTime)));
            }
            subtitleBlock.setAlpha(1.0f);
        } else if (device.getStatus() == Status.OFFLINE) {
            long lastUpdateTime = device.getLastUpdateTime();
            if (lastUpdateTime <= 0) {
                subtitleBlock.setSubtitle(R.string.device_status_offline);
            } else {
                subtitleBlock.setSubtitle(subtitleBlock.getResources().getString(R.string.device_last_online, timeFormatter.print(lastUpdateTime)));
            }
            subtitleBlock.setAlpha(0.5f);
        }
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            clickListener.onDeviceClick(deviceId);
        }
    }

}
