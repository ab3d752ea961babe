/*
 * Creates notification channel groups and channels through NotificationManager, and builders bound
 * to a channel id. Both create methods do nothing before Android O, where channels don't exist.
 * createBuilder works on every version, because NotificationCompat ignores the channel id on older
 * releases.
 */
package channels;

import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

/**
 * Makes notification channel groups, channels (Android O and later) and builders on a channel.
 */
public class NotificationBuilders {

    public void createChannelGroup(Context context, String groupId, String name) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.getSystemService(NotificationManager.class)
                    .createNotificationChannelGroup(new NotificationChannelGroup(groupId, name));
        }
    }

    /**
     * Calling this again with the same channelId does not create a second channel.
     */
    public void createChannel(Context context, String channelId, String name, int importance, String groupId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, name, importance);
            channel.setGroup(groupId);
            context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
    }

    public NotificationCompat.Builder createBuilder(Context context, String channelId) {
        return new NotificationCompat.Builder(context, channelId);
    }
}
