package com.zenbefen.android.activity;

import android.app.Activity;
import android.os.Bundle;

import cc.zenbefen.appexport.Cutting.Edge.Power.R;

/**
 * Shown instead of the app when its bundled resources can't be loaded.
 */
public class NoResourcesActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_no_resources);
    }
}
