/*
 * Builds the app's shared objects once in onCreate, in an order that matters: server settings
 * before the stored user, and the command registry before the client that uses it. Account state
 * lives both in the user field and in the "app" preferences. login parks credentials under pending
 * keys, connect records the target server on the user, and onServerResponse promotes them to
 * stored keys only on success. logout wipes the stored keys and rebuilds the user from what
 * remains.
 */
package app.resources2;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.provisioning.ProvisioningSettings;
import app.support.util.AppUtils;

import cc.zenbefen.appexport.Cutting.Edge.Power.R;

import com.zenbefen.android.communication.CommunicationClient;
import com.zenbefen.android.model.UserProfile;
import com.zenbefen.android.model.auth.User;
import com.zenbefen.android.model.protocol.ServerResponse;
import com.zenbefen.android.model.protocol.action.user.LoadProfileAction;
import com.zenbefen.android.model.protocol.action.user.LoginAction;
import com.zenbefen.android.model.protocol.response.LoadProfileResponse;
import com.zenbefen.android.model.protocol.response.LoginResponse;
import com.zenbefen.android.notifications.AbstractNotificationService;

import commands.CommandHandler;
import core.ConnectionManager;
import core.ServerConnection;
import core.ServerSettings;
import events.CommandHandlerRegistry;
import java.util.Locale;
import layout.LayoutSettings;
import store.WidgetStore;

/**
 * Base of the exported app's Application. At start it makes, through the app's hooks, the server
 * link, the data store, the reporting policy and the handlers of the server's commands, and it
 * keeps the signed-in user. It takes the first look at every server response: a login that
 * succeeds marks the user signed in and asks for the profile, a loaded profile is kept in the
 * data store.
 */
public abstract class ZenbefenApplication extends Application {

    public ServerSettings serverSettings;
    public ConnectionManager connection;
    public AppSettings settings;

    protected WidgetStore dataStore;
    protected ReportingPolicy reportingPolicy;

    private CommunicationClient client;
    private User user;
    /**
     * Starts true. While it is false, reconnect does nothing and setSyncEnabled has switched
     * auto-reconnect off.
     */
    private boolean syncEnabled = true;

    /**
     * Stores each refreshed push token in the push preferences, where AppUtils.getSessionToken
     * reads it. It is registered in onCreate only when notifications are allowed.
     */
    private final BroadcastReceiver pushTokenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            AppUtils.saveSessionToken(ZenbefenApplication.this, intent.getStringExtra("token"));
        }
    };

    // ---- hooks of the exported app

    public abstract String[] getTemplateIds();

    protected void onUserChanged() {
    }

    public abstract void registerCommandHandlers(CommandHandlerRegistry registry);

    protected abstract WidgetStore createDataStore();

    public abstract void registerReceivers();

    public abstract boolean isDataSharingAllowed();

    public abstract boolean isNotificationsAllowed();

    public abstract Class<? extends AbstractNotificationService> getNotificationReceiverClass();

    public abstract String getAppName();

    public abstract LayoutSettings.LayoutListener getUiConfig();

    protected abstract ServerConnection createConnection();

    protected abstract ReportingPolicy createDefaultReportingPolicy();

    public abstract CommandHandler[] createCommandHandlers(CommunicationClient connection);

    public abstract boolean isAppExportProtocolSupported();

    public abstract Intent getMainIntent();

    public abstract Intent getShortcutIntent(int dashId, int deviceId);

    // ---- start

    @Override
    public void onCreate() {
        super.onCreate();
        ServerConnection serverConnection = createConnection();
        connection = serverConnection;
        // Must run before readUser, which asks serverSettings for the current server as its
        // fallback host and port.
        serverSettings = new ServerSettings(getAppPreferences(), serverConnection.getDefaultHost(),
                serverConnection.getDefaultPort());
        settings = new ProvisioningSettings(this);
        user = readUser();

        dataStore = createDataStore();
        reportingPolicy = createDefaultReportingPolicy();
        // Restores the saved profile only when the stored user counts as signed in, so nothing is
        // restored after a logout.
        if (user.logged) {
            dataStore.restore(UserProfile.INSTANCE);
        }

        CommandHandlerRegistry appHandlers = new CommandHandlerRegistry();
        registerCommandHandlers(appHandlers);
        // The client is created with the app's registered handlers first, then given the handlers
        // from createCommandHandlers, which need the client itself.
        client = new CommunicationClient(this, serverConnection, appHandlers);
        client.setCommandHandlers(createCommandHandlers(client));

        if (isNotificationsAllowed()) {
            LocalBroadcastManager.getInstance(this).registerReceiver(pushTokenReceiver,
                    new IntentFilter("com.zenbefen.android.service.FCM_REFRESH"));
        }
        registerReceivers();
    }

    // ---- user and server

    public User getAppUser() {
        return user;
    }

    public CommunicationClient getClient() {
        return client;
    }

    public ReportingPolicy getReportingPolicy() {
        return reportingPolicy;
    }

    public boolean hasCustomServer() {
        return serverSettings.isCustom();
    }

    public boolean isOnline() {
        // Needs both an open link and a signed-in user, so a connected client with no account
        // still counts as offline.
        return client.isConnected() && user.logged;
    }

    public boolean isTwitterEnabled() {
        return getResources().getBoolean(R.bool.twitter_enabled);
    }

    /**
     * Signs in to the server the settings point at; the reply reaches onServerResponse.
     */
    public void login(String email, String password) {
        // Credentials wait under pending keys until the server answers. onServerResponse copies
        // them to the stored keys on success and removes them either way.
        getAppPreferences().edit().putString("pending_email", email).putString("pending_password", password).apply();
        connect();
        client.send(new LoginAction(email, password, getAppName()));
    }

    /**
     * Opens the link to the server the settings point at.
     */
    public void connect() {
        ServerSettings.Server server = serverSettings.getServer();
        // Recording the host and port on the user lets a later successful login save the server
        // that was actually used.
        user.server = server.host;
        user.port = server.port;
        client.connect(server.host, server.port);
    }

    /**
     * Signs in again with the stored account, after a start or a dropped link.
     */
    public void reconnect() {
        // Skipped when nobody is signed in or sync is off. Without a stored password it also does
        // nothing.
        if (user.isNotLogged() || !syncEnabled) {
            return;
        }
        String password = getAppPreferences().getString("password", null);
        if (password != null) {
            login(user.email, password);
        }
    }

    public void setSyncEnabled(boolean enabled) {
        syncEnabled = enabled;
        if (enabled) {
            enableAutoSync();
            reconnect();
        } else {
            disableAutoSync();
            client.disconnect();
        }
    }

    /**
     * The cast holds because onCreate assigns connection from createConnection, which returns a
     * ServerConnection.
     */
    public void enableAutoSync() {
        ((ServerConnection) connection).setAutoReconnect(true);
    }

    public void disableAutoSync() {
        ((ServerConnection) connection).setAutoReconnect(false);
    }

    /**
     * Forgets the account on this phone and closes the link.
     */
    public void logout() {
        // The server and port keys are kept, so readUser rebuilds a signed-out user with a null
        // email pointing at the last server.
        getAppPreferences().edit().remove("email").remove("password").remove("logged").remove("revoked").apply();
        user = readUser();
        dataStore.clear();
        UserProfile.INSTANCE.clear();
        client.disconnect();
        onUserChanged();
    }

    /**
     * Called on the main thread for every response, before the screens get it.
     */
    public void onServerResponse(ServerResponse response) {
        if (response instanceof LoginResponse) {
            SharedPreferences preferences = getAppPreferences();
            if (response.isSuccess()) {
                // Falls back to the current email when no pending one exists. The value is
                // lower-cased and trimmed before it is stored.
                user.email = preferences.getString("pending_email", user.email).toLowerCase(Locale.ROOT).trim();
                user.logged = true;
                user.revoked = false;
                // Server and port come from the user, as set by connect before the login was sent.
                preferences.edit().putString("email", user.email)
                        .putString("password", preferences.getString("pending_password", null))
                        .putString("server", user.server).putInt("port", user.port)
                        .putBoolean("logged", true).putBoolean("revoked", false).apply();
                onUserChanged();
                // The profile reply comes back through this method and is saved by the
                // LoadProfileResponse branch.
                client.send(new LoadProfileAction());
            } else if (user.logged && response.getCode() == 20) {
                user.revoked = true;
                preferences.edit().putBoolean("revoked", true).apply();
            }
            // Runs after success and failure alike, so pending credentials never outlive one login
            // reply.
            preferences.edit().remove("pending_email").remove("pending_password").apply();
        } else if (response instanceof LoadProfileResponse && response.isSuccess()) {
            // Only successful profile loads are persisted; other response types are ignored here.
            dataStore.save(UserProfile.INSTANCE);
        }
    }

    /**
     * Builds a fresh User from the app preferences. Missing keys give a null email, signed out,
     * not revoked, and the currently configured server.
     */
    private User readUser() {
        SharedPreferences preferences = getAppPreferences();
        ServerSettings.Server server = serverSettings.getServer();
        User stored = new User();
        stored.email = preferences.getString("email", null);
        stored.server = preferences.getString("server", server.host);
        stored.port = preferences.getInt("port", server.port);
        stored.logged = preferences.getBoolean("logged", false);
        stored.revoked = preferences.getBoolean("revoked", false);
        return stored;
    }

    // ---- preferences and info

    public SharedPreferences getAppPreferences() {
        // Every call opens the same private "app" file, which holds both the stored account and
        // the pending login keys.
        return getSharedPreferences("app", Context.MODE_PRIVATE);
    }

    public SharedPreferences getUiPreferences() {
        return getSharedPreferences("ui", Context.MODE_PRIVATE);
    }

    public String getAppVersionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
