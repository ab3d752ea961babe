package modules;

import app.support.util.GsonFactory;

import com.google.gson.Gson;

/**
 * How the widget store writes and reads the profile: the app's widget JSON.
 */
public class WidgetModule {

    public Gson getGson() {
        return GsonFactory.getGson();
    }
}
