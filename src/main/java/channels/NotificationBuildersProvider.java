package channels;

/**
 * Hands out the one NotificationBuilders the notification workers share.
 */
public final class NotificationBuildersProvider {

    private static final NotificationBuilders INSTANCE = new NotificationBuilders();

    private NotificationBuildersProvider() {
    }

    public static NotificationBuilders getInstance() {
        return INSTANCE;
    }
}
