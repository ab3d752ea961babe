/*
 * Tile activity limited to six widget types. Editing an inner widget opens the matching settings
 * editor with request code 3000. A successful result records the returned widget id as the tile's
 * selection and sends that widget as an UpdateWidgetAction.
 */
package cc.zenbefen.export.activity;

import android.content.Intent;

import cc.zenbefen.export.activity.settings.BluetoothSerialEditActivity;
import cc.zenbefen.export.activity.settings.MailEditActivity;
import cc.zenbefen.export.activity.settings.RTCEditActivity;
import cc.zenbefen.export.activity.settings.TwitterEditActivity;
import cc.zenbefen.export.activity.settings.VideoEditActivity;

import com.zenbefen.android.model.enums.WidgetType;
import com.zenbefen.android.model.protocol.action.widget.UpdateWidgetAction;
import com.zenbefen.android.model.widget.Widget;
import com.zenbefen.android.model.widget.displays.Video;
import com.zenbefen.android.model.widget.notifications.Mail;
import com.zenbefen.android.model.widget.notifications.Twitter;
import com.zenbefen.android.model.widget.other.BluetoothSerial;
import com.zenbefen.android.model.widget.other.RTC;

import java.util.Arrays;
import java.util.List;

import base.TileActivity;

public class DeviceTilesTileActivity extends TileActivity {

    @Override
    protected List<WidgetType> getSupportedWidgetTypes() {
        return Arrays.asList(new WidgetType[]{
                WidgetType.TWITTER,
                WidgetType.EMAIL,
                WidgetType.VIDEO,
                WidgetType.RTC,
                WidgetType.BLUETOOTH_SERIAL,
                WidgetType.DEVICE_TILES});
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 3000: {
                // Only RESULT_OK with data counts. A missing or negative id extra (which defaults
                // to -1) leaves the selection unchanged.
                if (resultCode == RESULT_OK && data != null) {
                    int selectedId = data.getIntExtra("id", -1);
                    if (selectedId >= 0) {
                        getTileState().setSelectedId(selectedId);

                        // The widget is looked up after the selection is stored, so if the project
                        // has no widget with that id, the selection stays set but nothing is sent.
                        Widget innerWidget = project.getWidget(selectedId);
                        if (innerWidget != null) {
                            sendAction(new UpdateWidgetAction(projectId, innerWidget));
                        }
                    }
                }
            }
            break;
        }

    }

    @Override
    protected void openWidgetEditor(Widget innerWidget) {
        // Each case casts to the widget class that matches its type, so the reported type must
        // agree with the object's class. DEVICE_TILES and any unlisted type open no editor.
        switch (innerWidget.getType()) {
            case TWITTER: {
                // All editors share request code 3000, so onActivityResult handles their results
                // the same way.
                startActivityForResult(TwitterEditActivity.getStartIntent(getBaseContext(), projectId, (Twitter) innerWidget), 3000);
            }
            break;
            case EMAIL: {
                startActivityForResult(MailEditActivity.getStartIntent(getBaseContext(), projectId, (Mail) innerWidget), 3000);
            }
            break;
            case VIDEO: {
                startActivityForResult(VideoEditActivity.getStartIntent(getBaseContext(), projectId, (Video) innerWidget), 3000);
            }
            break;
            case RTC: {
                startActivityForResult(RTCEditActivity.getStartIntent(getBaseContext(), projectId, (RTC) innerWidget), 3000);
            }
            break;
            case BLUETOOTH_SERIAL: {
                startActivityForResult(BluetoothSerialEditActivity.getStartIntent(getBaseContext(), projectId, (BluetoothSerial) innerWidget), 3000);
            }
            break;
        }
    }
}
