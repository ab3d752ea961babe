/*
 * Supplies AbstractNotificationService with this app's small icon, the channel id, the sound name
 * and the tap target. createSoundNotification builds its PendingIntent from createSoundIntent,
 * which delegates to createMainIntent, so a tap opens ProjectActivity in a fresh task.
 */
package cc.zenbefen.appexport;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import cc.zenbefen.appexport.Cutting.Edge.Power.R;
import cc.zenbefen.appexport.activity.ProjectActivity;

import com.zenbefen.android.notifications.AbstractNotificationService;

import androidx.core.app.NotificationCompat;

import channels.NotificationBuilders;

public class NotificationWorker extends AbstractNotificationService {

    @Override
    protected int getSmallIcon() {
        return R.drawable.ic_stat_notification;
    }

    @Override
    protected String getSoundName(Context context, int projectId) {
        // The same channel_project string is returned for every projectId.
        return context.getString(R.string.channel_project);
    }

    @Override
    protected String getChannelId(Context context, int projectId) {
        // All projects share the single "project" channel.
        return "project";
    }

    @Override
    protected Intent createMainIntent(Context context) {
        Intent mainIntent = new Intent(context, ProjectActivity.class);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        return mainIntent;
    }

    @Override
    protected NotificationCompat.Builder createSoundNotification(NotificationBuilders builder, Context context, String channelId,
            int projectId, String title, String body, long when) {
        Intent mainIntent = createSoundIntent(context, projectId);
        PendingIntent pendingIntent;
        // FLAG_IMMUTABLE exists only from API 23 on, so older devices use FLAG_UPDATE_CURRENT.
        // Request code 0 and an identical intent make every notification resolve to one
        // PendingIntent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingIntent = PendingIntent.getActivity(context, 0, mainIntent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(context, 0, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        // The title is always the app_name string, the body serves as both text and ticker, and
        // auto-cancel dismisses the notification on tap.
        return builder.createBuilder(context, channelId)
                        .setContentTitle(context.getString(R.string.app_name))
                        .setContentText(body)
                        .setTicker(body)
                        .setSmallIcon(getSmallIcon())
                        .setContentIntent(pendingIntent)
                        .setAutoCancel(true);
    }

    @Override
    protected Intent createSoundIntent(Context context, int projectId) {
        return createMainIntent(context);
    }

}
