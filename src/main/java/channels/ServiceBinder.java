package channels;

/**
 * Hands out the one NotificationBuilders the notification workers share.
 */
public final class ServiceBinder {

    private static final NotificationBuilders INSTANCE = new NotificationBuilders();

    private ServiceBinder() {
    }

    public static NotificationBuilders getInstance() {
        return INSTANCE;
    }
}
