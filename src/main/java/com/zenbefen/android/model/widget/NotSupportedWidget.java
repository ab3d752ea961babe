package com.zenbefen.android.model.widget;

import app.support.util.IdUtils;

import com.google.gson.JsonElement;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A widget this app has no model for. GsonFactory keeps every entry of its JSON here when reading
 * and writes them back unchanged, so saving a project loses nothing of it.
 */
public class NotSupportedWidget extends Widget {

    private final transient Map<String, JsonElement> values = new LinkedHashMap<>();

    public void addValue(String key, JsonElement value) {
        values.put(key, value);
    }

    public Map<String, JsonElement> getValues() {
        return values;
    }

    /**
     * The entry as text, or null when it is missing or not a single value.
     */
    public String getText(String key) {
        JsonElement value = values.get(key);
        return value != null && value.isJsonPrimitive() ? value.getAsString() : null;
    }

    public int getInt(String key, int defaultValue) {
        return IdUtils.parseInt(getText(key), defaultValue);
    }
}
