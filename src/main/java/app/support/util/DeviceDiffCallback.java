/*
 * Feeds two Device lists to DiffUtil. setLists must run before the diff is computed, since every
 * override reads both fields. Rows match by id and are rebound only when equals reports a change.
 */
package app.support.util;

import androidx.recyclerview.widget.DiffUtil;

import com.zenbefen.android.model.Device;

import java.util.List;

public final class DeviceDiffCallback extends DiffUtil.Callback {

    private List<Device> oldList;
    private List<Device> newList;

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        Device oldItem = oldList.get(oldItemPosition);
        Device newItem = newList.get(newItemPosition);
        return oldItem.equals(newItem);
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        Device oldItem = oldList.get(oldItemPosition);
        Device newItem = newList.get(newItemPosition);
        // Rows with the same id count as the same row even if other fields changed;
        // areContentsTheSame then decides whether the row needs rebinding.
        return oldItem.getId() == newItem.getId();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    public void setLists(List<Device> oldList, List<Device> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }
}
