package com.zenbefen.android.widget.themed;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.zenbefen.android.themes.AppTheme;
import com.zenbefen.android.themes.ThemeManager;
import com.zenbefen.android.themes.styles.TextStyle;

/**
 * A text view of the themed screens; applyTextStyle gives any text view a theme's text style.
 */
public class ThemedTextView extends AppCompatTextView {

    public ThemedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void applyTextStyle(TextView view, AppTheme theme, TextStyle style) {
        view.setTextColor(theme.parseColor(style));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, style.getSize());
        view.setTypeface(ThemeManager.getInstance().getTypeface(view.getContext(), style.getFont(theme)));
        // setAllCaps(false) would also drop a password field's masking, so caps are only turned on.
        if (style.isUppercase()) {
            view.setAllCaps(true);
        }
    }
}
