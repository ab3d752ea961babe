/*
 * Shows one graph widget full screen. It looks the widget up from the intent's project and widget
 * ids and closes at once if that is not a graph; otherwise it fills the title, the subtitle and a
 * single text with the period.
 */
package com.zenbefen.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.zenbefen.appexport.Cutting.Edge.Power.R;

import com.zenbefen.android.model.Device;
import com.zenbefen.android.model.Project;
import com.zenbefen.android.model.UserProfile;
import com.zenbefen.android.model.widget.Widget;
import com.zenbefen.android.model.widget.displays.supergraph.SuperGraph;

/**
 * A graph widget on the whole screen: its label, the device it shows and its period, in the
 * dashboard's value text size.
 */
public class SuperGraphFullscreenActivity extends BaseActivity {

    /**
     * textSizeMax is read back as a size in pixels, and the three extra keys must match those
     * onCreate reads.
     */
    public static Intent createIntent(Context context, Project project, Widget widget, float textSizeMax) {
        return new Intent(context, SuperGraphFullscreenActivity.class)
                .putExtra("projId", project.getId())
                .putExtra("id", widget.getId())
                .putExtra("textSize", textSizeMax);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_widget);
        Project project = UserProfile.INSTANCE.getProjectById(getIntent().getIntExtra("projId", -1));
        Widget widget = project == null ? null : project.getWidget(getIntent().getIntExtra("id", -1));
        if (!(widget instanceof SuperGraph)) {
            finish();
            return;
        }
        setTitle(widget.getLabel());
        // The widget's target id is used as a device id; when no device has that id the subtitle
        // is left unset.
        Device device = project.getDevice(widget.getTargetId());
        if (device != null) {
            toolbar.setSubtitle(device.getName());
        }
        TextView period = new TextView(this);
        // A missing extra gives 0f, which is a text size of zero pixels.
        period.setTextSize(TypedValue.COMPLEX_UNIT_PX, getIntent().getFloatExtra("textSize", 0f));
        // The cast holds because of the instanceof check above.
        period.setText(((SuperGraph) widget).getPeriod().tag);
        ((LinearLayout) findViewById(R.id.widget_content)).addView(period);
    }
}
