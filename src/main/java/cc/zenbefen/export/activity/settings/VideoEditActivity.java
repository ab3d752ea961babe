/*
 * Edits the stream URL of a video display widget through a single URI text field. Saving trims the
 * text, stores it on the widget and at once sends a SetWidgetPropertyAction for the URL property,
 * so the change goes out as part of the save. allowsEmptySave is overridden to return false.
 */
package cc.zenbefen.export.activity.settings;

import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.widget.TextView;

import com.zenbefen.android.model.enums.WidgetProperty;
import com.zenbefen.android.model.enums.WidgetType;
import com.zenbefen.android.model.protocol.action.widget.SetWidgetPropertyAction;
import com.zenbefen.android.model.widget.displays.Video;
import com.zenbefen.android.widget.themed.ThemedEditText;

import editor.WidgetEditActivity;

import res.Ids;
import res.Layouts;
import res.Strings;

public final class VideoEditActivity extends WidgetEditActivity<Video> {

    //--- UI params
    private ThemedEditText urlField;

    /**
     * Only the widget id goes into the intent, not the widget object.
     */
    public static Intent getStartIntent(Context context, int projectId, Video widget) {
        Intent intent = new Intent(context, VideoEditActivity.class);
        intent.putExtra("projId", projectId);
        intent.putExtra("id", widget.getId());
        return intent;
    }

    //////////////////////////
    //--- UI
    //////////////////////////

    @Override
    protected int getLayoutResId() {
        return Layouts.activity_edit_video;
    }

    @Override
    protected WidgetType getWidgetType() {
        return WidgetType.VIDEO;
    }

    @Override
    protected void initViews() {
        super.initViews();

        TextView title = findViewById(Ids.title);
        title.setText(Strings.video_title);

        urlField = findViewById(Ids.edit);
        urlField.setHint(Strings.video_url_hint);
        urlField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
    }

    @Override
    protected boolean allowsEmptySave() {
        return false;
    }

    @Override
    protected void saveValue(Video widget) {
        // The trim removes surrounding whitespace, so the same value goes both to the widget and
        // into the property action.
        String url = urlField.getText().toString().trim();
        widget.setUrl(url);

        // The URL property is sent for this project and widget id on every save, even when the
        // value has not changed.
        sendAction(SetWidgetPropertyAction.newPropertyChangeAction(projectId, widgetId, WidgetProperty.URL, url));
    }

    @Override
    protected void fillFields(Video widget) {
        super.fillFields(widget);
        // The stored URL is shown untrimmed and unvalidated; trimming happens only on save.
        urlField.setText(widget.getUrl());
    }
}
