package com.zenbefen.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * The connect control of the editors that link an account or a device: its first child is the
 * connect button, its second the disconnect (or log out) button, and it adds a spinner for the
 * time between. State 0 shows connect, 1 the spinner, 2 disconnect.
 */
public class ConnectBlock extends FrameLayout {

    private ProgressBar progress;

    public ConnectBlock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        progress = new ProgressBar(getContext());
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setState(0);
    }

    public View getConnect() {
        return getChildAt(0);
    }

    public void setState(int state) {
        changeState(state, false);
    }

    /**
     * Shows the view of the state; with animate, it fades in.
     */
    public void changeState(int state, boolean animate) {
        View[] views = {getChildAt(0), progress, getChildAt(1)};
        for (int i = 0; i < views.length; i++) {
            boolean shown = i == state;
            if (animate && shown && views[i].getVisibility() != VISIBLE) {
                views[i].setAlpha(0f);
                views[i].animate().alpha(1f);
            }
            views[i].setVisibility(shown ? VISIBLE : GONE);
        }
    }
}
