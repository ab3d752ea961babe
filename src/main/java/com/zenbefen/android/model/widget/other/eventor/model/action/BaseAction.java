package com.zenbefen.android.model.widget.other.eventor.model.action;

import com.zenbefen.android.model.widget.other.eventor.model.enums.ActionType;

/**
 * What an event rule does when its condition holds; the JSON "type" names the kind.
 */
public class BaseAction {

    private ActionType type;
}
