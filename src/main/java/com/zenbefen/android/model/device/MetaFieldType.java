package com.zenbefen.android.model.device;

/**
 * The kinds of meta fields, written in JSON as their names; each is read into its class.
 */
public enum MetaFieldType {
    Text(TextMetaField.class),
    Tz(TimeZoneMetaField.class);

    private final Class<? extends MetaField> metafieldClass;

    MetaFieldType(Class<? extends MetaField> metafieldClass) {
        this.metafieldClass = metafieldClass;
    }

    /**
     * The type with this name; unknown names and null give Text.
     */
    public static MetaFieldType find(String name) {
        for (MetaFieldType type : values()) {
            if (type.name().equals(name)) {
                return type;
            }
        }
        return Text;
    }

    public Class<? extends MetaField> getMetafieldClass() {
        return metafieldClass;
    }
}
