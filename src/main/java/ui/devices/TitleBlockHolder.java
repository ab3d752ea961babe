/*
 * Wraps a row whose root view is a TitleBlock and re-themes it through bind.
 */
package ui.devices;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.themes.AppTheme;
import com.zenbefen.android.widget.block.TitleBlock;

class TitleBlockHolder extends RecyclerView.ViewHolder {

    private final TitleBlock titleBlock;

    TitleBlockHolder(View itemView) {
        super(itemView);
        // A root view of any other type throws ClassCastException here.
        titleBlock = (TitleBlock) itemView;
    }

    void bind(AppTheme theme) {
        titleBlock.applyTheme(theme);
    }

}
