package com.zenbefen.android.model.enums;

/**
 * A widget property that can be changed on its own with SetWidgetPropertyAction.
 */
public enum WidgetProperty {
    URL
}
