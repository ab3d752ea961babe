package com.zenbefen.android.model.widget.other.eventor.model.condition;

import com.zenbefen.android.model.widget.other.eventor.model.enums.ConditionType;

/**
 * When an event rule fires; the JSON "type" names the kind of comparison.
 */
public class BaseCondition {

    private ConditionType type;
}
