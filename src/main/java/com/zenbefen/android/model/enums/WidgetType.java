package com.zenbefen.android.model.enums;

import com.zenbefen.android.model.widget.NotSupportedWidget;
import com.zenbefen.android.model.widget.Widget;
import com.zenbefen.android.model.widget.controllers.Timer;
import com.zenbefen.android.model.widget.displays.Video;
import com.zenbefen.android.model.widget.displays.supergraph.SuperGraph;
import com.zenbefen.android.model.widget.interfaces.DeviceSelector;
import com.zenbefen.android.model.widget.interfaces.Menu;
import com.zenbefen.android.model.widget.interfaces.devicetiles.DeviceTiles;
import com.zenbefen.android.model.widget.notifications.Mail;
import com.zenbefen.android.model.widget.notifications.Twitter;
import com.zenbefen.android.model.widget.other.BluetoothSerial;
import com.zenbefen.android.model.widget.other.LinkButton;
import com.zenbefen.android.model.widget.other.RTC;

/**
 * The kinds of dashboard widgets, written in JSON as the "type" field under their names. Each
 * kind is read into its model class; kinds that have none yet are read into NotSupportedWidget,
 * which keeps their JSON as it came.
 */
public enum WidgetType {
    MENU(Menu.class, 1),
    DEVICE_SELECTOR(DeviceSelector.class, 1),
    DEVICE_TILES(DeviceTiles.class, 3),
    TIMER(Timer.class, 1),
    TIME_INPUT(NotSupportedWidget.class, 1),
    TWO_AXIS_JOYSTICK(NotSupportedWidget.class, 4),
    SUPER_GRAPH(SuperGraph.class, 3),
    VIDEO(Video.class, 4),
    MAP(NotSupportedWidget.class, 4),
    GPS_STREAMING(NotSupportedWidget.class, 1),
    GPS_TRIGGER(NotSupportedWidget.class, 1),
    REPORT(NotSupportedWidget.class, 1),
    LINK_BUTTON(LinkButton.class, 1),
    RTC(RTC.class, 1),
    TWITTER(Twitter.class, 1),
    EMAIL(Mail.class, 1),
    BLUETOOTH_SERIAL(BluetoothSerial.class, 1),
    NOT_SUPPORTED(NotSupportedWidget.class, 1);

    private final Class<? extends Widget> widgetClass;
    private final Size minSize;

    WidgetType(Class<? extends Widget> widgetClass, int minHeight) {
        this.widgetClass = widgetClass;
        this.minSize = new Size(minHeight);
    }

    /**
     * The type with this name; unknown names and null give NOT_SUPPORTED.
     */
    public static WidgetType find(String name) {
        for (WidgetType type : values()) {
            if (type.name().equals(name)) {
                return type;
            }
        }
        return NOT_SUPPORTED;
    }

    public Class<? extends Widget> getWidgetClass() {
        return widgetClass;
    }

    /**
     * The smallest size, in grid rows, a widget of this type may take.
     */
    public Size getMinSize() {
        return minSize;
    }

    /**
     * A widget size in grid cells.
     */
    public static final class Size {

        private final int height;

        Size(int height) {
            this.height = height;
        }

        public int getHeight() {
            return height;
        }
    }
}
