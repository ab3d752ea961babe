package com.zenbefen.android.model;

import com.zenbefen.android.model.widget.Widget;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The widgets of a project's dashboard, in order; written in JSON as an array.
 */
public class WidgetList implements Iterable<Widget> {

    private final ArrayList<Widget> widgets = new ArrayList<>();

    public void add(Widget widget) {
        widgets.add(widget);
    }

    /**
     * Puts the widget in place of the one with its id, or adds it at the end.
     */
    public void replace(Widget widget) {
        for (int i = 0; i < widgets.size(); i++) {
            if (widgets.get(i).getId() == widget.getId()) {
                widgets.set(i, widget);
                return;
            }
        }
        widgets.add(widget);
    }

    /**
     * A copy the caller may change.
     */
    public List<Widget> toList() {
        return new ArrayList<>(widgets);
    }

    @Override
    public Iterator<Widget> iterator() {
        return widgets.iterator();
    }
}
