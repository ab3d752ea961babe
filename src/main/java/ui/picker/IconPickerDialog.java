/*
 * Bottom-sheet picker that lays the default icon set out in a five-column grid and reports the
 * highlighted icon name, with a caller-supplied tag, when the toolbar's done action is pressed.
 * createContentView builds the toolbar and grid, applyTheme then creates the themed IconAdapter,
 * and onCreateDialog applies the saved or initial selection to that adapter. Tapping a cell only
 * moves the highlight; nothing is reported until done, after which the dialog dismisses itself.
 * SpacingDecoration pads the grid so the outer edges get full spacing and the gaps between rows
 * add up to the same amount.
 */
package ui.picker;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.util.StateSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.resources2.DeviceIconResolver;
import app.resources2.ResourceIds;
import app.resources2.ResourceIds2;
import app.resources2.ResourceLayouts;
import app.resources2.ResourceMenus;
import app.support.util.AppUtils;

import com.zenbefen.android.themes.AppTheme;
import com.zenbefen.android.themes.ThemeHelper;
import com.zenbefen.android.widget.IconImageView;
import com.zenbefen.android.widget.themed.ThemedToolbar;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.List;

import ui.dialog.BaseThemedDialog;

/**
 * Dialog used to pick widget's icon
 */
public final class IconPickerDialog extends BaseThemedDialog {

    /**
     * Shared by the grid layout manager and SpacingDecoration; they must agree for the
     * decoration's row detection to match the drawn rows.
     */
    private static final int ICON_SPAN_COUNT = 5;

    private final View.OnClickListener doneClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            notifySelection();
        }
    };
    /**
     * Opaque value handed back unchanged with the selection, so a host can tell which request it
     * answers.
     */
    private String tag;
    private ThemedToolbar toolbar;
    private RecyclerView iconList;
    private IconAdapter iconAdapter;

    /**
     * selection is an icon file name, compared by equals with the adapter's icon list; tag is
     * echoed back to the listener.
     */
    public static IconPickerDialog newInstance(String selection, String tag) {
        IconPickerDialog dialog = new IconPickerDialog();
        Bundle bundle = new Bundle(2);
        bundle.putString("selection", selection);
        bundle.putString("tag", tag);
        dialog.setArguments(bundle);
        return dialog;
    }

    private void notifySelection() {
        // The activity takes precedence: the parent fragment is told only when the activity does
        // not implement the listener.
        if (getActivity() instanceof IconPickerDialog.IconSelectionListener) {
            ((IconSelectionListener) getActivity()).onIconSelected(iconAdapter.getSelected(), tag);
        } else if (getParentFragment() instanceof IconPickerDialog.IconSelectionListener) {
            ((IconSelectionListener) getParentFragment()).onIconSelected(iconAdapter.getSelected(), tag);
        }

        // Allows state loss, so a click arriving after the host has saved its state does not
        // throw.
        dismissAllowingStateLoss();
    }

    @Override
    protected void applyTheme(View rootView, AppTheme appTheme) {
        toolbar.applyTheme(appTheme);
        rootView.setBackgroundColor(appTheme.parseColor(appTheme.widgetSettings.body.getBackgroundColor()));
        ThemeHelper.styleActionMenuItem(rootView.findViewById(ResourceIds.action_done), appTheme);

        // Created here from the theme colours; every later use of iconAdapter depends on this
        // having run.
        iconAdapter = new IconAdapter(appTheme);

        iconList.setAdapter(iconAdapter);
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        View rootView = inflater.inflate(ResourceLayouts.dialog_icon_picker, null);

        toolbar = rootView.findViewById(ResourceIds.toolbar);
        toolbar.setTitle(ResourceIds2.title_activity_icons);
        toolbar.inflateMenu(ResourceMenus.dialog_done);

        rootView.findViewById(ResourceIds.action_done).setOnClickListener(doneClickListener);

        iconList = rootView.findViewById(ResourceIds.icon_list);

        GridLayoutManager layoutManager = new GridLayoutManager(inflater.getContext(), ICON_SPAN_COUNT);
        iconList.setLayoutManager(layoutManager);

        // Eight dp converted to pixels; the decoration uses it for the side gaps and splits it in
        // half between rows.
        int spacing = AppUtils.dpToPx(8f, iconList.getContext());
        // adds the spacing decoration to the icon grid
        iconList.addItemDecoration(new SpacingDecoration(spacing, ICON_SPAN_COUNT));

        return rootView;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);

        // This runs after the super call and needs iconAdapter to exist already; it is assigned
        // only in applyTheme. A null selection keeps the adapter's first icon. A recreated dialog
        // takes the selection it saved.
        Bundle bundle = savedInstanceState != null ? savedInstanceState : getArguments();
        if (bundle != null) {
            String selection = bundle.getString("selection");
            if (selection != null) {
                iconAdapter.setSelected(selection);
            }
            tag = bundle.getString("tag");
        }

        return dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Persists the highlighted icon rather than the original argument, so the highlight
        // survives recreation.
        outState.putString("selection", iconAdapter.getSelected());
        outState.putString("tag", tag);
    }

    public interface IconSelectionListener {

        void onIconSelected(String imageFileName, String tag);

    }

    /**
     * Each cell gets spacing on both sides, so neighbouring columns sit 2 × spacing apart, with a
     * single spacing at the grid edges.
     */
    public final class SpacingDecoration extends RecyclerView.ItemDecoration {

        private final int spacing;
        private final int columns;

        SpacingDecoration(int spacing, int columns) {
            this.spacing = spacing;
            this.columns = columns;
        }


        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = spacing;
            outRect.right = spacing;

            // NO_POSITION (-1), returned for a view being removed, falls into the first-row
            // branch.
            int position = parent.getChildAdapterPosition(view);
            // When all icons fit in one row this branch still applies, so that row gets only half
            // spacing at the bottom.
            if (position < columns) {
                // first row gets the full top spacing
                outRect.top = spacing;
                outRect.bottom = spacing / 2;
            } else {
                int count = parent.getAdapter().getItemCount();
                // end is the first position of the last row. With 12 icons in 5 columns, 12 % 5 =
                // 2, so end = 10; with 10 icons the row is full, end equals count and becomes 5.
                int end = count - count % columns;
                if (end == count) {
                    end = count - columns;
                }

                if (position >= end) {
                    // last row gets the full bottom spacing
                    outRect.top = spacing / 2;
                    outRect.bottom = spacing;
                } else {
                    // Adjacent rows each contribute half, so the gap between rows totals one
                    // spacing.
                    outRect.top = spacing / 2;
                    outRect.bottom = spacing / 2;
                }
            }
        }
    }

    private static final class IconViewHolder extends RecyclerView.ViewHolder {
        IconImageView iconView;

        IconViewHolder(View itemView) {
            super(itemView);
            this.iconView = (IconImageView) itemView;
        }

    }

    /**
     * Keeps the highlighted file name rather than a position; each cell compares its own name
     * against it on bind.
     */
    private static final class IconAdapter extends RecyclerView.Adapter<IconViewHolder> {

        private final List<String> icons;
        private String selected;
        private int tintColor;
        private int selectedColor;
        private final View.OnClickListener itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each cell's tag is its file name, set in onBindViewHolder.
                String imageFileName = (String) v.getTag();

                int prevIndex = icons.indexOf(selected);

                selected = imageFileName;

                // Rebinds only the old and new cells, so just those two redraw their selected
                // state; a name not in the list gives -1 and is skipped.
                if (prevIndex >= 0 && prevIndex < icons.size()) {
                    notifyItemChanged(prevIndex);
                }
                int nextIndex = icons.indexOf(selected);
                if (nextIndex >= 0 && nextIndex < icons.size()) {
                    notifyItemChanged(nextIndex);
                }
            }
        };

        IconAdapter(AppTheme theme) {
            // Icons are tinted dark on light themes and light on dark ones; the selected
            // background uses the primary colour.
            tintColor = theme.isLight() ? theme.getDarkColor() : theme.getLightColor();
            selectedColor = theme.getPrimaryColor();

            icons = DeviceIconResolver.getDefaultIconUris();
            // The icon list must hold at least one entry for this default pick.
            this.selected = icons.get(0);
        }

        String getSelected() {
            return selected;
        }

        @Override
        public void onBindViewHolder(IconViewHolder viewHolder, int position) {
            IconImageView iconView = viewHolder.iconView;

            String imageFileName = icons.get(position);
            iconView.setImageResource(DeviceIconResolver.getIconId(imageFileName, iconView.getContext()));
            // The selected state drives the StateListDrawable background built in
            // onCreateViewHolder.
            iconView.setSelected(imageFileName.equals(selected));
            iconView.setColorFilter(tintColor);
            iconView.setTag(imageFileName);
        }

        void setSelected(String selected) {
            this.selected = selected;
            // A name not in the list is still stored, but no cell is rebound.
            int index = icons.indexOf(selected);
            if (index >= 0 && index < icons.size()) {
                notifyItemChanged(index);
            }
        }

        @Override
        public IconViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every cell shares one click listener, which reads the file name from the view's tag.
            ImageView view = new IconImageView(parent.getContext());
            int padding = AppUtils.dpToPx(8f, parent.getContext());
            view.setOnClickListener(itemClickListener);
            view.setPaddingRelative(padding, padding, padding, padding);

            float pxRadius = AppUtils.dpToPxFloat(3f, parent.getContext());
            StateListDrawable background = new StateListDrawable();

            GradientDrawable gradientSelected = new GradientDrawable();
            gradientSelected.setShape(GradientDrawable.RECTANGLE);
            gradientSelected.setColor(selectedColor);
            gradientSelected.setCornerRadius(pxRadius);

            // StateListDrawable uses the first matching state, so the selected entry must be added
            // before the wildcard, which matches every state.
            background.addState(new int[]{android.R.attr.state_selected}, gradientSelected);

            gradientSelected = new GradientDrawable();
            gradientSelected.setShape(GradientDrawable.RECTANGLE);
            gradientSelected.setStroke(0, 0);
            gradientSelected.setColor(Color.TRANSPARENT);
            gradientSelected.setCornerRadius(pxRadius);

            background.addState(StateSet.WILD_CARD, gradientSelected);

            view.setBackground(background);

            return new IconViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return icons.size();
        }
    }

}
