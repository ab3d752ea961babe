package com.zenbefen.android.model.license;

/**
 * One third-party library notice: its name, copyright line, and the string resources of its
 * licence text and of the label it is listed under.
 */
public class Library {

    public final String name;
    public final String copyright;
    public final int licenseRes;
    public final int labelRes;

    public Library(String name, String copyright, int licenseRes, int labelRes) {
        this.name = name;
        this.copyright = copyright;
        this.licenseRes = licenseRes;
        this.labelRes = labelRes;
    }
}
