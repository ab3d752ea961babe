package com.zenbefen.android.notifications;

import app.resources2.ZenbefenApplication;
import app.support.util.IdUtils;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

/**
 * Entry point for incoming push messages and token refreshes. Each message is passed to the worker
 * class that the application reports.
 */
public class ZenbefenMessagingService extends FirebaseMessagingService {

    // ===========================================================
    // FirebaseMessagingService

    /**
     * Handle the received message and pass it to the notification worker.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Check if message contains a notification payload.
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        // A message with a notification payload takes the remote-push path, with the optional
        // "link" and "zenbefen" data keys. A data-only message takes the local-notification path.
        if (notification != null) {
            ZenbefenApplication app = (ZenbefenApplication) getApplication();

            Map<String, String> data = remoteMessage.getData();
            String link = data.get("link");
            String appPayload = data.get("zenbefen");
            AbstractNotificationService.sendRemotePush(this,
                    app.getNotificationReceiverClass(),
                    notification.getBody(),
                    notification.getTitle(),
                    link, appPayload);
        } else {
            // Check if message contains a data payload.
            Map<String, String> data = remoteMessage.getData();
            String message = data.get("message");
            // A data-only message without a "message" key is dropped and nothing is enqueued.
            if (message == null) {
                return;
            }

            String title = data.get("title");

            String dashIdStr = data.get("dashId");
            // -1 means no project. It is kept when "dashId" is absent or cannot be parsed.
            int dashId = -1;
            if (dashIdStr != null) {
                dashId = IdUtils.parseInt(dashIdStr, -1);
            }

            AbstractNotificationService.sendLocalNotification(this,
                    ((ZenbefenApplication) getApplication()).getNotificationReceiverClass(),
                    title, message, dashId);
        }
    }

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);

        // The refreshed token travels in the "token" extra of this action.
        Intent intent = new Intent("com.zenbefen.android.service.FCM_REFRESH");
        intent.putExtra("token", s);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

}
