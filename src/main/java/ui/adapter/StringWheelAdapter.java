package ui.adapter;

import ui.wheel.WheelAdapter;

/**
 * A wheel of texts shown as they are.
 */
public class StringWheelAdapter extends WheelAdapter<String> {
}
