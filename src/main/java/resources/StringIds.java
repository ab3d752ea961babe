/*
 * Copies each listed R.string id into a constant of the same name, so callers of this class need
 * no direct reference to R. The values are resource ids, not the texts themselves.
 */
package resources;

/**
 * String resource ids used by the licence list.
 */
public final class StringIds {
    public static final int license_apache_2 = R.string.license_apache_2;
    public static final int license_facebook_sdk = R.string.license_facebook_sdk;
    public static final int license_mit = R.string.license_mit;
    public static final int support_libraries = R.string.support_libraries;
    public static final int facebook_sdk_label = R.string.facebook_sdk_label;
    public static final int libs_android_weak_hanlder = R.string.libs_android_weak_hanlder;

    private StringIds() {
    }
}
