package com.zenbefen.android.model.license;

import resources.StringIds;

import java.util.LinkedList;
import java.util.List;

public final class LibraryList {

    /**
     * Private so the class is used only through its static method.
     */
    private LibraryList() {
    }

    /**
     * Returns a new LinkedList of twelve entries in the same order as the add calls below; nothing
     * is cached between calls.
     */
    public static List<Library> getAll() {
        List<Library> libraries = new LinkedList<>();

        libraries.add(
                new Library("Android Support",
                        "Copyright (c) 2011 The Android Open Source Project",
                        StringIds.license_apache_2,
                        StringIds.support_libraries));

        libraries.add(
                new Library("Facebook Android SDK",
                        "Copyright (c) 2014-present, Facebook, Inc. All rights reserved.\n",
                        StringIds.license_facebook_sdk,
                        StringIds.facebook_sdk_label));

        libraries.add(
                new Library("Twitter Kit for Android",
                        "",
                        StringIds.license_apache_2,
                        StringIds.support_libraries));

        libraries.add(
                new Library("Android Weak Handler",
                        "Copyright (c) 2014 Badoo Development",
                        StringIds.license_mit,
                        StringIds.libs_android_weak_hanlder));

        libraries.add(
                new Library("OkHttp",
                        "Copyright 2016 Square, Inc.",
                        StringIds.license_apache_2,
                        StringIds.support_libraries));

        libraries.add(
                new Library("Retrofit",
                        "Copyright 2013 Square, Inc.",
                        StringIds.license_apache_2,
                        StringIds.support_libraries));

        libraries.add(new Library("Joda-Time",
                "",
                StringIds.license_apache_2,
                StringIds.support_libraries));

        libraries.add(
                new Library("LightBlue Bean SDK for Android",
                        "Copyright (c) 2014 Little Robots",
                        StringIds.license_mit,
                        StringIds.libs_android_weak_hanlder));

        libraries.add(
                new Library("MPAndroidChart",
                        "Copyright (c) 2015 Jordan Example.",
                        StringIds.license_apache_2,
                        StringIds.support_libraries));

        libraries.add(
                new Library("Gson",
                        "Copyright 2008 Google Inc",
                        StringIds.license_apache_2,
                        StringIds.support_libraries));

        libraries.add(
                new Library("Gson On Fire",
                        "Copyright (c) 2015 Sam Placeholder",
                        StringIds.license_apache_2,
                        StringIds.support_libraries));

        libraries.add(
                new Library("Secure Preferences",
                        "Copyright (c) 2013, Chris Sample, Taylor Demo",
                        StringIds.license_apache_2,
                        StringIds.support_libraries));

        return libraries;
    }
}
