package com.zenbefen.android.model;

/**
 * An app built from projects of the account (not the Android application class).
 */
public class App {

    private int id;
    private String name;
    private int[] projectIds = new int[0];

    public int[] getProjectIds() {
        return projectIds;
    }
}
