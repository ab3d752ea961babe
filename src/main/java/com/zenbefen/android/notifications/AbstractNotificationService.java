/*
 * Turns queued notification work into posted Android notifications, with the path chosen by the
 * intent action in onHandleWork. A REMOTE_PUSH goes through showPushNotification to the fixed
 * "global" channel. Its tap target is a subclass-supplied custom PendingIntent, a view intent for
 * the link, or the main intent. A NOTIFICATION is dropped when the app user is not logged in.
 * While the app is online and the "status" extra is absent, it is first offered to the app as an
 * ordered broadcast inside the package; otherwise showSoundNotification posts it on a per-project
 * channel with an optional stored sound. Subclasses supply the main and sound intents and may
 * override channel, icon, naming and custom-intent hooks.
 */
package com.zenbefen.android.notifications;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import app.resources2.ZenbefenApplication;
import app.resources2.IconIds;
import logging.Logs;
import app.resources2.ResourceIds2;
import app.resources2.ProjectLookup;

import channels.NotificationBuilders;
import channels.NotificationBuildersProvider;

import com.zenbefen.android.model.auth.User;

import java.text.DateFormat;
import java.util.Date;
import java.util.Objects;

import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import org.slf4j.Logger;

public abstract class AbstractNotificationService extends JobIntentService {

    protected final Logger logger = Logs.getFactory().getLogger("AbstractNotificationWorker");

    /**
     * Creates the "default" group and the "global" channel before building, so the channel exists
     * when the notification is posted. A non-empty payload first tries createCustomNotification. A
     * null result from it falls back to the global notification, which keeps the main intent and
     * ignores the link. Without a payload, the global notification is built and its tap target may
     * then be swapped for the link.
     */
    private void showPushNotification(Context context, String title, String message, String link, String appPayload) {
        NotificationBuilders notificationBuilders = NotificationBuildersProvider.getInstance();
        notificationBuilders.createChannelGroup(context, "default",
                context.getString(ResourceIds2.notification_channel_default));
        notificationBuilders.createChannel(context, "global",
                context.getString(ResourceIds2.notification_channel_global), NotificationManagerCompat.IMPORTANCE_HIGH, "default");

        NotificationCompat.Builder builder;
        if (!TextUtils.isEmpty(appPayload)) {
            builder = createCustomNotification(notificationBuilders, context, title, message, appPayload);
            if (builder == null) { //no custom intent for this payload
                builder = createGlobalNotification(notificationBuilders, context, title, message);
            }
        } else {
            builder = createGlobalNotification(notificationBuilders, context, title, message);
            if (!TextUtils.isEmpty(link)) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                // Only a link that some installed activity can open replaces the content intent;
                // otherwise the main intent from createGlobalNotification stays. Request code 1
                // keeps this PendingIntent apart from the request code 0 used for the main and
                // sound intents.
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    PendingIntent pendingIntent;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        pendingIntent = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_IMMUTABLE);
                    } else {
                        pendingIntent = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_IMMUTABLE);
                    }
                    builder.setContentIntent(pendingIntent);
                }
            }
        }

        builder.setChannelId("global");
        builder.extend(new NotificationCompat.WearableExtender());
        builder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
        Notification notification = builder.build();

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                // The message is the tag and Objects.hashCode(message) the id (0 for a null
                // message), so a second push with the same text replaces the first instead of
                // stacking. On Android N and later any Throwable from notify is logged and
                // swallowed; on earlier releases it propagates to the caller.
                notificationManager.notify(message, Objects.hashCode(message), notification);
            } catch (Throwable t) {
                Logs.logError("NotificationWorker", "notify", t);
            }
        } else {
            notificationManager.notify(message, Objects.hashCode(message), notification);
        }
    }

    /**
     * Enqueues a notification marked with "status", so it is shown directly
     * without asking the app first.
     *
     * @param title     - title of notification
     * @param message   - message
     * @param projectId - project id
     */
    public static void sendNotificationBroadcast(Context context, Class<? extends AbstractNotificationService> workerClass, String title, String message, int projectId) {
        // The "status" extra makes onHandleWork() show the notification directly even when the app is online.
        // This ends the ordered-broadcast round.
        Intent intent = new Intent("com.zenbefen.android.NOTIFICATION");
        intent.putExtra("title", title);
        intent.putExtra("message", message);
        intent.putExtra("projectId", projectId);
        // NotificationResultReceiver calls this method to re-enqueue a message that no app
        // receiver claimed, and the true flag stops onHandleWork from broadcasting it again.
        intent.putExtra("status", true);
        // All three senders use job id 1001; JobIntentService expects a single id per service
        // class, so new senders must keep it.
        JobIntentService.enqueueWork(context, workerClass, 1001, intent);
    }

    /**
     * There is no "status" extra here, so onHandleWork() may first offer the message to the running app.
     */
    static void sendLocalNotification(Context context, Class<? extends AbstractNotificationService> workerClass, String title, String message, int dashId) {
        Intent intent = new Intent("com.zenbefen.android.NOTIFICATION");
        intent.putExtra("title", title);
        intent.putExtra("message", message);
        // The dash id is carried as "projectId", which onHandleWork() reads with -1 as the default.
        intent.putExtra("projectId", dashId);
        JobIntentService.enqueueWork(context, workerClass, 1001, intent);
    }

    /**
     * Enqueues a REMOTE_PUSH job whose payload travels under the "zenbefen" extra, which
     * onHandleWork reads back for showPushNotification. Unlike the other senders, message comes
     * before title in the parameter list.
     */
    static void sendRemotePush(Context context, Class<? extends AbstractNotificationService> workerClass, String message, String title, String link, String appPayload) {
        Intent intent = new Intent("com.zenbefen.android.REMOTE_PUSH");
        intent.putExtra("message", message);
        intent.putExtra("title", title);
        intent.putExtra("link", link);
        intent.putExtra("zenbefen", appPayload);
        JobIntentService.enqueueWork(context, workerClass, 1001, intent);
    }

    /**
     * Renders epoch milliseconds as the time, one space, then the date, both in the device's
     * locale and 12/24-hour setting.
     */
    protected static String formatTimestamp(Context context, long timestamp) {
        DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(context);
        DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(context);

        Date date = new Date(timestamp);
        return String.format("%s %s", timeFormat.format(date), dateFormat.format(date));
    }

    /**
     * A projectId of -1 means no project and yields null, so no sound is set. Otherwise the lookup
     * uses key "sound_<id>" in the private "notification" preferences: project 7 reads "sound_7".
     * A missing or empty entry falls back to the system default notification sound.
     */
    public static Uri getSoundUri(Context context, int projectId) {
        if (projectId == -1) {
            return null;
        }

        SharedPreferences sharedPreferences = context.getSharedPreferences("notification", Context.MODE_PRIVATE);
        String uriAsString = sharedPreferences.getString(String.format("sound_%s", projectId), null);
        if (TextUtils.isEmpty(uriAsString)) {
            return Settings.System.DEFAULT_NOTIFICATION_URI;
        }

        return Uri.parse(uriAsString);
    }

    /**
     * Shared builder for every notification here: the ticker repeats the content text, the icon
     * comes from the overridable getSmallIcon, and auto-cancel removes the notification once it is
     * tapped.
     */
    private NotificationCompat.Builder buildNotification(NotificationBuilders notificationBuilders, Context context, String channel,
                                      String contentTitle, String contentText,
                                      PendingIntent pendingIntent) {
        return notificationBuilders.createBuilder(context, channel)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setTicker(contentText)
                .setSmallIcon(getSmallIcon())
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
    }

    /**
     * Writes the same "sound_<id>" key that getSoundUri reads, asynchronously through apply(). A
     * null string removes the entry, so getSoundUri then returns the default sound.
     */
    public static void saveSoundUri(Context context, int projectId, String uriAsString) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("notification", Context.MODE_PRIVATE);
        sharedPreferences.edit().putString(String.format("sound_%s", projectId), uriAsString).apply();
    }

    /**
     * The channel id comes from getChannelId and the channel name from the project name, which
     * also stands in for a null title. A sound is set only when READ_EXTERNAL_STORAGE is granted
     * and getSoundUri returns a URI. On Android 8 and later the channel's own settings, not the
     * builder, decide the sound.
     */
    private void showSoundNotification(Context context, final int projectId, int notificationId, String title, String message, long ts) {
        NotificationBuilders notificationBuilders = NotificationBuildersProvider.getInstance();
        notificationBuilders.createChannelGroup(context, "default", context.getString(ResourceIds2.notification_channel_default));

        String soundName = getSoundName(context, projectId);
        String channel = getChannelId(context, projectId);
        title = title == null ? soundName : title;

        notificationBuilders.createChannel(context, channel, soundName, NotificationManagerCompat.IMPORTANCE_HIGH, "default");

        NotificationCompat.Builder builder = createSoundNotification(notificationBuilders, context, channel, projectId, title, message, ts);

        builder.setChannelId(channel);
        builder.extend(new NotificationCompat.WearableExtender());
        builder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
        Uri soundUri = null;
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            soundUri = getSoundUri(context, projectId);
        }
        if (soundUri != null) {
            builder.setSound(soundUri);
        }
        Notification notification = builder.build();

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                notificationManager.notify(message, notificationId, notification);
            } catch (Throwable t) {
                Logs.logError("NotificationWorker", "notify", t);
                // After a failed notify on N and later, the notification is rebuilt from
                // createSoundNotification alone, without the custom sound, wearable extender or
                // big-text style, and posted again under the same tag and id. This second notify
                // is not caught.
                builder = createSoundNotification(notificationBuilders, context, channel, projectId, title, message, ts);
                notificationManager.notify(message, notificationId, builder.build());
            }

        } else {
            notificationManager.notify(message, notificationId, notification);
        }
    }

    /**
     * Tap target for push and global notifications, wrapped by createGlobalNotification into an
     * immutable PendingIntent on M and later.
     */
    protected abstract Intent createMainIntent(Context context);

    /**
     * Tap target for per-project notifications, wrapped by createSoundNotification with request
     * code 0.
     */
    protected abstract Intent createSoundIntent(Context context, int projectId);

    // ==============================================================
    // Work handling

    @Override
    protected void onHandleWork(Intent intent) {
        String action = intent.getAction();

        // Remote pushes are shown at once, with no login or online check.
        if ("com.zenbefen.android.REMOTE_PUSH".equals(action)) {
            String message = intent.getStringExtra("message");
            String title = intent.getStringExtra("title");
            String link = intent.getStringExtra("link");
            String appPayload = intent.getStringExtra("zenbefen");

            showPushNotification(getBaseContext(), title, message, link, appPayload);
            return;
        }

        if ("com.zenbefen.android.NOTIFICATION".equals(action)) {
            String title = intent.getStringExtra("title");
            String message = intent.getStringExtra("message");
            // A missing projectId gives -1, which makes getSoundUri return null. A missing "ts"
            // gives -1, which leaves out the "received at" subtext.
            int projectId = intent.getIntExtra("projectId", -1);
            long ts = intent.getLongExtra("ts", -1);
            boolean status = intent.getBooleanExtra("status", false);

            // Work with a null or empty message is dropped without any notification.
            if (!TextUtils.isEmpty(message)) {
                ZenbefenApplication application = (ZenbefenApplication) getApplication();
                User user = application.getAppUser();
                if (user.isNotLogged() || !user.logged || user.revoked) {
                    //nothing to do  if user is not logged
                    return;
                }

                if (application.isOnline() && !status) {
                    //Let the app handle it first; if nobody does, the result receiver enqueues it again.
                    Intent broadcastIntent = new Intent("com.zenbefen.android.NOTIFICATION");
                    // setPackage keeps the ordered broadcast inside this app. It starts with
                    // RESULT_OK, so NotificationResultReceiver re-enqueues it with "status" unless
                    // an app receiver changes the result code. "ts" is not forwarded, so a
                    // re-enqueued notification shows no timestamp.
                    broadcastIntent.setPackage(getPackageName());
                    broadcastIntent.putExtra("title", title);
                    broadcastIntent.putExtra("message", message);
                    broadcastIntent.putExtra("projectId", projectId);
                    sendOrderedBroadcast(broadcastIntent, null, new NotificationResultReceiver(getClass()), null, Activity.RESULT_OK, null, null);
                } else {
                    // The id is message.hashCode() and the tag the message, so the same text for
                    // any project replaces the earlier notification.
                    showSoundNotification(getBaseContext(), projectId, message.hashCode(), title, message, ts);
                }
            }
        }
    }

    // ===========================================================

    protected NotificationCompat.Builder createSoundNotification(NotificationBuilders notificationBuilders,
                                              Context context,
                                              String channel,
                                              int projectId,
                                              String contentTitle,
                                              String contentText,
                                              long ts) {
        Intent intent = createSoundIntent(context, projectId);
        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        NotificationCompat.Builder builder = buildNotification(notificationBuilders, context, channel, contentTitle, contentText, pendingIntent);
        // Only positive timestamps add the subtext; the default -1 and 0 skip it.
        if (ts > 0) {
            builder.setSubText(context.getString(ResourceIds2.notification_received_at, formatTimestamp(context, ts)));
        }

        return builder;
    }

    /**
     * Builds the "global" channel notification that opens the subclass's main intent, used for
     * pushes and as the fallback when no custom intent exists.
     */
    protected NotificationCompat.Builder createGlobalNotification(NotificationBuilders notificationBuilders, Context context, String contentTitle, String contentText) {
        Intent intent = createMainIntent(context);
        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        return buildNotification(notificationBuilders, context, "global", contentTitle, contentText, pendingIntent);
    }


    /**
     * One channel per project, named by its decimal id: project 12 uses channel "12", and the
     * no-project value -1 uses "-1".
     */
    protected String getChannelId(Context context, int projectId) {
        return String.valueOf(projectId);
    }

    /**
     * Falls back to the project_default_name string when ProjectLookup has no name or an empty
     * one.
     */
    protected String getSoundName(Context context, int projectId) {
        String name = ProjectLookup.getInstance().getProjectName(projectId);
        return TextUtils.isEmpty(name) ? getString(ResourceIds2.project_default_name) : name;
    }

    protected int getSmallIcon() {
        return IconIds.ic_notification;
    }

    /**
     * A null return tells showPushNotification to use the global notification instead.
     */
    protected NotificationCompat.Builder createCustomNotification(NotificationBuilders notificationBuilders, Context context, String contentTitle, String contentText, String appPayload) {
        PendingIntent pendingIntent = getCustomIntent(context, appPayload);
        if (pendingIntent == null) {
            return null;
        }

        return buildNotification(notificationBuilders, context, "global", contentTitle, contentText, pendingIntent);
    }

    /**
     * With this default every payload falls back to the global notification; subclasses override
     * it to map a payload to a PendingIntent.
     */
    protected PendingIntent getCustomIntent(Context context, String appPayload) {
        return null;
    }

}
