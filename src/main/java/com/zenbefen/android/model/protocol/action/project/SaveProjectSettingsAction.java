/*
 * Sends only a project's settings, not the whole project, under command code 38 through the
 * retrying project base class. The constructor copies nine settings into a map, turns the map into
 * JSON with the shared Gson instance, and puts the project id ahead of it in the body. Nothing
 * beyond the base class is parcelled.
 */
package com.zenbefen.android.model.protocol.action.project;

import app.support.util.GsonFactory;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenbefen.android.model.Project;
import com.zenbefen.android.model.additional.Color;
import com.zenbefen.android.model.protocol.HardwareMessage;
import com.zenbefen.android.model.protocol.action.RetryProjectServerAction;

import java.util.HashMap;
import java.util.Map;

public final class SaveProjectSettingsAction extends RetryProjectServerAction {

    public SaveProjectSettingsAction(Project project) {
        super(project.getId(), (short) 38);

        // A HashMap gives no key order, so the fields in the JSON may appear in a different order
        // from the put calls below.
        Map<String, Object> map = new HashMap<>();
        map.put("name", project.getName());
        map.put("theme", project.getTheme());
        map.put("isDefaultColor", project.isDefaultColor());
        // The color goes through Color.convertARGBtoRGBA instead of being sent in its stored form.
        map.put("color", Color.convertARGBtoRGBA(project.getColor()));
        map.put("isShared", project.isShared());
        map.put("keepScreenOn", project.isKeepScreenOn());
        map.put("isAppConnectedOn", project.isAppConnectedOn());
        map.put("isNotificationsOff", project.isNotificationsOff());
        map.put("widgetBackgroundOn", project.isWidgetBackgroundOn());

        setBody(HardwareMessage.create(project.getId(), GsonFactory.getGson().toJson(map)));
    }

    /* Parcelable */

    private SaveProjectSettingsAction(Parcel in) {
        super(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
    }

    public static final Parcelable.Creator<SaveProjectSettingsAction> CREATOR = new Parcelable.Creator<SaveProjectSettingsAction>() {
        public SaveProjectSettingsAction createFromParcel(Parcel in) {
            return new SaveProjectSettingsAction(in);
        }

        public SaveProjectSettingsAction[] newArray(int size) {
            return new SaveProjectSettingsAction[size];
        }
    };
}
