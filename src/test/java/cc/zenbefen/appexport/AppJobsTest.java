/*
 * Drives the app's account screens end to end under Robolectric: launch routing, the start screen,
 * sign-up, login, password reset, choosing a custom server, About, logout and account deletion.
 * Each test builds activities with start, fills and taps their views with type and performClick,
 * waits on Server.await for replies that arrive asynchronously, and reads the screen that follows
 * with next. The App instance, the per-test Server and the UserProfile singleton are shared state,
 * so tearDown disconnects the client, stops the server and clears the profile to keep one test's
 * login out of the next. logIn chains the login screen into ProjectActivity and is reused wherever
 * a signed-in project screen is needed.
 */
package cc.zenbefen.appexport;

import static com.zenbefen.android.activity.DashboardTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import app.testing.Server;

import cc.zenbefen.appexport.Cutting.Edge.Power.R;
import cc.zenbefen.appexport.activity.AboutActivity;
import cc.zenbefen.appexport.activity.LoginActivity;
import cc.zenbefen.appexport.activity.ProjectActivity;
import cc.zenbefen.appexport.activity.ProjectScanActivity;
import cc.zenbefen.appexport.activity.ProxyActivity;
import cc.zenbefen.appexport.activity.RegisterActivity;
import cc.zenbefen.appexport.activity.ResetPasswordActivity;
import cc.zenbefen.appexport.activity.StartActivity;

import com.zenbefen.android.activity.NoResourcesActivity;
import com.zenbefen.android.communication.CommunicationService;
import com.zenbefen.android.model.UserProfile;

import java.util.Locale;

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
import org.robolectric.shadows.ShadowToast;

import resources.ResourceLoader;

/**
 * The account jobs of the running app, from the launcher on, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AppJobsTest {

    /**
     * An install whose bundled art is missing.
     */
    @Implements(ResourceLoader.class)
    public static class MissingResources {
        /**
         * Replaces ResourceLoader.load in tests that list this class in their Config shadows, so
         * every drawable load fails with NotFoundException; launchWithoutResourcesSaysSo relies on
         * this to reach NoResourcesActivity.
         */
        @Implementation
        public static Drawable load(Resources resources, int drawableId, Resources.Theme theme) {
            throw new Resources.NotFoundException("start_logo");
        }
    }

    /**
     * The Robolectric application cast to App; the tests read and change its client, user and
     * server settings.
     */
    private final App app = (App) RuntimeEnvironment.getApplication();
    private Server server;

    @Before
    public void setUp() throws Exception {
        // A fresh Server per test, built over the app; tests add accounts to it with signUp before
        // they log in.
        server = new Server(app);
    }

    @After
    public void tearDown() throws Exception {
        // The client is disconnected before the server stops, and the profile is cleared last
        // because UserProfile.INSTANCE outlives the test instance and would carry a loaded profile
        // into the next test.
        app.getClient().disconnect();
        server.stop();
        UserProfile.INSTANCE.clear();
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup runs create, start and resume, so the views exist and any navigation done in
        // onCreate is already recorded when this returns.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * The next screen the activity started of this class (skipping others it started before).
     */
    private Intent next(Activity from, Class<?> expected) {
        Intent intent;
        // Pops started intents in order and discards any whose component is null or names another
        // class. When the queue runs out before a match, assertNotNull fails with the expected
        // class's simple name as its message, so a missing navigation shows as an assertion error
        // and not as a null pointer.
        do {
            intent = shadowOf(from).getNextStartedActivity();
            assertNotNull(expected.getSimpleName(), intent);
        } while (intent.getComponent() == null || !expected.getName().equals(intent.getComponent().getClassName()));
        return intent;
    }

    /**
     * Sets the EditText's content directly; no key events are sent.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Logs in through the login screen and returns the project screen it opens. The wait on
     * isFinishing is needed because the server's reply arrives asynchronously and the project
     * intent is only recorded after it; the returned activity is built from that recorded intent,
     * so its extras reach the new screen.
     */
    private ProjectActivity logIn(String email, String password) {
        LoginActivity login = start(LoginActivity.class, new Intent(app, LoginActivity.class));
        type(login, R.id.edit_login, email);
        type(login, R.id.edit_psw, password);
        login.findViewById(R.id.login_button).performClick();
        Server.await(login::isFinishing);
        return start(ProjectActivity.class, next(login, ProjectActivity.class));
    }

    /**
     * Presses the positive button of the dialog fragment with this tag. The first idle runs the
     * pending fragment transaction so findFragmentByTag can see the fragment; the second runs the
     * work the click posts to the main looper. If no fragment has that tag, the cast dialog is
     * null and the call fails.
     */
    private static void confirm(FragmentActivity activity, String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        ((androidx.appcompat.app.AlertDialog) dialog.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launchGoesToStartOrToTheProjects() {
        // Not logged in: the proxy finishes at once and routes to the start screen.
        ProxyActivity proxy = start(ProxyActivity.class, new Intent(app, ProxyActivity.class));
        assertTrue(proxy.isFinishing());
        next(proxy, StartActivity.class);

        // Marking the user as logged switches the route to the project screen, launched with
        // CLEAR_TASK.
        app.getAppUser().logged = true;
        Intent main = next(start(ProxyActivity.class, new Intent(app, ProxyActivity.class)), ProjectActivity.class);
        // The mask keeps only the CLEAR_TASK bit, so other flags on the intent do not affect the
        // check.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    @Test
    @Config(shadows = MissingResources.class)
    public void launchWithoutResourcesSaysSo() {
        next(start(ProxyActivity.class, new Intent(app, ProxyActivity.class)), NoResourcesActivity.class);
    }

    @Test
    public void startScreenOpensLoginAndSignUpAndBackStopsSync() {
        StartActivity startScreen = start(StartActivity.class, new Intent(app, StartActivity.class));
        assertEquals(app.getString(R.string.product_name), text(startScreen, R.id.text_product));
        startScreen.findViewById(R.id.login_button).performClick();
        next(startScreen, LoginActivity.class);
        startScreen.findViewById(R.id.signup_button).performClick();
        next(startScreen, RegisterActivity.class);

        // Back on the start screen stops CommunicationService and takes the app offline, as well
        // as finishing the activity.
        startScreen.onBackPressed();
        assertEquals(CommunicationService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertFalse(app.isOnline());
        assertTrue(startScreen.isFinishing());
    }

    @Test
    public void signUpOpensTheProjectScreen() {
        RegisterActivity register = start(RegisterActivity.class, new Intent(app, RegisterActivity.class));
        type(register, R.id.edit_login, "no-mail");
        register.findViewById(R.id.sign_up_button).performClick();
        // An address without an at-sign fails the local check; the error is set synchronously, so
        // no await is needed here.
        assertEquals(app.getString(R.string.error_invalid_email), text(register, R.id.txt_error));

        type(register, R.id.edit_login, "Ann@Example.com");
        type(register, R.id.edit_psw, "secret");
        register.findViewById(R.id.sign_up_button).performClick();
        Server.await(register::isFinishing);
        next(register, ProjectActivity.class);
        assertEquals("ann@example.com", server.appServer.getAccounts().get(0).email);
        assertTrue(app.getAppUser().logged);

        // the same e-mail again is refused with the server's text
        RegisterActivity again = start(RegisterActivity.class, new Intent(app, RegisterActivity.class));
        type(again, R.id.edit_login, "ann@example.com");
        type(again, R.id.edit_psw, "other");
        again.findViewById(R.id.sign_up_button).performClick();
        // The server's refusal leaves the screen open: the wait is on the error text, and the
        // button is enabled again afterwards.
        Server.await(() -> !text(again, R.id.txt_error).isEmpty());
        assertEquals(app.getString(R.string.errorCode4), text(again, R.id.txt_error));
        assertTrue(again.findViewById(R.id.sign_up_button).isEnabled());
    }

    @Test
    public void loginShowsErrorsThenOpensTheProjectScreen() {
        server.signUp("ann@example.com", "secret");
        LoginActivity login = start(LoginActivity.class, new Intent(app, LoginActivity.class));
        type(login, R.id.edit_login, "ann@example.com");
        login.findViewById(R.id.login_button).performClick();
        // With no password typed, the local check fails at once with the empty-password error.
        assertEquals(app.getString(R.string.error_empty_password), text(login, R.id.txt_error));

        type(login, R.id.edit_psw, "wrong");
        login.findViewById(R.id.login_button).performClick();
        // The button stays disabled while the request is in flight, so its being enabled again
        // marks the reply, after which the wrong-password text is shown.
        assertFalse(login.findViewById(R.id.login_button).isEnabled());
        Server.await(() -> login.findViewById(R.id.login_button).isEnabled());
        assertEquals(app.getString(R.string.errorCode3), text(login, R.id.txt_error));

        // CAMERA is granted before login so that the project screen can open the QR scan without a
        // permission request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ProjectActivity project = logIn("ann@example.com", "secret");
        assertTrue(app.getAppUser().logged);
        // a new account has no project: the project screen opens the QR scan to add one
        assertEquals("cc.zenbefen.appexport.activity.ACTION_SHOW_QR", next(project, ProjectScanActivity.class).getAction());

        // refresh signs in again and reloads; the version label opens About
        shadowOf(project).clickMenuItem(R.id.action_refresh);
        // The refresh menu item starts CommunicationService with ACTION_LOGIN.
        assertEquals(CommunicationService.ACTION_LOGIN, shadowOf(app).getNextStartedService().getAction());
        project.findViewById(R.id.version).performClick();
        next(project, AboutActivity.class);
    }

    @Test
    public void loginInCapitalsWorksInEveryLanguage() {
        server.signUp("ivan@example.com", "secret");
        // The default locale is saved so the finally block restores it even if logIn fails,
        // keeping later tests on it.
        Locale locale = Locale.getDefault();
        // Turkish lower-cases a capital I to a dotless one
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            logIn("IVAN@example.com", "secret");
        } finally {
            Locale.setDefault(locale);
        }
        assertEquals("ivan@example.com", app.getAppUser().email);
    }

    @Test
    public void resetPasswordThenLogInWithTheNewOne() {
        server.signUp("ann@example.com", "secret");
        // The email extra names the account; the first tap asks the server to issue a reset code.
        ResetPasswordActivity reset = start(ResetPasswordActivity.class,
                new Intent(app, ResetPasswordActivity.class).putExtra("email", "ann@example.com"));
        reset.findViewById(R.id.reset_button).performClick();
        // Waits until the server has issued a code and the prompt names the address.
        Server.await(() -> server.lastResetCode() != null && text(reset, R.id.reset_prompt).contains("ann@example.com"));
        // A code other than the one the server issued is refused with errorCode9.
        type(reset, R.id.reset_input, "000");
        reset.findViewById(R.id.reset_button).performClick();
        Server.await(() -> !text(reset, R.id.txt_error).isEmpty());
        assertEquals(app.getString(R.string.errorCode9), text(reset, R.id.txt_error));

        // The issued code moves the screen on to asking for the new password; the third tap
        // submits it, and the activity finishes once the server accepts.
        type(reset, R.id.reset_input, server.lastResetCode());
        reset.findViewById(R.id.reset_button).performClick();
        Server.await(() -> text(reset, R.id.reset_prompt).equals(app.getString(R.string.reset_enter_password)));
        type(reset, R.id.reset_input, "fresh");
        reset.findViewById(R.id.reset_button).performClick();
        Server.await(reset::isFinishing);

        // the login screen opens above the start screen, with the login filled in
        // (the login screen it then opens over the start screen goes through
        // startActivitiesAsUser, which Robolectric does not record)
        logIn("ann@example.com", "fresh");
    }

    @Test
    public void customServerIsUsedForTheNextLogin() {
        LoginActivity login = start(LoginActivity.class, new Intent(app, LoginActivity.class));
        // The change_server link shows a dialog fragment tagged custom_server; idle lets it attach
        // before it is looked up.
        login.findViewById(R.id.change_server).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) login.getSupportFragmentManager().findFragmentByTag("custom_server");
        EditText port = dialog.getDialog().findViewById(R.id.edit_port);
        // Port 0 is rejected with a toast, and the fragment stays, so the second confirm below
        // finds the same dialog with the edited fields.
        port.setText("0");
        confirm(login, "custom_server");
        assertEquals(app.getString(R.string.error_invalid_server), ShadowToast.getTextOfLatestToast());
        // Host localhost and the test server's port make a valid setting, which becomes the app's
        // custom server.
        port.setText(String.valueOf(server.port));
        ((EditText) dialog.getDialog().findViewById(R.id.edit_host)).setText("localhost");
        confirm(login, "custom_server");
        assertEquals("localhost", app.serverSettings.getServer().host);
        assertTrue(app.hasCustomServer());

        server.signUp("ann@example.com", "secret");
        logIn("ann@example.com", "secret");
        // The login after the change records the custom host on the user.
        assertEquals("localhost", app.getAppUser().server);
    }

    @Test
    public void aboutShowsTheServer() {
        // The About screen's server label comes from this host; the expected text is spelled out
        // in the assertion below.
        app.getAppUser().server = "eu.app.example";
        AboutActivity about = start(AboutActivity.class, new Intent(app, AboutActivity.class));
        assertEquals("Server: eu (cuttingedgepower)", text(about, R.id.server));
    }

    @Test
    public void logoutAndDeleteAccountGoBackToStart() {
        server.signUp("ann@example.com", "secret");
        ProjectActivity project = logIn("ann@example.com", "secret");
        // Logout asks through confirm_logout_dialog; once confirmed, logged is false, email is
        // null and the start screen opens.
        project.onLogoutClicked();
        confirm(project, "confirm_logout_dialog");
        next(project, StartActivity.class);
        assertFalse(app.getAppUser().logged);
        assertNull(app.getAppUser().email);

        ProjectActivity again = logIn("ann@example.com", "secret");
        // Account deletion uses the same dialog tag; after the server deletes the account the
        // screen finishes, shows a toast, and the server holds no accounts.
        again.onDeleteAccountClicked();
        confirm(again, "confirm_logout_dialog");
        Server.await(again::isFinishing);
        next(again, StartActivity.class);
        assertEquals("Your account is deleted", ShadowToast.getTextOfLatestToast());
        assertTrue(server.appServer.getAccounts().isEmpty());
    }
}
