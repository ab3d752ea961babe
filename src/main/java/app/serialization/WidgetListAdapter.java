package app.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import com.zenbefen.android.model.WidgetList;
import com.zenbefen.android.model.widget.Widget;

import java.lang.reflect.Type;

/**
 * Writes a WidgetList as a JSON array of widgets and reads it back, each element through the
 * Widget type selector, so the "type" field picks its class.
 */
public final class WidgetListAdapter implements JsonSerializer<WidgetList>, JsonDeserializer<WidgetList> {

    @Override
    public WidgetList deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        WidgetList widgets = new WidgetList();
        if (json.isJsonArray()) {
            for (JsonElement element : json.getAsJsonArray()) {
                widgets.add(context.deserialize(element, Widget.class));
            }
        }
        return widgets;
    }

    @Override
    public JsonElement serialize(WidgetList widgets, Type typeOfSrc, JsonSerializationContext context) {
        JsonArray array = new JsonArray();
        for (Widget widget : widgets) {
            array.add(context.serialize(widget, Widget.class));
        }
        return array;
    }
}
