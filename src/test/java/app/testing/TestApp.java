package app.testing;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.resources2.ReportingPolicy;
import app.resources2.ZenbefenApplication;

import cc.zenbefen.appexport.Cutting.Edge.Power.R;

import com.zenbefen.android.communication.CommunicationClient;
import com.zenbefen.android.notifications.AbstractNotificationService;

import commands.CommandHandler;
import config.CommandHandlerFactory;
import config.LayoutListeners;
import core.ServerConnection;
import events.AppEvent;
import handlers.Command24Handler;
import handlers.Command45Handler;
import handlers.Command68Handler;
import layout.LayoutSettings;
import modules.WidgetModule;
import network.AppServerConnection;
import store.WidgetStore;

/**
 * The application the screen tests run under until the app's own App joins the build: the same
 * hooks as App, without the screens App names.
 */
public class TestApp extends ZenbefenApplication {

    /**
     * Each test starts the app as a new process would: with a new in-app broadcast hub (its
     * singleton would otherwise keep the first test's application and receivers).
     */
    @Override
    public void onCreate() {
        try {
            java.lang.reflect.Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }

    @Override
    public String[] getTemplateIds() {
        return new String[] {"themes/apptheme.json"};
    }

    @Override
    public void onEventReceived(AppEvent event) {
        event.register((short) 24, new Command24Handler());
        event.register((short) 45, new Command45Handler());
        event.register((short) 68, new Command68Handler());
    }

    @Override
    protected WidgetStore createDataStore() {
        WidgetStore store = new WidgetStore();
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
        return Worker.class;
    }

    @Override
    public String getAppName() {
        return getString(R.string.zenbefen_app_id);
    }

    @Override
    public LayoutSettings.LayoutListener getUiConfig() {
        return LayoutListeners.create();
    }

    @Override
    protected ServerConnection createConnection() {
        return new AppServerConnection(this, getString(R.string.server_host), getResources().getInteger(R.integer.server_port));
    }

    @Override
    protected ReportingPolicy createDefaultReportingPolicy() {
        return new ReportingPolicy.ToggleReportingPolicy(true);
    }

    @Override
    public CommandHandler[] createCommandHandlers(CommunicationClient connection) {
        return new CommandHandlerFactory().createHandlers(this);
    }

    @Override
    public boolean isAppExportProtocolSupported() {
        return false;
    }

    @Override
    public Intent getMainIntent() {
        return new Intent(Intent.ACTION_MAIN);
    }

    @Override
    public Intent getShortcutIntent(int dashId, int deviceToken) {
        return null;
    }

    /**
     * The notification worker the tests run until App's NotificationWorker joins: a tap opens the
     * main intent.
     */
    public static class Worker extends AbstractNotificationService {

        @Override
        protected Intent createMainIntent(Context context) {
            return ((ZenbefenApplication) context.getApplicationContext()).getMainIntent();
        }

        @Override
        protected Intent createSoundIntent(Context context, int projectId) {
            return createMainIntent(context);
        }
    }
}
