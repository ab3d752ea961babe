/*
 * Configures the application on top of ZenbefenApplication: themes from string resources, the
 * server connection from host and port resources, command handlers, the notification service
 * class, Crashlytics collection that follows auto-sync, and the intents for the project screen and
 * the Wi-Fi provisioning shortcut. In onCreate the default device icon is set before
 * super.onCreate(). After that, ThemeRegistry gets its default and current theme and is
 * initialised, and per-theme colour overrides are applied to that theme name. Last, if custom
 * servers are off, the stored server is reset to the resource defaults.
 */
package cc.zenbefen.appexport;

import events.CommandHandlerRegistry;

import app.support.util.UserIds;

import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import app.resources2.ZenbefenApplication;
import app.resources2.DeviceIconResolver;
import app.resources2.ReportingPolicy;
import core.ServerConnection;

import cc.zenbefen.appexport.Cutting.Edge.Power.R;
import cc.zenbefen.appexport.activity.ProjectActivity;
import cc.zenbefen.appexport.activity.WiFiProvisioningActivity;

import com.zenbefen.android.communication.CommunicationClient;
import com.zenbefen.android.model.Project;
import com.zenbefen.android.model.UserProfile;
import com.zenbefen.android.model.auth.User;
import com.zenbefen.android.model.protocol.Commands;
import com.zenbefen.android.model.widget.interfaces.devicetiles.DeviceTiles;
import com.zenbefen.android.model.widget.interfaces.devicetiles.Tile;
import com.zenbefen.android.notifications.AbstractNotificationService;
import com.zenbefen.android.themes.ThemeRegistry;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import commands.CommandHandler;

import config.CommandHandlerFactory;
import config.LayoutListeners;

import layout.LayoutSettings.LayoutListener;

import modules.WidgetModule;

import network.AppServerConnection;

import org.apache.commons.lang3.ArrayUtils;

import store.WidgetStore;

import handlers.Command24Handler;
import handlers.Command45Handler;
import handlers.Command68Handler;

public class App extends ZenbefenApplication {

    @Override
    public String[] getTemplateIds() {
        final String themeId = getString(R.string.app_theme);
        // "AppTheme" uses the bundled JSON. Any other id, even one outside ThemeRegistry.THEMES, goes
        // to ThemeRegistry's theme path without the "Zenbefen" fallback of getThemeName().
        if ("AppTheme".equals(themeId)) {
            return new String[] {"themes/apptheme.json"};
        }
        return new String[] {ThemeRegistry.getInstance().getThemePath(themeId)};
    }

    @Override
    protected void onUserChanged() {
        super.onUserChanged();

        final User user = getAppUser();
        // Crashlytics only gets an id for a logged-in user; for a logged-out user no call is made,
        // so any id set earlier stays.
        if (!user.isNotLogged()) {
            FirebaseCrashlytics.getInstance().setUserId(UserIds.getUserId(user));
        }
    }

    @Override
    public void registerCommandHandlers(CommandHandlerRegistry registry) {
        // Each command code gets its own handler instance in the registry.
        registry.register(Commands.LOAD_PROFILE, new Command24Handler());
        registry.register(Commands.GET_DEVICES, new Command45Handler());
        registry.register(Commands.DEVICE_STATUS_CHANGED, new Command68Handler());
    }

    @Override
    protected WidgetStore createDataStore() {
        WidgetStore store =  new WidgetStore();
        // The store is attached to this application with a fresh WidgetModule before it is handed
        // back.
        store.attach(this, new WidgetModule());
        return store;
    }

    @Override
    public void registerReceivers() {

    }

    @Override
    public boolean isDataSharingAllowed() {
        return false;
    }

    @Override
    public boolean isNotificationsAllowed() {
        return true;
    }

    @Override
    public Class<? extends AbstractNotificationService> getNotificationReceiverClass() {
        return NotificationWorker.class;
    }

    @Override
    public String getAppName() {
        return getString(R.string.zenbefen_app_id);
    }

    /**
     * Used by onCreate: app_theme is returned only if ThemeRegistry.THEMES lists it. For example,
     * an id missing from that array gives "Zenbefen", while getTemplateIds would still pass that
     * id to getThemePath.
     */
    public String getThemeName() {
        String themeId = getString(R.string.app_theme);
        if (ArrayUtils.contains(ThemeRegistry.THEMES, themeId)) {
            return themeId;
        }

        return "Zenbefen";
    }

    public boolean isWifiProvisioningEnabled() {
        return getResources().getBoolean(R.bool.wifi_provisioning);
    }

    @Override
    public LayoutListener getUiConfig() {
        return LayoutListeners.create();
    }

    @Override
    protected ServerConnection createConnection() {
        // Host and port come from the same resources that onCreate uses when it resets the stored
        // server.
        return new AppServerConnection(this,
                getString(R.string.server_host),
        getResources().getInteger(R.integer.server_port));
    }

    @Override
    protected ReportingPolicy createDefaultReportingPolicy() {
        boolean allowDeviceIconChange = getResources().getBoolean(R.bool.allow_device_icon_change);
        // The allow_device_icon_change flag goes straight into the toggle policy.
        return new ReportingPolicy.ToggleReportingPolicy(allowDeviceIconChange);

    }

    @Override
    public void onCreate() {
        // This is registered before super.onCreate() runs, so the default icon is already in place
        // during the base class's own setup.
        DeviceIconResolver.setDefaultIcon(R.drawable.icn_generic, "icn_generic");

        super.onCreate();

        Resources res = getResources();

        ThemeRegistry registry = ThemeRegistry.getInstance();
        registry.setDebug(false);

        // Resolves to "Zenbefen" when app_theme is not in ThemeRegistry.THEMES. The same name becomes
        // both the default and the current theme before init.
        String themeName = getThemeName();
        registry.setDefaultTheme(themeName);
        registry.setCurrentTheme(themeName);
        // init runs after the default and current theme are set; the colour overrides below are
        // applied afterwards, keyed by the same theme name.
        registry.init(this);

        // "AppTheme" can reach this point only if ThemeRegistry.THEMES contains it, because
        // getThemeName maps any unlisted id to "Zenbefen".
        if (!"AppTheme".equals(themeName)) {
            boolean useAppColor = res.getBoolean(R.bool.use_app_color_for_widget_color);
            if (useAppColor) {
                String colorTag = res.getString(R.string.app_color_tag);
                registry.setWidgetColorTag(themeName, colorTag);
            }
            // Every theme other than "AppTheme" gets app_color, whether or not the widget colour
            // tag was set.
            registry.setAppColor(themeName, ContextCompat.getColor(this, R.color.app_color));
        }

        boolean customProjectBg = res.getBoolean(R.bool.custom_project_background);
        // The background overrides below apply to themeName even when it is "AppTheme".
        if (customProjectBg) {
            int bgColor = ContextCompat.getColor(this, R.color.project_background_color);
            registry.setProjectBackgroundColor(themeName, bgColor);
        }

        boolean customWidgetBg = res.getBoolean(R.bool.custom_widget_background);
        if (customWidgetBg) {
            int bgColor = ContextCompat.getColor(this, R.color.widget_background_color);
            int bgAlpha = res.getInteger(R.integer.widget_background_alpha);
            // The resource alpha replaces the colour's own alpha. For example, 0xFF112233 with
            // alpha 128 gives 0x80112233. ColorUtils rejects alpha values outside 0 to 255 with an
            // IllegalArgumentException.
            int widgetBgColor = ColorUtils.setAlphaComponent(bgColor, bgAlpha);
            registry.setWidgetBackgroundColor(themeName, widgetBgColor);
        }

        boolean supportCustomServer = res.getBoolean(R.bool.local_server_support);
        if (!supportCustomServer) {
            String defServerHost = res.getString(R.string.server_host);
            // Only the host is compared, so a stored server with the default host but a different
            // port is left as it is. When the host differs, both host and port are reset and the
            // connection is rebuilt.
            if (!TextUtils.equals(serverSettings.getServer().host, defServerHost)) {
                int defServerPort = res.getInteger(R.integer.server_port);
                serverSettings.setServer(defServerHost, defServerPort);
                reconnect();
            }
        }
    }

    @Override
    public void disableAutoSync() {
        super.disableAutoSync();
        // Crashlytics collection is turned off together with auto-sync, and enableAutoSync turns
        // it back on.
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(false);
    }

    @Override
    public void enableAutoSync() {
        super.enableAutoSync();
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
    }

    @Override
    public CommandHandler[] createCommandHandlers(CommunicationClient connection) {
        // A new factory builds the handlers from the base context on every call.
        return new CommandHandlerFactory().createHandlers(getBaseContext());
    }

    @Override
    public boolean isAppExportProtocolSupported() {
        return false;
    }

    @Override
    public Intent getMainIntent() {
        Intent mainIntent = new Intent(this, ProjectActivity.class);
        // NEW_TASK with CLEAR_TASK removes the existing task, so ProjectActivity starts as its
        // root; NO_ANIMATION suppresses the transition.
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        return mainIntent;
    }

    @Override
    public Intent getShortcutIntent(int dashId, int deviceId) {
        Intent intent = new Intent(this, WiFiProvisioningActivity.class);
        // The dashboard id is passed under the "projectId" key that the provisioning screen reads
        // alongside deviceId.
        intent.putExtra("projectId", dashId);
        intent.putExtra("deviceId", deviceId);
        Project project = UserProfile.INSTANCE.getProjectById(dashId);
        // addTile is true only when the project, its device tiles, and a tile for deviceId all
        // exist. Only then is templateId added.
        if (project == null) {
            intent.putExtra("addTile", false);
        } else {
            DeviceTiles deviceTiles = project.getDeviceTiles();
            if (deviceTiles == null) {
                intent.putExtra("addTile", false);
            } else {
                Tile tile = deviceTiles.getTileByDeviceId(deviceId);
                if (tile == null) {
                    intent.putExtra("addTile", false);
                } else {
                    intent.putExtra("addTile", true);
                    intent.putExtra("templateId", tile.getTemplateId());
                }
            }
        }

        return intent;
    }
}
