package com.zenbefen.android.model.widget.other.eventor.model.enums;

import com.zenbefen.android.model.widget.other.eventor.model.condition.BaseCondition;

/**
 * The kinds of event rule conditions, each read into its class.
 */
public enum ConditionType {
    GREATER(BaseCondition.class),
    LESS(BaseCondition.class),
    EQUAL(BaseCondition.class);

    private final Class<? extends BaseCondition> conditionClass;

    ConditionType(Class<? extends BaseCondition> conditionClass) {
        this.conditionClass = conditionClass;
    }

    /**
     * The type with this name; unknown names and null give EQUAL.
     */
    public static ConditionType find(String name) {
        for (ConditionType type : values()) {
            if (type.name().equals(name)) {
                return type;
            }
        }
        return EQUAL;
    }

    public Class<? extends BaseCondition> getConditionClass() {
        return conditionClass;
    }
}
