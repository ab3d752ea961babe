/*
 * Holds a separator line and a text label from the row layout and styles both from the theme's
 * project-menu style. bind reads that style's separator colour with its alpha and its label text
 * style, paints the separator background, and applies the text style to the label.
 */
package ui.devices;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.themes.AppTheme;
import com.zenbefen.android.themes.styles.ExportStyle;
import com.zenbefen.android.themes.styles.TextStyle;
import com.zenbefen.android.widget.themed.ThemedTextView;

import resources.R;

class SeparatorViewHolder extends RecyclerView.ViewHolder {

    private final View separator;
    private final TextView label;

    SeparatorViewHolder(View itemView) {
        super(itemView);
        // Looked up once here; the layout must contain views with ids separator and label, or bind
        // fails on null.
        separator = itemView.findViewById(R.id.separator);
        label = itemView.findViewById(R.id.label);
    }

    void bind(AppTheme theme) {
        ExportStyle.ProjectMenuStyle menuStyle = theme.export.getProjectMenuStyle();

        int separatorColor = theme.parseColor(menuStyle.getSeparatorColor(), menuStyle.getSeparatorAlpha());
        TextStyle textStyle = theme.getTextStyle(menuStyle.getLabelTextStyle());

        separator.setBackgroundColor(separatorColor);
        ThemedTextView.applyTextStyle(label, theme, textStyle);
    }

}
