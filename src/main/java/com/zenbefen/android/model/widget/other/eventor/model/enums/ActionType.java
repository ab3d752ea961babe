package com.zenbefen.android.model.widget.other.eventor.model.enums;

import com.zenbefen.android.model.widget.other.eventor.model.action.BaseAction;

/**
 * The kinds of event rule actions, each read into its class.
 */
public enum ActionType {
    SET_PIN(BaseAction.class),
    NOTIFY(BaseAction.class);

    private final Class<? extends BaseAction> actionClass;

    ActionType(Class<? extends BaseAction> actionClass) {
        this.actionClass = actionClass;
    }

    /**
     * The type with this name; unknown names and null give SET_PIN.
     */
    public static ActionType find(String name) {
        for (ActionType type : values()) {
            if (type.name().equals(name)) {
                return type;
            }
        }
        return SET_PIN;
    }

    public Class<? extends BaseAction> getActionClass() {
        return actionClass;
    }
}
