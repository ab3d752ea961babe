/*
 * Builds the Gson instances that read and write the app's model as JSON. Abstract types (widgets,
 * actions, conditions, tile templates, report types and sources, meta fields) are resolved by
 * GsonFire type selectors that read a "type" member, or "mode" for tile templates, before the
 * object is built. Custom adapters handle periods, colors, pin storage, dates and widget lists,
 * and WidgetAdapter adjusts widgets after reading and writing. getGson and getMetaFieldGson each
 * build one instance on first use and return that same instance afterwards. writeJsonElement
 * streams an already built JSON tree to a JsonWriter.
 */
package app.support.util;

import app.serialization.WidgetListAdapter;

import com.zenbefen.android.model.PinStorage;
import com.zenbefen.android.model.WidgetList;
import com.zenbefen.android.model.additional.Color;
import com.zenbefen.android.model.device.MetaField;
import com.zenbefen.android.model.device.MetaFieldType;
import com.zenbefen.android.model.enums.GraphPeriod;
import com.zenbefen.android.model.enums.WidgetType;
import com.zenbefen.android.model.widget.NotSupportedWidget;
import com.zenbefen.android.model.widget.Widget;
import com.zenbefen.android.model.widget.displays.FrequencyWidget;
import com.zenbefen.android.model.widget.interfaces.devicetiles.TileMode;
import com.zenbefen.android.model.widget.interfaces.devicetiles.TileTemplate;
import com.zenbefen.android.model.widget.other.eventor.model.action.BaseAction;
import com.zenbefen.android.model.widget.other.eventor.model.condition.BaseCondition;
import com.zenbefen.android.model.widget.other.eventor.model.enums.ActionType;
import com.zenbefen.android.model.widget.other.eventor.model.enums.ConditionType;
import com.zenbefen.android.model.widget.other.reporting.ReportSource;
import com.zenbefen.android.model.widget.other.reporting.ReportType;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.annotations.Expose;
import com.google.gson.stream.JsonWriter;

import io.gsonfire.GsonFireBuilder;
import io.gsonfire.PostProcessor;
import io.gsonfire.TypeSelector;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.format.ISODateTimeFormat;

import org.apache.commons.lang3.StringUtils;

public final class GsonFactory {

    /**
     * Caches for getGson and getMetaFieldGson, which stay null until the first call.
     */
    private static Gson instance;
    private static Gson metaFieldInstance;

    /**
     * Adds the adapters for the named model types to a builder that already carries the GsonFire
     * factories, and keeps field names exactly as declared in Java.
     */
    private static GsonBuilder registerTypeAdapters(GsonBuilder builder) {
        return builder.registerTypeAdapter(GraphPeriod.class, new GraphPeriodAdapter())
                .registerTypeAdapter(Color.class, new ColorAdapter())
                .registerTypeAdapter(PinStorage.class, new PinStorageAdapter())
                .registerTypeAdapter(DateTime.class, new DateTimeAdapter())
                .registerTypeAdapter(WidgetList.class, new WidgetListAdapter())
                .setFieldNamingPolicy(FieldNamingPolicy.IDENTITY);
    }

    /**
     * A plain instance without polymorphic selectors or model adapters; null fields are left out
     * of its output.
     */
    public static Gson createGson() {
        return new GsonFireBuilder().createGsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.IDENTITY).create();
    }

    /**
     * Same as createGson, but fields that are null are written as JSON null instead of being
     * omitted.
     */
    public static Gson createGsonSerializingNulls() {
        return new GsonFireBuilder().createGsonBuilder().serializeNulls().setFieldNamingPolicy(FieldNamingPolicy.IDENTITY).create();
    }

    /**
     * GsonFire must hold the type selectors and the Widget post processor before createGsonBuilder
     * is called, because the builder it returns already carries them. The plain adapters are added
     * afterwards.
     */
    public static Gson createWidgetGson() {
        GsonFireBuilder adapterFactory = registerPolymorphicTypes();
        return registerTypeAdapters(adapterFactory.registerPostProcessor(Widget.class, new WidgetAdapter()).createGsonBuilder()).create();
    }

    /**
     * Same configuration as createWidgetGson, plus an exclusion strategy that applies to both
     * reading and writing.
     */
    public static Gson createWidgetGsonWithFilter() {
        GsonFireBuilder adapterFactory = registerPolymorphicTypes();
        return registerTypeAdapters(adapterFactory.registerPostProcessor(Widget.class, new WidgetAdapter()).createGsonBuilder())
                .setExclusionStrategies(new ExclusionStrategy() {
                    // skips fields that carry the Expose annotation
                    @Override
                    public boolean shouldSkipField(FieldAttributes field) {
                        return field.getAnnotation(Expose.class) != null;
                    }

                    @Override
                    public boolean shouldSkipClass(Class<?> clazz) {
                        // No whole class is excluded; only the field rule applies.
                        return false;
                    }
                }).create();
    }

    /**
     * Built on the first call and returned on every later one, so all callers share one configured
     * widget instance.
     */
    public static Gson getGson() {
        if (instance == null) {
            instance = createWidgetGson();
        }
        return instance;
    }

    /**
     * Built on the first call: meta fields are sent with their null values, so the server clears
     * a value that was removed.
     */
    public static Gson getMetaFieldGson() {
        if (metaFieldInstance == null) {
            metaFieldInstance = createGsonSerializingNulls();
        }
        return metaFieldInstance;
    }

    /**
     * Each selector reads a string member of the raw object and asks the matching enum for the
     * concrete class. The member must be present: JsonObject.get returns null for a missing name,
     * and getAsString would then throw.
     */
    private static GsonFireBuilder registerPolymorphicTypes() {
        return new GsonFireBuilder()
                .registerTypeSelector(Widget.class, new TypeSelector<Widget>() {
                    @Override
                    public Class<? extends Widget> getClassForElement(JsonElement jsonElement) {
                        // WidgetType.find turns the text into the enum whose getWidgetClass names
                        // the class Gson then builds.
                        String typeStr = jsonElement.getAsJsonObject().get("type").getAsString();
                        WidgetType type = WidgetType.find(typeStr);
                        return type.getWidgetClass();
                    }
                })
                .registerTypeSelector(BaseAction.class, new TypeSelector<BaseAction>() {
                    @Override
                    public Class<? extends BaseAction> getClassForElement(JsonElement jsonElement) {
                        String typeStr = jsonElement.getAsJsonObject().get("type").getAsString();
                        ActionType type = ActionType.find(typeStr);
                        return type.getActionClass();
                    }
                })
                .registerTypeSelector(BaseCondition.class, new TypeSelector<BaseCondition>() {
                    @Override
                    public Class<? extends BaseCondition> getClassForElement(JsonElement jsonElement) {
                        String typeStr = jsonElement.getAsJsonObject().get("type").getAsString();
                        ConditionType type = ConditionType.find(typeStr);
                        return type.getConditionClass();
                    }
                })
                .registerTypeSelector(TileTemplate.class, new TypeSelector<TileTemplate>() {
                    @Override
                    public Class<? extends TileTemplate> getClassForElement(JsonElement jsonElement) {
                        // Tile templates are told apart by "mode" rather than "type".
                        String typeStr = jsonElement.getAsJsonObject().get("mode").getAsString();
                        TileMode type = TileMode.find(typeStr);
                        return type.getTemplateClass();
                    }
                })
                .registerTypeSelector(ReportType.class, new TypeSelector<ReportType>() {
                    @Override
                    public Class<? extends ReportType> getClassForElement(JsonElement jsonElement) {
                        String typeStr = jsonElement.getAsJsonObject().get("type").getAsString();
                        ReportType.Type type = ReportType.Type.find(typeStr);
                        return type.getReportClass();
                    }
                })
                .registerTypeSelector(ReportSource.class, new TypeSelector<ReportSource>() {
                    @Override
                    public Class<? extends ReportSource> getClassForElement(JsonElement jsonElement) {
                        String typeStr = jsonElement.getAsJsonObject().get("type").getAsString();
                        ReportSource.Type type = ReportSource.Type.find(typeStr);
                        return type.getReportSourceClass();
                    }
                })
                .registerTypeSelector(MetaField.class, new TypeSelector<MetaField>() {
                    @Override
                    public Class<? extends MetaField> getClassForElement(JsonElement jsonElement) {
                        String typeStr = jsonElement.getAsJsonObject().get("type").getAsString();
                        MetaFieldType type = MetaFieldType.find(typeStr);
                        // A Text meta field is read as the Tz class instead when StringUtils.equalsIgnoreCase matches
                        // its name against "DEVICE TIMEZONE".
                        if (type == MetaFieldType.Text &&
                                StringUtils.equalsIgnoreCase("DEVICE TIMEZONE", jsonElement.getAsJsonObject().get("name").getAsString())) {
                            return MetaFieldType.Tz.getMetafieldClass();
                        }
                        return type.getMetafieldClass();
                    }
                });
    }

    /**
     * Writes the tree depth first. Objects and arrays recurse into their members in iteration
     * order, null becomes a JSON null, and primitives are written as a string, boolean or number.
     */
    public static void writeJsonElement(JsonWriter writer, JsonElement element) throws IOException {
        if (element.isJsonObject()) {
            writer.beginObject();
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                writer.name(entry.getKey());
                writeJsonElement(writer, entry.getValue());
            }
            writer.endObject();
        } else if (element.isJsonArray()) {
            writer.beginArray();
            JsonArray array = element.getAsJsonArray();
            for (int i = 0, size = array.size(); i < size; i++) {
                writeJsonElement(writer, array.get(i));
            }
            writer.endArray();
        } else if (element.isJsonNull()) {
            writer.nullValue();
        } else {
            JsonPrimitive primitive = element.getAsJsonPrimitive();
            if (primitive.isString()) {
                writer.value(primitive.getAsString());
            } else if (primitive.isBoolean()) {
                writer.value(primitive.getAsBoolean());
            } else {
                // Any remaining primitive is a number, passed on as a Number object rather than
                // converted to double.
                writer.value(element.getAsNumber());
            }
        }
    }

    /**
     * Reads and writes DateTime as ISO 8601 text in the full form with milliseconds and offset. A
     * string the parser cannot read makes parseDateTime throw.
     */
    private static final class DateTimeAdapter implements JsonSerializer<DateTime>, JsonDeserializer<DateTime> {
        @Override
        public DateTime deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            return ISODateTimeFormat.dateTime().parseDateTime(json.getAsString());
        }

        @Override
        public JsonElement serialize(DateTime src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(ISODateTimeFormat.dateTime().print(src));
        }
    }

    /**
     * Stores a period as its tag string; reading compares the text against each tag in turn.
     */
    private static final class GraphPeriodAdapter implements JsonSerializer<GraphPeriod>, JsonDeserializer<GraphPeriod> {
        @Override
        public GraphPeriod deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            if (json.isJsonPrimitive()) {
                String value = json.getAsString();
                for (GraphPeriod graphPeriod : GraphPeriod.values()) {
                    // The match is exact and case-sensitive.
                    if (value.equals(graphPeriod.tag)) {
                        return graphPeriod;
                    }
                }
            }
            // A non-primitive value, or text that matches no tag, falls back to DAY rather than
            // failing.
            return GraphPeriod.DAY;
        }

        @Override
        public JsonElement serialize(GraphPeriod src, Type typeOfSrc, JsonSerializationContext context) {
            // Writing emits the same tag that reading matches, so a period survives a round trip
            // through this adapter.
            return new JsonPrimitive(src.tag);
        }
    }

    /**
     * Numbers are converted through the Color.deserializeColor and Color.serializeColor pair, one
     * per direction, between the JSON form and the int held by Color.
     */
    private static final class ColorAdapter implements JsonSerializer<Color>, JsonDeserializer<Color> {
        @Override
        public Color deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            if (json.isJsonPrimitive()) {
                JsonPrimitive primitive = json.getAsJsonPrimitive();
                if (primitive.isNumber()) {
                    int value = Color.deserializeColor(primitive.getAsInt());
                    return new Color(value);
                }
            }
            // Non-numeric values such as strings, objects or arrays give a default Color instead
            // of an error.
            return new Color();
        }

        @Override
        public JsonElement serialize(Color src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(Color.serializeColor(src.getInt()));
        }
    }

    public static final class PinStorageAdapter implements JsonSerializer<PinStorage>, JsonDeserializer<PinStorage> {
        @Override
        public PinStorage deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // Reading keeps only the entries whose value passes elem.isJsonPrimitive(); the other entries are
            // dropped.
            PinStorage pinStorage = new PinStorage();

            // Input that is not an object gives an empty storage.
            if (json.isJsonObject()) {
                for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
                    JsonElement elem = entry.getValue();
                    if (elem.isJsonPrimitive()) {
                        // getAsString turns numbers and booleans into text, so 42 is stored as
                        // "42" and true as "true".
                        pinStorage.put(entry.getKey(), elem.getAsString());
                    }
                }
            }

            return pinStorage;
        }

        @Override
        public JsonElement serialize(PinStorage src, Type typeOfSrc, JsonSerializationContext context) {
            // Writing always emits the constant JsonNull.INSTANCE, whatever the storage holds.
            return JsonNull.INSTANCE;
        }
    }

    /**
     * Post processor registered for Widget. After reading, it keeps the raw JSON of unsupported
     * widgets and raises low frequencies; after writing, it puts that raw JSON back.
     */
    private static class WidgetAdapter implements PostProcessor<Widget> {
        /**
         * Runs after Gson has built the widget from the selected class, so json is the same object
         * the type selector inspected.
         */
        @Override
        public void postDeserialize(Widget widget, JsonElement json, Gson gson) {
            WidgetType type = widget.getType();
            if (widget instanceof NotSupportedWidget) {
                JsonObject object = json.getAsJsonObject();
                NotSupportedWidget notSupportedWidget = (NotSupportedWidget) widget;
                // Every top-level member of the raw object, including "type", is kept, so the
                // widget can later be written back with fields its class does not declare.
                for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
                    notSupportedWidget.addValue(entry.getKey(), entry.getValue());
                }
                // A type that was read stays as it is; only a null type is replaced with
                // NOT_SUPPORTED.
                if (type == null) {
                    notSupportedWidget.setType(WidgetType.NOT_SUPPORTED);
                }
            }
            // positive frequencies below 1000 are raised to 1000
            if (widget instanceof FrequencyWidget) {
                FrequencyWidget frequencyWidget = (FrequencyWidget) widget;
                int frequency = frequencyWidget.getFrequency();
                if (frequency > 0 && frequency < 1000) {
                    frequencyWidget.setFrequency(1000);
                }
            }
        }

        /**
         * Runs on the JSON Gson just produced for the widget and edits that JSON in place.
         */
        @Override
        public void postSerialize(JsonElement json, Widget widget, Gson gson) {
            if (widget instanceof NotSupportedWidget) {
                NotSupportedWidget notSupportedWidget = (NotSupportedWidget) widget;
                JsonObject object = json.getAsJsonObject();
                // These generated members are dropped first, so each one reappears only if it was
                // among the stored raw values.
                object.remove("values");
                object.remove("pins");
                object.remove("pin");
                object.remove("pinType");
                // Primitives are re-added by kind, so booleans, numbers and strings keep their
                // JSON form; objects, arrays and nulls are added as they are. A stored key
                // replaces any generated member of the same name.
                for (Map.Entry<String, JsonElement> entry : notSupportedWidget.getValues().entrySet()) {
                    JsonElement value = entry.getValue();
                    if (value.isJsonPrimitive()) {
                        JsonPrimitive primitive = value.getAsJsonPrimitive();
                        if (primitive.isBoolean()) {
                            object.addProperty(entry.getKey(), primitive.getAsBoolean());
                            continue;
                        }
                        if (primitive.isNumber()) {
                            object.addProperty(entry.getKey(), primitive.getAsNumber());
                            continue;
                        }
                        if (primitive.isString()) {
                            object.addProperty(entry.getKey(), primitive.getAsString());
                        }
                        continue;
                    }
                    object.add(entry.getKey(), value);
                }
            }
        }
    }

}
