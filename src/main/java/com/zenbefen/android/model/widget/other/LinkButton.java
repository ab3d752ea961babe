package com.zenbefen.android.model.widget.other;

import com.zenbefen.android.model.widget.Widget;

/**
 * A button that opens a web page.
 */
public class LinkButton extends Widget {

    private String url;

    public String getUrl() {
        return url;
    }
}
