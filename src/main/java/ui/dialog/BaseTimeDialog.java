package ui.dialog;

import android.view.View;

import com.zenbefen.android.themes.AppTheme;

/**
 * A time picker bottom sheet on the picker's background.
 */
public abstract class BaseTimeDialog extends BaseThemedDialog {

    @Override
    protected void applyTheme(View rootView, AppTheme appTheme) {
        rootView.setBackgroundColor(appTheme.parseColor(appTheme.widgetSettings.picker.getBackgroundColor()));
    }
}
