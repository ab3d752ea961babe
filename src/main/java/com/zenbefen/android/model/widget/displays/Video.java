package com.zenbefen.android.model.widget.displays;

import com.zenbefen.android.model.widget.Widget;

/**
 * A video stream shown from a URL.
 */
public class Video extends Widget {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
