package com.zenbefen.android.model.device;

/**
 * A meta field holding text.
 */
public class TextMetaField extends MetaField {

    private String value;
}
