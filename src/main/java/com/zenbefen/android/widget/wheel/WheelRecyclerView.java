package com.zenbefen.android.widget.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.support.util.AppUtils;

/**
 * A wheel of items, three rows high: the row in the middle is the selection. Scrolling snaps to a
 * row; the selection changes when the wheel comes to rest or is set in code.
 */
public class WheelRecyclerView extends RecyclerView {

    public interface OnSelectionChangedListener {
        void onSelectionChanged(int newSelection, boolean byScroll);
    }

    public static final int ROW_HEIGHT_DP = 40;

    private final LinearLayoutManager layoutManager;
    private final LinearSnapHelper snapHelper = new LinearSnapHelper();
    private OnSelectionChangedListener listener;
    private int selection;

    public WheelRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        layoutManager = new LinearLayoutManager(context);
        setLayoutManager(layoutManager);
        int rowHeight = AppUtils.dpToPx(ROW_HEIGHT_DP, context);
        // One empty row above and below lets the first and last items reach the middle.
        setPadding(0, rowHeight, 0, rowHeight);
        setClipToPadding(false);
        snapHelper.attachToRecyclerView(this);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int rowHeight = AppUtils.dpToPx(ROW_HEIGHT_DP, getContext());
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(3 * rowHeight, MeasureSpec.EXACTLY));
    }

    public void setOnSelectionChanged(OnSelectionChangedListener listener) {
        this.listener = listener;
    }

    public int getSelection() {
        return selection;
    }

    /**
     * Moves the wheel to this position; out-of-range positions select nothing new.
     */
    public void setSelection(int position) {
        Adapter<?> adapter = getAdapter();
        if (adapter == null || position < 0 || position >= adapter.getItemCount()) {
            return;
        }
        layoutManager.scrollToPositionWithOffset(position, 0);
        changeSelection(position, false);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            View snapped = snapHelper.findSnapView(layoutManager);
            if (snapped != null) {
                changeSelection(getChildAdapterPosition(snapped), true);
            }
        }
    }

    private void changeSelection(int position, boolean byScroll) {
        if (position == NO_POSITION || position == selection && byScroll) {
            return;
        }
        selection = position;
        if (listener != null) {
            listener.onSelectionChanged(position, byScroll);
        }
    }
}
