/*
 * Sets the subclass's layout on create. When the base class later applies the theme in
 * onPostCreate, each view returned by getTextViews gets the theme's "default" text style, so those
 * views must be found in onCreate.
 */
package base;

import android.os.Bundle;
import android.widget.TextView;

import com.zenbefen.android.activity.BaseActivity;
import com.zenbefen.android.themes.AppTheme;
import com.zenbefen.android.widget.themed.ThemedTextView;

/**
 * A screen of the subclass's layout whose text views take the theme's default text style.
 */
public abstract class ThemedActivity extends BaseActivity {

    protected abstract int getLayoutResId();

    protected abstract TextView[] getTextViews();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
    }

    @Override
    protected void applyTheme() {
        super.applyTheme();
        AppTheme appTheme = getAppTheme();
        for (TextView textView : getTextViews()) {
            ThemedTextView.applyTextStyle(textView, appTheme, appTheme.getTextStyle("default"));
        }
    }
}
