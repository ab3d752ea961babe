package ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.view.menu.ActionMenuItemView;

import app.resources2.ResourceIds;
import app.resources2.ResourceLayouts;
import app.resources2.ResourceMenus;

import com.zenbefen.android.themes.AppTheme;
import com.zenbefen.android.themes.ThemeHelper;
import com.zenbefen.android.widget.themed.ThemedToolbar;
import com.zenbefen.android.widget.wheel.WheelRecyclerView;

import ui.wheel.WheelAdapter;

/**
 * A bottom sheet that picks one item on a wheel: a toolbar with the title and a done action, which
 * hands the item in the middle of the wheel to onItemSelected and closes the sheet. The content
 * holds the toolbar (id toolbar) and the wheel (id wheel).
 */
public abstract class BaseWheelDialog<T> extends BaseThemedDialog {

    protected WheelRecyclerView wheelView;
    protected WheelAdapter<T> wheelAdapter;

    protected abstract WheelAdapter<T> createAdapter(Context context);

    protected abstract int getInitialPosition(WheelAdapter<T> wheelAdapter);

    protected abstract String getTitle();

    protected abstract void onItemSelected(T item, int position);

    @Override
    protected View createContentView(LayoutInflater inflater) {
        View rootView = inflater.inflate(ResourceLayouts.dialog_wheel, null);
        wheelView = rootView.findViewById(ResourceIds.wheel);
        wheelAdapter = createAdapter(inflater.getContext());
        wheelView.setAdapter(wheelAdapter);
        wheelView.setSelection(getInitialPosition(wheelAdapter));
        return rootView;
    }

    /**
     * Also puts the title and the done action on the toolbar, which is themed with them.
     */
    @Override
    protected void applyTheme(View rootView, AppTheme appTheme) {
        rootView.setBackgroundColor(appTheme.parseColor(appTheme.widgetSettings.picker.getBackgroundColor()));
        ThemedToolbar toolbar = rootView.findViewById(ResourceIds.toolbar);
        toolbar.applyTheme(appTheme);
        toolbar.setTitle(getTitle());
        toolbar.inflateMenu(ResourceMenus.dialog_done);
        ActionMenuItemView done = rootView.findViewById(ResourceIds.action_done);
        ThemeHelper.styleActionMenuItem(done, appTheme);
        done.setOnClickListener(v -> {
            int position = wheelView.getSelection();
            onItemSelected(wheelAdapter.getItem(position), position);
            dismissAllowingStateLoss();
        });
    }
}
