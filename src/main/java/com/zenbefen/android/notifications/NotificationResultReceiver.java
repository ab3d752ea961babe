package com.zenbefen.android.notifications;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Result receiver of the ordered notification broadcast. If no receiver in the app
 * changed the result, the notification is enqueued again to be shown directly.
 */
class NotificationResultReceiver extends BroadcastReceiver {

    /**
     * Worker class that receives the re-enqueued notification.
     */
    private final Class<? extends AbstractNotificationService> notificationClass;

    public NotificationResultReceiver(Class<? extends AbstractNotificationService> notificationClass) {
        this.notificationClass = notificationClass;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // RESULT_OK is the initial code set by the sender. It survives only if no receiver in the
        // app changed it, meaning nobody handled the message. The re-enqueue sets "status", so the
        // message is not broadcast a second time.
        if ("com.zenbefen.android.NOTIFICATION".equals(intent.getAction()) && getResultCode() == Activity.RESULT_OK) {
            String title = intent.getStringExtra("title");
            String message = intent.getStringExtra("message");
            int projectId = intent.getIntExtra("projectId", -1);
            AbstractNotificationService.sendNotificationBroadcast(context, notificationClass, title, message, projectId);
        }
    }

}
