/*
 * Sits between the app and a ServerConnection. send records each action by message id in pending
 * and writes it out, and the connection's callbacks settle that record. A status reply becomes a
 * response built by statusResponse from the remembered action, while a data frame is parsed by the
 * handler registered for its command. Both kinds reach listeners through dispatch on the main
 * thread, and widget fetches already answered by a data frame are kept in the Cache so they are
 * not sent again.
 */
package com.zenbefen.android.communication;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import app.resources2.ZenbefenApplication;

import cc.zenbefen.appexport.Cutting.Edge.Power.R;

import com.zenbefen.android.model.ServerAction;
import com.zenbefen.android.model.protocol.Commands;
import com.zenbefen.android.model.protocol.ServerResponse;
import com.zenbefen.android.model.protocol.action.DeviceServerAction;
import com.zenbefen.android.model.protocol.action.ProjectServerAction;
import com.zenbefen.android.model.protocol.action.widget.GetWidgetAction;
import com.zenbefen.android.model.protocol.action.widget.SetWidgetPropertyAction;
import com.zenbefen.android.model.protocol.action.widget.WriteValueAction;
import com.zenbefen.android.model.protocol.response.GetDevicesResponse;
import com.zenbefen.android.model.protocol.response.GetProjectByTokenResponse;
import com.zenbefen.android.model.protocol.response.GetProvisionTokenResponse;
import com.zenbefen.android.model.protocol.response.GetWidgetResponse;
import com.zenbefen.android.model.protocol.response.LoadProfileResponse;
import com.zenbefen.android.model.protocol.response.LoginResponse;
import com.zenbefen.android.model.protocol.response.ProjectActivatedResponse;
import com.zenbefen.android.model.protocol.response.ProjectServerResponse;
import com.zenbefen.android.model.protocol.response.SetWidgetPropertyResponse;
import com.zenbefen.android.model.protocol.response.SyncValueResponse;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import commands.CommandHandler;
import core.ServerConnection;
import events.CommandHandlerRegistry;
import logging.Logs;

/**
 * Speaks the app's protocol over the server link: it sends each action and remembers it until the
 * server answers, turns each status reply or data frame into its response class, and hands every
 * response to the screens that listen, on the main thread.
 */
public class CommunicationClient implements ServerConnection.Listener {

    /**
     * Both callbacks are invoked on the main thread.
     */
    public interface Listener {

        void onServerResponse(ServerResponse response);

        void onConnectionStateChanged(boolean connected);
    }

    /**
     * What the client is allowed to do for this app.
     */
    public class Features {

        /**
         * Read from the app's resources on each call.
         */
        public boolean isReportsEnabled() {
            return app.getResources().getBoolean(R.bool.reports_enabled);
        }
    }

    /**
     * Widgets already fetched from the server, per project; a fetch of one of them is not sent
     * again until its project is invalidated.
     */
    public static class Cache {

        /**
         * Fetched widget ids, keyed by project id; SparseArray is not thread-safe, so every access
         * goes through the synchronized methods.
         */
        private final SparseArray<Set<Integer>> fetched = new SparseArray<>();

        synchronized boolean isFetched(int projectId, int widgetId) {
            Set<Integer> widgets = fetched.get(projectId);
            return widgets != null && widgets.contains(widgetId);
        }

        synchronized void put(int projectId, int widgetId) {
            Set<Integer> widgets = fetched.get(projectId);
            if (widgets == null) {
                widgets = new HashSet<>();
                fetched.put(projectId, widgets);
            }
            widgets.add(widgetId);
        }

        /**
         * Forgets all widgets of the project, so its next GetWidgetAction is sent again.
         */
        public synchronized void invalidate(int projectId) {
            fetched.remove(projectId);
        }
    }

    /**
     * Public so callers can invalidate a project.
     */
    public final Cache cache = new Cache();

    private final ZenbefenApplication app;
    private final ServerConnection connection;
    private final CommandHandlerRegistry appHandlers;
    /**
     * Handlers set by setCommandHandlers, used only for commands that the app registry does not
     * handle.
     */
    private final SparseArray<CommandHandler> handlers = new SparseArray<>();
    /**
     * Actions sent and not yet answered, by message id; a concurrent map because send and the
     * connection callbacks may run on different threads.
     */
    private final Map<Integer, ServerAction> pending = new ConcurrentHashMap<>();
    /**
     * Copy-on-write, so a listener can add or remove listeners while a dispatch is iterating over
     * them.
     */
    private final Set<Listener> listeners = new CopyOnWriteArraySet<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Features features = new Features();
    /**
     * Volatile because it is written from the connection's callback and read through isConnected,
     * for example by the service, on other threads.
     */
    private volatile boolean connected;

    public CommunicationClient(ZenbefenApplication app, ServerConnection connection, CommandHandlerRegistry appHandlers) {
        this.app = app;
        this.connection = connection;
        this.appHandlers = appHandlers;
        connection.setListener(this);
    }

    public void setCommandHandlers(CommandHandler[] commandHandlers) {
        // A later handler for the same command replaces an earlier one.
        for (CommandHandler handler : commandHandlers) {
            handlers.put(handler.getCommand(), handler);
        }
    }

    public Features getFeatures() {
        return features;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public boolean isConnected() {
        return connected;
    }

    public void connect(String host, int port) {
        connection.connect(host, port);
    }

    public void disconnect() {
        // Status replies that arrive later for the actions cleared here find no pending entry and
        // are dropped.
        pending.clear();
        connection.disconnect();
    }

    public void send(ServerAction action) {
        if (action instanceof GetWidgetAction) {
            GetWidgetAction getWidget = (GetWidgetAction) action;
            if (cache.isFetched(getWidget.getProjectId(), getWidget.getWidgetId())) {
                // A fetch that is already cached returns here without a pending entry, so no
                // response of any kind follows it.
                return;
            }
        }
        // Recorded before sending, so a reply that comes back at once still finds its action.
        pending.put(action.getId(), action);
        connection.send(action);
    }

    @Override
    public void onConnectionStateChanged(boolean connected) {
        // Set before posting, so isConnected reports the new state even before listeners are told.
        this.connected = connected;
        if (!connected) {
            // As in disconnect, in-flight actions are forgotten when the link drops.
            pending.clear();
        }
        mainHandler.post(() -> {
            for (Listener listener : listeners) {
                listener.onConnectionStateChanged(connected);
            }
        });
    }

    /**
     * A new session after a drop: the app signs in again.
     */
    @Override
    public void onReconnected() {
        mainHandler.post(app::reconnect);
    }

    @Override
    public void onStatus(int messageId, short code) {
        // Removing the entry means each action is answered at most once; a status for an unknown
        // or cleared id is ignored.
        ServerAction action = pending.remove(messageId);
        if (action != null) {
            dispatch(statusResponse(action, messageId, code));
        }
    }

    @Override
    public void onMessage(short command, int messageId, byte[] body) {
        // A data frame also settles its pending action, whether or not a handler takes it.
        pending.remove(messageId);
        // The app registry wins over handlers set by setCommandHandlers.
        CommandHandler handler = appHandlers.getHandler(command);
        if (handler == null) {
            handler = handlers.get(command);
        }
        // A command with no handler is dropped without a response.
        if (handler == null) {
            return;
        }
        ServerResponse response;
        try {
            // The body is decoded as UTF-8 text before the handler parses it.
            response = handler.handle(messageId, new String(body, StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            Logs.log("CommunicationClient", "bad frame " + command, e);
            return;
        }
        // Only a parsed data frame marks a widget as fetched; a status reply to GET_WIDGET goes
        // through onStatus and does not.
        if (response instanceof GetWidgetResponse) {
            cache.put(response.getProjectId(), ((GetWidgetResponse) response).getWidgetId());
        }
        dispatch(response);
    }

    /**
     * The response class of a status reply, with the project and widget of the action it answers.
     */
    static ServerResponse statusResponse(ServerAction action, int messageId, short code) {
        // -1 stands for no project and selects the plain ServerResponse in the default branch.
        int projectId = -1;
        if (action instanceof ProjectServerAction) {
            projectId = ((ProjectServerAction) action).getProjectId();
        } else if (action instanceof DeviceServerAction) {
            projectId = ((DeviceServerAction) action).getProjectId();
        }
        // The casts below assume the action id matches the action's class: for example, a HARDWARE
        // action has to be a WriteValueAction or its cast throws.
        switch (action.getActionId()) {
            case Commands.LOGIN:
                return new LoginResponse(messageId, code);
            case Commands.LOAD_PROFILE:
                return new LoadProfileResponse(messageId, code);
            case Commands.GET_DEVICES:
                return new GetDevicesResponse(messageId, code, projectId);
            case Commands.GET_WIDGET:
                return new GetWidgetResponse(messageId, code, projectId, ((GetWidgetAction) action).getWidgetId());
            case Commands.HARDWARE:
                return new SyncValueResponse(messageId, code, projectId, ((WriteValueAction) action).getWidgetId());
            case Commands.SET_WIDGET_PROPERTY:
                return new SetWidgetPropertyResponse(messageId, code, projectId, ((SetWidgetPropertyAction) action).getWidgetId());
            case Commands.ACTIVATE_PROJECT:
                return new ProjectActivatedResponse(messageId, code, projectId);
            case Commands.GET_PROVISION_TOKEN:
                return new GetProvisionTokenResponse(messageId, code, projectId);
            case Commands.GET_PROJECT_BY_TOKEN:
                return new GetProjectByTokenResponse(messageId, code);
            default:
                // Commands not listed above still carry their project id when the action had one.
                if (projectId != -1) {
                    return new ProjectServerResponse(messageId, code, action.getActionId(), projectId);
                }
                return new ServerResponse(messageId, code, action.getActionId());
        }
    }

    private void dispatch(ServerResponse response) {
        // The app sees each response before the listeners do, and release runs once, after all of
        // them have returned.
        mainHandler.post(() -> {
            app.onServerResponse(response);
            for (Listener listener : listeners) {
                listener.onServerResponse(response);
            }
            response.release();
        });
    }
}
