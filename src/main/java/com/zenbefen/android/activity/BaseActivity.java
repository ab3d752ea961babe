package com.zenbefen.android.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.resources2.ZenbefenApplication;
import app.support.util.ServerErrorMessages;

import cc.zenbefen.appexport.Cutting.Edge.Power.R;

import com.zenbefen.android.communication.CommunicationClient;
import com.zenbefen.android.model.ServerAction;
import com.zenbefen.android.model.UserProfile;
import com.zenbefen.android.model.protocol.ServerResponse;
import com.zenbefen.android.model.protocol.action.user.LoadProfileAction;
import com.zenbefen.android.themes.AppTheme;
import com.zenbefen.android.themes.ThemeManager;
import com.zenbefen.android.widget.themed.ThemedToolbar;

/**
 * Base of the app's screens: the themed toolbar, the link to the server (actions out, responses
 * in while the screen is started) and the in-app broadcasts a screen asks for.
 */
public abstract class BaseActivity extends AppCompatActivity implements CommunicationClient.Listener {

    protected ThemedToolbar toolbar;

    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onBroadcastReceived(intent);
        }
    };
    private boolean receiverRegistered;

    public ZenbefenApplication getZenbefenApplication() {
        return (ZenbefenApplication) getApplication();
    }

    public CommunicationClient getClient() {
        return getZenbefenApplication().getClient();
    }

    public AppTheme getAppTheme() {
        return ThemeManager.getInstance().getCurrentTheme();
    }

    public String getThemeName() {
        return getAppTheme().getName();
    }

    public void sendAction(ServerAction action) {
        getClient().send(action);
    }

    /**
     * Sets up the screen: its layout first, then its own settings.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout();
        initCustomSettings();
    }

    protected void initLayout() {
    }

    protected void initCustomSettings() {
    }

    /**
     * Hooks for screens that follow the server link's SSL setting or take scan requests.
     */
    public void onSslEnabledChanged(boolean enabled) {
    }

    protected void onScanRequested() {
    }

    /**
     * The toolbar of the layout, when it has one, becomes the action bar.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
    }

    /**
     * The theme is applied once the subclass's onCreate has found its views.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        applyTheme();
    }

    protected void applyTheme() {
        if (toolbar != null) {
            toolbar.applyTheme(getAppTheme());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        getClient().addListener(this);
        IntentFilter filter = new IntentFilter();
        registerActions(filter);
        if (filter.countActions() > 0) {
            // Actions the system sends go to the app-wide receiver; the app's own go in-app.
            LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, filter);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(broadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(broadcastReceiver, filter);
            }
            receiverRegistered = true;
        }
    }

    @Override
    protected void onStop() {
        getClient().removeListener(this);
        if (receiverRegistered) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
            unregisterReceiver(broadcastReceiver);
            receiverRegistered = false;
        }
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkProjectLoaded();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        onPostResumeCheck();
    }

    /**
     * Adds the broadcast actions this screen wants to get in onBroadcastReceived.
     */
    protected void registerActions(IntentFilter filter) {
    }

    protected void onBroadcastReceived(Intent intent) {
    }

    /**
     * Called from onBroadcastReceived: tells the sender of the ordered broadcast being handled
     * that this screen took it.
     */
    protected void takeBroadcast() {
        if (broadcastReceiver.isOrderedBroadcast()) {
            broadcastReceiver.setResultCode(Activity.RESULT_CANCELED);
        }
    }

    /**
     * A signed-in user's screen asks for the profile until it is loaded.
     */
    protected void checkProjectLoaded() {
        if (getZenbefenApplication().getAppUser().logged && !UserProfile.INSTANCE.isLoaded()) {
            sendAction(new LoadProfileAction());
        }
    }

    protected void onPostResumeCheck() {
    }

    /**
     * The server failed on its side (code 4000).
     */
    protected void onServerError(String title, String message, int mid) {
    }

    @Override
    public void onServerResponse(ServerResponse response) {
        if (response.getCode() == 4000) {
            onServerError(getString(R.string.app_name), ServerErrorMessages.getErrorMessage(this, response),
                    response.getMessageId());
        }
    }

    @Override
    public void onConnectionStateChanged(boolean connected) {
    }
}
