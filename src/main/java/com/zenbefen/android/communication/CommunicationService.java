package com.zenbefen.android.communication;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import app.resources2.ZenbefenApplication;

import com.zenbefen.android.model.Project;

import connection.BluetoothConnector;

/**
 * Keeps the app signed in to its server while it runs: LOGIN signs in with the stored account,
 * RECONNECT does so again when the link has dropped. Screens that bind it get the client, and a
 * project's Bluetooth link.
 */
public class CommunicationService extends Service {

    public static final String ACTION_LOGIN = "com.zenbefen.android.service.LOGIN";
    public static final String ACTION_RECONNECT = "com.zenbefen.android.service.RECONNECT";

    public class ServiceBinder extends Binder {

        public CommunicationClient getClient() {
            return getApp().getClient();
        }

        public BluetoothConnector createBluetoothConnector(Project project) {
            return new BluetoothConnector(CommunicationService.this, project);
        }
    }

    private final ServiceBinder binder = new ServiceBinder();

    private ZenbefenApplication getApp() {
        return (ZenbefenApplication) getApplication();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent == null ? null : intent.getAction();
        ZenbefenApplication app = getApp();
        if (ACTION_LOGIN.equals(action)
                || (ACTION_RECONNECT.equals(action) && !app.getClient().isConnected())) {
            app.reconnect();
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
