/*
 * Lists every graph period as a radio button for one graph widget. A tap stores the chosen period
 * in the widget object held by the profile, hands an UpdateWidgetAction to sendAction, and closes
 * the screen.
 */
package com.zenbefen.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import cc.zenbefen.appexport.Cutting.Edge.Power.R;

import com.zenbefen.android.model.Project;
import com.zenbefen.android.model.UserProfile;
import com.zenbefen.android.model.enums.GraphPeriod;
import com.zenbefen.android.model.protocol.action.widget.UpdateWidgetAction;
import com.zenbefen.android.model.widget.Widget;
import com.zenbefen.android.model.widget.displays.supergraph.SuperGraph;

/**
 * The period a graph widget shows: a tap on another sets it, sends the widget to the server and
 * closes the screen.
 */
public class SuperGraphActionsActivity extends BaseActivity {

    /**
     * The extra keys "projId" and "id" must match the ones onCreate reads back.
     */
    public static Intent createIntent(Context context, Project project, Widget widget) {
        return new Intent(context, SuperGraphActionsActivity.class)
                .putExtra("projId", project.getId())
                .putExtra("id", widget.getId());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_widget);
        int projectId = getIntent().getIntExtra("projId", -1);
        Project project = UserProfile.INSTANCE.getProjectById(projectId);
        Widget widget = project == null ? null : project.getWidget(getIntent().getIntExtra("id", -1));
        // The instanceof test is also false for null, so a missing project, a missing widget or a
        // widget of another type all close the screen before any view is built.
        if (!(widget instanceof SuperGraph)) {
            finish();
            return;
        }
        SuperGraph graph = (SuperGraph) widget;
        setTitle(graph.getLabel());
        LinearLayout content = findViewById(R.id.widget_content);
        for (GraphPeriod period : GraphPeriod.values()) {
            RadioButton button = new RadioButton(this);
            button.setText(period.tag);
            // Only the button of the graph's current period starts checked.
            button.setChecked(period == graph.getPeriod());
            button.setOnClickListener(v -> {
                // The widget is changed in place, so the profile's copy already holds the new
                // period when the action is built from it.
                graph.setPeriod(period);
                sendAction(new UpdateWidgetAction(projectId, graph));
                // Lets a caller that started this screen for a result know that the period
                // changed.
                setResult(RESULT_OK);
                finish();
            });
            content.addView(button);
        }
    }
}
