/*
 * Shows and edits the reports stored as JSON in the project's first REPORT widget. onCreate finds
 * that widget or finishes, and showReports rebuilds the content with a name and two buttons per
 * report. A button tap records its report in editedReport and opens a dialog. The dialog's
 * listener writes the chosen value into that JSON object, and saveReports redraws the list, sends
 * the whole widget and sets RESULT_OK.
 */
package com.zenbefen.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.zenbefen.appexport.Cutting.Edge.Power.R;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenbefen.android.model.Project;
import com.zenbefen.android.model.UserProfile;
import com.zenbefen.android.model.enums.WidgetType;
import com.zenbefen.android.model.protocol.action.widget.UpdateWidgetAction;
import com.zenbefen.android.model.widget.NotSupportedWidget;
import com.zenbefen.android.model.widget.Widget;
import com.zenbefen.android.model.widget.other.reporting.Format;
import com.zenbefen.android.model.widget.other.reporting.types.OneTimeReportType;

import ui.picker.DateFormatDialog;
import ui.picker.ReportRangeDialog;

/**
 * The reports of the project's report widget (its "reports": name, range in milliseconds, date
 * format and time zone of each). A report's range and date format are picked on its buttons, and
 * each change sends the widget to the server.
 */
public class ReportsListActivity extends BaseActivity implements ReportRangeDialog.ReportRangeListener,
        DateFormatDialog.DateFormatListener {

    private int projectId;
    private NotSupportedWidget reportWidget;
    private LinearLayout content;
    /**
     * The report whose button was tapped last; both dialog callbacks write into it.
     */
    private JsonObject editedReport;

    public static Intent createIntent(Context context, int projectId) {
        return new Intent(context, ReportsListActivity.class).putExtra("projId", projectId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_widget);
        setTitle(R.string.title_reports);
        content = findViewById(R.id.widget_content);
        projectId = getIntent().getIntExtra("projId", -1);
        Project project = UserProfile.INSTANCE.getProjectById(projectId);
        Widget[] widgets = project == null ? new Widget[0] : project.getWidgetsByTypes(WidgetType.REPORT);
        // With no project or no report widget, the screen ends at once.
        if (widgets.length == 0) {
            finish();
            return;
        }
        // Only the first report widget is used when a project has several.
        reportWidget = (NotSupportedWidget) widgets[0];
        showReports();
    }

    private JsonArray getReports() {
        JsonElement reports = reportWidget.getValues().get("reports");
        // A missing or non-array "reports" value shows as no reports.
        return reports != null && reports.isJsonArray() ? reports.getAsJsonArray() : new JsonArray();
    }

    private void showReports() {
        content.removeAllViews();
        JsonArray reports = getReports();
        if (reports.size() == 0) {
            TextView empty = new TextView(this);
            empty.setText(R.string.no_reports);
            content.addView(empty);
        }
        for (JsonElement element : reports) {
            // Each element must be a JSON object; Gson's getAsJsonObject throws otherwise.
            JsonObject report = element.getAsJsonObject();
            TextView name = new TextView(this);
            name.setText(report.has("name") ? report.get("name").getAsString() : "");
            content.addView(name);

            Button range = new Button(this);
            range.setText(OneTimeReportType.getRangeText(this, rangeOf(report)));
            range.setOnClickListener(v -> {
                // Each lambda captures its own report, so the dialog's answer goes to the report
                // whose button was tapped.
                editedReport = report;
                ReportRangeDialog.newInstance(rangeOf(report), -1).show(getSupportFragmentManager(), "range");
            });
            Button format = new Button(this);
            format.setText(formatOf(report).getDateFormat());
            format.setOnClickListener(v -> {
                editedReport = report;
                // A report without "tzName" gives the dialog a null zone.
                String zone = report.has("tzName") ? report.get("tzName").getAsString() : null;
                DateFormatDialog.newInstance(formatOf(report), zone).show(getSupportFragmentManager(), "format");
            });
            LinearLayout buttons = new LinearLayout(this);
            buttons.addView(range);
            buttons.addView(format);
            content.addView(buttons);
        }
    }

    private static long rangeOf(JsonObject report) {
        // A report without "range" falls back to RANGE_DAY.
        return report.has("range") ? report.get("range").getAsLong() : OneTimeReportType.RANGE_DAY;
    }

    private static Format formatOf(JsonObject report) {
        // Example: "format":"ISO_SIMPLE" matches by enum name; a missing or unknown name also
        // yields ISO_SIMPLE.
        for (Format format : Format.values()) {
            if (report.has("format") && format.name().equals(report.get("format").getAsString())) {
                return format;
            }
        }
        return Format.ISO_SIMPLE;
    }

    @Override
    public void onRangeSelected(long range) {
        // addProperty replaces any earlier "range" value in this report.
        editedReport.addProperty("range", range);
        saveReports();
    }

    @Override
    public void onFormatSelected(Format format) {
        editedReport.addProperty("format", format.name());
        saveReports();
    }

    private void saveReports() {
        // Redrawn first so the buttons show the new range or format; then the whole widget is
        // sent, not just the changed report.
        showReports();
        sendAction(new UpdateWidgetAction(projectId, reportWidget));
        setResult(RESULT_OK);
    }
}
