package com.zenbefen.android.model.widget.displays.supergraph;

import com.zenbefen.android.model.enums.GraphPeriod;
import com.zenbefen.android.model.widget.displays.FrequencyWidget;

/**
 * A graph of the target's data over a period, read again at the widget's frequency.
 */
public class SuperGraph extends FrequencyWidget {

    private GraphPeriod period = GraphPeriod.DAY;

    public GraphPeriod getPeriod() {
        return period;
    }

    public void setPeriod(GraphPeriod period) {
        this.period = period;
    }
}
