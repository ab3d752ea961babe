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
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.format.ISODateTimeFormat;

public final class GsonFactory {

    /**
     * Built on the first getGson call and reused after that.
     */
    private static m5.f_2 instance;

    /**
     * Registers the adapters defined below for GraphPeriod, Color, PinStorage, DateTime and
     * WidgetList.
     */
    private static m5.g_2 registerTypeAdapters(m5.g_2 builder) {
        return builder.f(GraphPeriod.class, new GraphPeriodAdapter())
                .f(Color.class, new ColorAdapter())
                .f(PinStorage.class, new PinStorageAdapter())
                .f(DateTime.class, new DateTimeAdapter())
                .f(WidgetList.class, new WidgetListAdapter())
                .h(m5.d_2.IDENTITY);
    }

    public static m5.f_2 createGson() {
        return new x7.c_2().a().h(m5.d_2.IDENTITY).c();
    }

    public static m5.f_2 createGsonSerializingNulls() {
        return new x7.c_2().a().e().h(m5.d_2.IDENTITY).c();
    }

    public static m5.f_2 createWidgetGson() {
        x7.c_2 adapterFactory = registerPolymorphicTypes();
        return registerTypeAdapters(adapterFactory.d(Widget.class, new WidgetAdapter()).a()).c();
    }

    /**
     * This differs from createWidgetGson only by the anonymous exclusion rule below.
     */
    public static m5.f_2 createWidgetGsonWithFilter() {
        x7.c_2 adapterFactory = registerPolymorphicTypes();
        return registerTypeAdapters(adapterFactory.d(Widget.class, new WidgetAdapter()).a())
                .a(new m5.b_2() {
                    // skips fields that carry the n5.a_2 annotation
                    @Override
                    public boolean a(m5.c_2 field) {
                        return field.a(n5.a_2.class) != null;
                    }

                    @Override
                    public boolean b(Class<?> clazz) {
                        return false;
                    }
                }).c();
    }

    public static m5.f_2 getGson() {
        if (instance == null) {
            instance = createWidgetGson();
        }
        return instance;
    }

    /**
     * Each concrete class is chosen from a string field of the JSON element, which must be an
     * object holding that field.
     */
    private static x7.c_2 registerPolymorphicTypes() {
        return new x7.c_2()
                .e(Widget.class, new x7.f_2<Widget>() {
                    @Override
                    public Class<? extends Widget> a(m5.l jsonElement) {
                        String typeStr = jsonElement.b().o("type").e();
                        WidgetType type = WidgetType.find(typeStr);
                        return type.getWidgetClass();
                    }
                })
                .e(BaseAction.class, new x7.f_2<BaseAction>() {
                    @Override
                    public Class<? extends BaseAction> a(m5.l jsonElement) {
                        String typeStr = jsonElement.b().o("type").e();
                        ActionType type = ActionType.find(typeStr);
                        return type.getActionClass();
                    }
                })
                .e(BaseCondition.class, new x7.f_2<BaseCondition>() {
                    @Override
                    public Class<? extends BaseCondition> a(m5.l jsonElement) {
                        String typeStr = jsonElement.b().o("type").e();
                        ConditionType type = ConditionType.find(typeStr);
                        return type.getConditionClass();
                    }
                })
                .e(TileTemplate.class, new x7.f_2<TileTemplate>() {
                    @Override
                    public Class<? extends TileTemplate> a(m5.l jsonElement) {
                        // TileTemplate keys on "mode", not on "type".
                        String typeStr = jsonElement.b().o("mode").e();
                        TileMode type = TileMode.find(typeStr);
                        return type.getTemplateClass();
                    }
                })
                .e(ReportType.class, new x7.f_2<ReportType>() {
                    @Override
                    public Class<? extends ReportType> a(m5.l jsonElement) {
                        String typeStr = jsonElement.b().o("type").e();
                        ReportType.Type type = ReportType.Type.find(typeStr);
                        return type.getReportClass();
                    }
                })
                .e(ReportSource.class, new x7.f_2<ReportSource>() {
                    @Override
                    public Class<? extends ReportSource> a(m5.l jsonElement) {
                        String typeStr = jsonElement.b().o("type").e();
                        ReportSource.Type type = ReportSource.Type.find(typeStr);
                        return type.getReportSourceClass();
                    }
                })
                .e(MetaField.class, new x7.f_2<MetaField>() {
                    @Override
                    public Class<? extends MetaField> a(m5.l jsonElement) {
                        String typeStr = jsonElement.b().o("type").e();
                        MetaFieldType type = MetaFieldType.find(typeStr);
                        // A Text meta field is read as the Tz class instead when e9.c_2.c matches
                        // its name against "DEVICE TIMEZONE".
                        if (type == MetaFieldType.Text &&
                                e9.c_2.c("DEVICE TIMEZONE", jsonElement.b().o("name").e())) {
                            return MetaFieldType.Tz.getMetafieldClass();
                        }
                        return type.getMetafieldClass();
                    }
                });
    }

    /**
     * Recurses depth-first and writes each nested object or array completely before the next
     * sibling.
     */
    public static void writeJsonElement(t5.c_2 writer, m5.l element) throws IOException {
        if (element.h()) {
            writer.f();
            for (Map.Entry<String, m5.l> entry : element.b().n()) {
                writer.E(entry.getKey());
                writeJsonElement(writer, entry.getValue());
            }
            writer.n();
        } else if (element.f()) {
            writer.e();
            m5.i_2 array = element.a();
            for (int i = 0, size = array.size(); i < size; i++) {
                writeJsonElement(writer, array.k(i));
            }
            writer.k();
        } else if (element.g()) {
            writer.I();
        } else {
            m5.p_2 primitive = element.c();
            if (primitive.q()) {
                writer.n0(primitive.e());
            } else if (primitive.n()) {
                writer.t0(primitive.j());
            } else {
                writer.j0(element.d());
            }
        }
    }

    private static final class DateTimeAdapter implements m5.r_2<DateTime>, m5.k_2<DateTime> {
        @Override
        public DateTime a(m5.l json, Type typeOfT, m5.j_2 context) throws JsonParseException {
            // Parses and prints with the same strict dateTime pattern, which requires fractional
            // seconds, so written values read back unchanged.
            return ISODateTimeFormat.dateTime().parseDateTime(json.e());
        }

        @Override
        public m5.l b(DateTime src, Type typeOfSrc, m5.q_2 context) {
            return new m5.p_2(ISODateTimeFormat.dateTime().print(src));
        }
    }

    private static final class GraphPeriodAdapter implements m5.r_2<GraphPeriod>, m5.k_2<GraphPeriod> {
        @Override
        public GraphPeriod a(m5.l json, Type typeOfT, m5.j_2 context) throws JsonParseException {
            // Anything that matches no tag falls back to DAY instead of failing.
            if (json.i()) {
                String value = json.e();
                for (GraphPeriod graphPeriod : GraphPeriod.values()) {
                    if (value.equals(graphPeriod.tag)) {
                        return graphPeriod;
                    }
                }
            }
            return GraphPeriod.DAY;
        }

        @Override
        public m5.l b(GraphPeriod src, Type typeOfSrc, m5.q_2 context) {
            return new m5.p_2(src.tag);
        }
    }

    private static final class ColorAdapter implements m5.r_2<Color>, m5.k_2<Color> {
        @Override
        public Color a(m5.l json, Type typeOfT, m5.j_2 context) throws JsonParseException {
            if (json.i()) {
                m5.p_2 primitive = json.c();
                if (primitive.p()) {
                    int value = Color.deserializeColor(primitive.l());
                    return new Color(value);
                }
            }
            // Input that fails either check gives a default Color instead of an error.
            return new Color();
        }

        @Override
        public m5.l b(Color src, Type typeOfSrc, m5.q_2 context) {
            int serializeColor = Color.serializeColor(src.getInt());
            return new m5.p_2(Integer.valueOf(serializeColor));
        }
    }

    public static final class PinStorageAdapter implements m5.r_2<PinStorage>, m5.k_2<PinStorage> {
        @Override
        public PinStorage a(m5.l json, Type typeOfT, m5.j_2 context) throws JsonParseException {
            // Reading keeps only the entries whose value passes elem.i(); the other entries are
            // dropped.
            PinStorage pinStorage = new PinStorage();

            if (json.h()) {
                for (Map.Entry<String, m5.l> entry : json.b().n()) {
                    m5.l elem = entry.getValue();
                    if (elem.i()) {
                        pinStorage.put(entry.getKey(), elem.e());
                    }
                }
            }

            return pinStorage;
        }

        @Override
        public m5.l b(PinStorage src, Type typeOfSrc, m5.q_2 context) {
            // Writing always emits the constant m5.m_2.a, whatever the storage holds.
            return m5.m_2.a;
        }
    }

    private static class WidgetAdapter implements x7.d_2<Widget> {
        @Override
        public void a(Widget widget, m5.l json, m5.f_2 gson) {
            // The type is read before setType, so a NotSupportedWidget without a type gets
            // NOT_SUPPORTED. Every JSON entry is kept through addValue.
            WidgetType type = widget.getType();
            if (widget instanceof NotSupportedWidget) {
                m5.n_2 object = json.b();
                NotSupportedWidget notSupportedWidget = (NotSupportedWidget) widget;
                for (Map.Entry<String, m5.l> entry : object.n()) {
                    notSupportedWidget.addValue(entry.getKey(), entry.getValue());
                }
                if (type == null) {
                    notSupportedWidget.setType(WidgetType.NOT_SUPPORTED);
                }
            }
            // positive frequencies below 1000 are raised to 1000
            if (widget instanceof FrequencyWidget) {
                FrequencyWidget frequencyWidget = (FrequencyWidget) widget;
                int frequency = frequencyWidget.getFrequency();
                // Zero and negative frequencies are left as read, and 500, for example, becomes
                // 1000.
                if (frequency > 0 && frequency < 1000) {
                    frequencyWidget.setFrequency(1000);
                }
            }
        }

        @Override
        public void b(m5.l json, Widget widget, m5.f_2 gson) {
            // Removes values, pins, pin and pinType, then copies back each entry recorded by
            // addValue on read, so those keys come from the stored entries.
            if (widget instanceof NotSupportedWidget) {
                NotSupportedWidget notSupportedWidget = (NotSupportedWidget) widget;
                m5.n_2 object = json.b();
                object.r("values");
                object.r("pins");
                object.r("pin");
                object.r("pinType");
                for (Map.Entry<String, m5.l> entry : notSupportedWidget.getValues().entrySet()) {
                    m5.l value = entry.getValue();
                    if (value.i()) {
                        m5.p_2 primitive = value.c();
                        if (primitive.n()) {
                            object.k(entry.getKey(), primitive.j());
                            continue;
                        }
                        if (primitive.p()) {
                            object.l(entry.getKey(), primitive.d());
                            continue;
                        }
                        if (primitive.q()) {
                            object.m(entry.getKey(), primitive.e());
                        }
                        // A primitive that passes none of the three checks is skipped and not
                        // written.
                        continue;
                    }
                    object.j(entry.getKey(), value);
                }
            }
        }
    }

}
