/*
 * RecyclerView adapter that keeps a wheel's items and shows each one as a single centred TextView
 * row. A label provider turns items into text, with String.valueOf as the default. setItems
 * replaces the whole list and refreshes every row, while addItem appends one item and signals only
 * that insertion. Rows take the wheel's fixed row height and, when a theme is current, the
 * picker's text style.
 */
package ui.wheel;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.support.util.AppUtils;

import com.zenbefen.android.themes.AppTheme;
import com.zenbefen.android.themes.ThemeManager;
import com.zenbefen.android.widget.themed.ThemedTextView;
import com.zenbefen.android.widget.wheel.WheelRecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The items of a wheel, each shown as one centred row of text.
 */
public class WheelAdapter<T> extends RecyclerView.Adapter<WheelAdapter.RowHolder> {

    public interface ItemLabelProvider<T> {
        String getLabel(T item);
    }

    static final class RowHolder extends RecyclerView.ViewHolder {
        RowHolder(TextView view) {
            super(view);
        }
    }

    private final ItemLabelProvider<T> labelProvider;
    /**
     * This list is owned by the adapter: setItems copies elements into it, so later changes to the
     * caller's list or array do not reach the wheel.
     */
    private final List<T> items = new ArrayList<>();

    public WheelAdapter() {
        this(String::valueOf);
    }

    public WheelAdapter(ItemLabelProvider<T> labelProvider) {
        this.labelProvider = labelProvider;
    }

    public void addItem(T item) {
        items.add(item);
        // The new row's position is the last index after the add, e.g. 3 when a fourth item goes
        // onto a wheel of three.
        notifyItemInserted(items.size() - 1);
    }

    public void setItemArray(T[] items) {
        setItems(Arrays.asList(items));
    }

    public void setItems(List<T> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * -1 when the item is not on the wheel.
     */
    public int indexOf(T item) {
        return items.indexOf(item);
    }

    /**
     * Null for a position with no item.
     */
    public T getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    public String getLabel(int position) {
        // Unlike getItem, a position out of range throws IndexOutOfBoundsException from the list
        // instead of giving null.
        return labelProvider.getLabel(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        view.setGravity(Gravity.CENTER);
        // The width fills the wheel, and the height is WheelRecyclerView.ROW_HEIGHT_DP converted
        // to pixels for this context.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                AppUtils.dpToPx(WheelRecyclerView.ROW_HEIGHT_DP, parent.getContext())));
        AppTheme theme = ThemeManager.getInstance().getCurrentTheme();
        // With no current theme, the row keeps the TextView's default text style.
        if (theme != null) {
            ThemedTextView.applyTextStyle(view, theme, theme.getTextStyle(theme.widgetSettings.picker.getTextStyle()));
        }
        return new RowHolder(view);
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        ((TextView) holder.itemView).setText(getLabel(position));
    }
}
