package com.zenbefen.android.model.device;

/**
 * A named piece of information kept on a device; the JSON "type" names the kind, which GsonFactory
 * reads into the class MetaFieldType gives.
 */
public abstract class MetaField {

    private int id;
    private String name;
    private MetaFieldType type;

    public int getId() {
        return id;
    }
}
