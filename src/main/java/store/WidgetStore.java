package store;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenbefen.android.model.UserProfile;

import java.util.Collections;

import modules.WidgetModule;

/**
 * Keeps the last profile the server sent, so that a signed-in user sees the dashboard at the next
 * start before the server answers.
 */
public class WidgetStore {

    private SharedPreferences preferences;
    private WidgetModule module;

    public void attach(Context context, WidgetModule module) {
        this.preferences = context.getSharedPreferences("widget_store", Context.MODE_PRIVATE);
        this.module = module;
    }

    public void save(UserProfile profile) {
        String json = module.getGson().toJson(Collections.singletonMap("projects", profile.getProjects()));
        preferences.edit().putString("profile", json).apply();
    }

    /**
     * Loads the kept profile into the user's profile; false when none is kept.
     */
    public boolean restore(UserProfile profile) {
        String json = preferences.getString("profile", null);
        if (json == null) {
            return false;
        }
        profile.load(json);
        return true;
    }

    public void clear() {
        preferences.edit().remove("profile").apply();
    }
}
