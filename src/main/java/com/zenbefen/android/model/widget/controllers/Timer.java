package com.zenbefen.android.model.widget.controllers;

import com.zenbefen.android.model.widget.Widget;

/**
 * A timer widget; its schedule is edited on its own screen.
 */
public class Timer extends Widget {
}
