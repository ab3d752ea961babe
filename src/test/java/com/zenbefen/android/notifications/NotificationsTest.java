/*
 * Drives push messages through ZenbefenMessagingService and the notification workers it enqueues,
 * then inspects what Robolectric's NotificationManager has posted. The JobQueue shadow records
 * each enqueued work intent with its target service. runWork replays those intents on fresh worker
 * instances, idling the main looper after each so broadcasts settle. Tests set the app user's
 * sign-in fields directly, or, for the online case, sign up against a local test Server and log
 * in. Notifications are looked up with their text as tag and its hashCode as id, so each assertion
 * picks out the notification for one message.
 */
package com.zenbefen.android.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import app.resources2.ZenbefenApplication;
import app.support.util.AppUtils;
import app.testing.Server;

import cc.zenbefen.appexport.Cutting.Edge.Power.R;
import cc.zenbefen.appexport.activity.ProjectActivity;

import com.google.firebase.messaging.RemoteMessage;
import com.zenbefen.android.activity.BaseActivity;
import com.zenbefen.android.model.UserProfile;
import com.zenbefen.android.model.auth.User;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowJobScheduler;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = NotificationsTest.JobQueue.class)
public class NotificationsTest {

    /**
     * The job scheduler keeps each enqueued work intent, addressed to its worker, for runWork.
     */
    @Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
    public static class JobQueue extends ShadowJobScheduler.ShadowJobSchedulerImpl {
        /**
         * Static so the shadow, which Robolectric creates itself, and the test can share it; it
         * outlives each test, hence the clear in setUp.
         */
        static final List<Intent> work = new ArrayList<>();

        @Implementation
        @Override
        public int enqueue(JobInfo job, JobWorkItem item) {
            // A copy of the work intent is addressed to the job's service, which runWork uses to
            // pick the worker class; the real enqueue still runs.
            work.add(new Intent(item.getIntent()).setComponent(job.getService()));
            return super.enqueue(job, item);
        }
    }

    /**
     * A started screen that takes every notification broadcast.
     */
    public static class TakingScreen extends BaseActivity {
        @Override
        protected void registerActions(IntentFilter filter) {
            // Registers for the notification action, so this screen is offered each message while
            // it is started.
            filter.addAction("com.zenbefen.android.NOTIFICATION");
        }

        @Override
        protected void onBroadcastReceived(Intent intent) {
            // Taking the broadcast keeps the message from coming back to the worker, so nothing
            // more is shown.
            takeBroadcast();
        }
    }

    private ZenbefenApplication app;
    private NotificationManager manager;

    @Before
    public void setUp() {
        JobQueue.work.clear();
        app = (ZenbefenApplication) RuntimeEnvironment.getApplication();
        manager = app.getSystemService(NotificationManager.class);
    }

    @After
    public void tearDown() {
        UserProfile.INSTANCE.clear();
    }

    private void signIn() {
        User user = app.getAppUser();
        user.email = "ann@example.com";
        user.logged = true;
    }

    private static void deliver(RemoteMessage message) {
        // Each delivery builds and creates a messaging service and hands it the message directly,
        // as FCM would.
        Robolectric.buildService(ZenbefenMessagingService.class).create().get().onMessageReceived(message);
    }

    private static RemoteMessage data(String... keysAndValues) {
        RemoteMessage.Builder builder = new RemoteMessage.Builder("app@fcm.googleapis.com");
        // Arguments alternate key and value; an odd count would read past the end and throw.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            builder.addData(keysAndValues[i], keysAndValues[i + 1]);
        }
        return builder.build();
    }

    /**
     * A message with a notification payload, as FCM hands it to the service.
     */
    private static RemoteMessage notification(String title, String body, String... data) {
        Bundle bundle = new Bundle();
        // Together with the gcm.n title and body keys, this flag makes the bundle read as a
        // notification message; the remaining pairs go in as data.
        bundle.putString("gcm.n.e", "1");
        bundle.putString("gcm.n.title", title);
        bundle.putString("gcm.n.body", body);
        for (int i = 0; i < data.length; i += 2) {
            bundle.putString(data[i], data[i + 1]);
        }
        return new RemoteMessage(bundle);
    }

    /**
     * Runs the enqueued work on its worker, as the job scheduler would, then the main looper
     * (ordered broadcast rounds); returns how many works ran.
     */
    private static int runWork() throws Exception {
        int ran = 0;
        // The loop checks the queue again after each run, so work enqueued by a worker, such as a
        // message coming back unclaimed, also runs and is counted.
        while (!JobQueue.work.isEmpty()) {
            Intent work = JobQueue.work.remove(0);
            // A component that is not a notification worker fails here with ClassCastException.
            Class<? extends AbstractNotificationService> worker = Class.forName(work.getComponent().getClassName())
                    .asSubclass(AbstractNotificationService.class);
            Robolectric.buildService(worker).create().get().onHandleWork(work);
            // Idling lets each round of an ordered broadcast finish before the next work is taken.
            shadowOf(Looper.getMainLooper()).idle();
            ran++;
        }
        return ran;
    }

    private Notification shown(String message) {
        // A null message cannot be passed here, since hashCode would throw; the text-less push is
        // looked up with tag null and id 0 instead.
        return shadowOf(manager).getNotification(message, message.hashCode());
    }

    private static Intent tapIntent(Notification notification) {
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void dataMessageShowsOnItsProjectChannel() throws Exception {
        signIn();
        // Signing in comes first, because the worker shows nothing for signed-out users, as the
        // test on dropped messages shows.
        deliver(data("title", "Boiler", "message", "Too hot", "dashId", "7"));
        assertEquals(1, runWork());

        // The app's worker puts every project message on its "project" channel, titled with the
        // app's name, and a tap opens the project screen.
        Notification notification = shown("Too hot");
        assertEquals("project", notification.getChannelId());
        assertEquals(app.getString(R.string.app_name), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Too hot", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.drawable.ic_stat_notification, notification.getSmallIcon().getResId());
        assertEquals(ProjectActivity.class.getName(), tapIntent(notification).getComponent().getClassName());
        assertEquals("Project notifications", manager.getNotificationChannel("project").getName());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, manager.getNotificationChannel("project").getImportance());
        assertEquals("default", manager.getNotificationChannel("project").getGroup());
        assertEquals("Notifications", manager.getNotificationChannelGroup("default").getName());
    }

    @Test
    public void notificationMessageOpensItsLink() throws Exception {
        // This test does not sign in, yet a notification message is still shown, on the "global"
        // channel with its own title.
        deliver(notification("Sale", "Doors open", "link", "https://example.com/sale"));
        runWork();
        Notification notification = shown("Doors open");
        assertEquals("global", notification.getChannelId());
        assertEquals("Messages", manager.getNotificationChannel("global").getName());
        assertEquals("Sale", notification.extras.getString(Notification.EXTRA_TITLE));
        // No app opens the link: a tap opens the main screen.
        assertEquals(ProjectActivity.class.getName(), tapIntent(notification).getComponent().getClassName());

        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        Uri link = Uri.parse("https://example.com/sale");
        // Registering an activity for ACTION_VIEW on the link makes it resolvable, so later pushes
        // carrying that link open it.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, link), browser);
        deliver(notification("Sale", "Last day", "link", link.toString()));
        // An app payload wins over the link; with no intent of its own, a tap opens the main screen.
        deliver(notification("Sale", "In the app", "link", link.toString(), "zenbefen", "{\"dashId\":7}"));
        runWork();
        assertEquals(Intent.ACTION_VIEW, tapIntent(shown("Last day")).getAction());
        assertEquals(link, tapIntent(shown("Last day")).getData());
        assertEquals(ProjectActivity.class.getName(), tapIntent(shown("In the app")).getComponent().getClassName());

        // a push with a title and no text shows too
        deliver(notification("Sale", null));
        runWork();
        // A push with no text has no tag and is posted under id 0.
        assertEquals("Sale", shadowOf(manager).getNotification(null, 0).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void messagesWithoutTextOrSignedInUserAreDropped() throws Exception {
        signIn();
        // A data message with no "message" key is dropped at delivery: nothing is enqueued.
        deliver(data("title", "Boiler", "dashId", "7"));
        assertTrue(JobQueue.work.isEmpty());
        // An empty message is enqueued and run but shows nothing, as the final check on all
        // notifications confirms.
        deliver(data("title", "Boiler", "message", ""));
        assertEquals(1, runWork());

        User user = app.getAppUser();
        user.revoked = true;
        // The revoked, signed-out and email-less cases are each still enqueued and run, so these
        // messages are dropped after delivery, not at it.
        deliver(data("message", "Revoked"));
        user.revoked = false;
        user.logged = false;
        deliver(data("message", "Session closed"));
        user.email = null;
        deliver(data("message", "Signed out"));
        assertEquals(3, runWork());
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }

    @Test
    public void onlineAppOffersTheMessageToItsScreensFirst() throws Exception {
        Server server = new Server(app);
        try {
            server.signUp("ann@example.com", "secret");
            app.login("ann@example.com", "secret");
            // Waits until the client is online; offline, as in the first test, the worker shows a
            // message in a single run.
            Server.await(app::isOnline);

            // No screen takes it: it comes back to the worker, which shows it.
            deliver(data("title", "Boiler", "message", "Too hot", "dashId", "7"));
            // Two runs: the worker offers the message to the screens, and, unclaimed, it comes
            // back as a second work that shows it.
            assertEquals(2, runWork());
            assertEquals("Too hot", shown("Too hot").extras.getString(Notification.EXTRA_TEXT));

            Robolectric.buildActivity(TakingScreen.class).setup();
            deliver(data("title", "Boiler", "message", "Cooling down", "dashId", "7"));
            // With TakingScreen started the offer is taken, so only one run happens and the number
            // of shown notifications stays at 1.
            assertEquals(1, runWork());
            assertEquals(1, shadowOf(manager).getAllNotifications().size());
        } finally {
            // Runs even when an assertion fails, so the client connection and the test server do
            // not outlive the test.
            app.getClient().disconnect();
            server.stop();
        }
    }

    @Test
    public void refreshedTokenIsKept() {
        Robolectric.buildService(ZenbefenMessagingService.class).create().get().onNewToken("token-1");
        // Idling runs anything the service posted to the main thread before the token is read
        // back.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("token-1", AppUtils.getSessionToken(app));
    }
}
