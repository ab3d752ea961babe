/*
 * Robolectric tests of QR scanning, using native graphics so that real bitmaps can be drawn and
 * decoded. showToCamera draws text as a QR code into a PNG in a temporary folder and sets
 * Camera.PICTURE_PROPERTY to that file's path; tearDown clears the property. A TokenLinkHandler
 * subclass records each token and e-mail it accepts in tokens. Tests that need the server call
 * signIn, which creates the server that tearDown stops. Screens are opened for project 7 through
 * provision.
 */
package app.qrscan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.Menu;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.camera.core.Camera;
import androidx.camera.view.PreviewView;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import app.StringIds;
import app.resources2.ResourceIds;
import app.resources2.ZenbefenApplication;
import app.testing.Server;
import appserver.AppServer;
import appserver.Projects;

import cc.zenbefen.appexport.Cutting.Edge.Power.R;
import cc.zenbefen.appexport.activity.ProjectActivity;
import cc.zenbefen.appexport.activity.ProjectScanActivity;
import cc.zenbefen.appexport.activity.QRProvisioningActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zenbefen.android.activity.DashboardTest;
import com.zenbefen.android.model.UserProfile;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrScanTest {

    /**
     * A fresh folder for each test's QR pictures; JUnit deletes it afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final ZenbefenApplication app = (ZenbefenApplication) RuntimeEnvironment.getApplication();
    private final List<String> tokens = new ArrayList<>();
    /**
     * Built with the host app.example: links on that host or with the app's own scheme are
     * accepted, and accepted links reach onTokenReceived.
     */
    private final TokenLinkHandler handler = new TokenLinkHandler(app, "app.example") {
        @Override
        protected void onTokenReceived(String token, String email) {
            // Token and e-mail are stored joined by a space, the form the assertions compare with.
            tokens.add(token + " " + email);
        }
    };
    /**
     * Created only by signIn and null in tests without a server, which is why tearDown checks it.
     */
    private Server server;

    /**
     * The camera allowed.
     */
    @Before
    public void setUp() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() throws Exception {
        // Clears the picture path so that the next test does not see this test's code.
        System.clearProperty(Camera.PICTURE_PROPERTY);
        if (server != null) {
            app.getClient().disconnect();
            server.stop();
        }
    }

    @Test
    public void tokenLinkNeedsItsPrefixTokenAndEmail() {
        // The e-mail is URL-decoded, so %40 becomes @ in the recorded entry.
        assertTrue(handler.onCodeScanned("cuttingedgepower://invite?token=t1&email=a%40b.c"));
        assertTrue(handler.onCodeScanned("http://app.example/invite?token=t2&email=d@e.f"));
        // A missing e-mail, a missing token or another host each refuse the link, and nothing is
        // recorded for them.
        assertFalse(handler.onCodeScanned("cuttingedgepower://invite?token=t3"));
        assertFalse(handler.onCodeScanned("http://app.example/invite?email=d@e.f"));
        assertFalse(handler.onCodeScanned("http://other.example/invite?token=t4&email=d@e.f"));
        assertFalse(handler.onCodeScanned("some text"));
        assertEquals(Arrays.asList("t1 a@b.c", "t2 d@e.f"), tokens);
    }

    @Test
    public void qrPictureSeenByTheCameraGivesItsToken() throws Exception {
        showToCamera("cuttingedgepower://invite?token=abc&email=a@b.c");
        Owner owner = new Owner();
        // The owner is already resumed, so anything bound to its lifecycle is active without
        // moving it through the states.
        owner.lifecycle.setCurrentState(Lifecycle.State.RESUMED);
        CameraXController controller = new CameraXController(new PreviewView(app, null));
        controller.setListener(handler);
        controller.start(app, owner);
        // Polls up to 100 times, 50 ms apart, for about five seconds, idling the main looper each
        // time so that results posted to it are delivered.
        for (int i = 0; i < 100 && tokens.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        controller.reset();

        assertEquals("abc a@b.c", tokens.get(0));
    }

    @Test
    public void qrProvisioningGivesTheProjectTheSharedDevicesAndReturnsItsId() throws Exception {
        AppServer.Account ann = signIn();
        AppServer.Account owner = signUp("owner@example.com");
        owner.projects().add(JsonParser.parseString("{\"id\":3,\"name\":\"Pumps\",\"devices\":[{\"id\":0,\"name\":\"Pump\"}]}"));
        // Projects.share makes an invite token on the server for the owner's project 3, and the QR
        // link carries it.
        showToCamera("cuttingedgepower://invite?token=" + Projects.share(server.appServer, owner, 3)
                + "&email=owner@example.com");

        Activity screen = provision(null, true).get();

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The result names the scanning user's project 7, and that project now holds the owner's
        // shared device.
        assertEquals(7, shadowOf(screen).getResultIntent().getIntExtra("projectId", -1));
        JsonObject project = ann.projects().get(0).getAsJsonObject();
        assertEquals("Pump", project.getAsJsonArray("devices").get(0).getAsJsonObject().get("name").getAsString());
    }

    @Test
    public void scannedProjectTokenAddsTheProject() throws Exception {
        AppServer.Account ann = signIn();
        Intent intent = new Intent(app, ProjectScanActivity.class).setAction("cc.zenbefen.appexport.activity.ACTION_SHOW_QR");
        // A token the server does not know: the screen shows its not-valid error and stays open.
        showToCamera("http://127.0.0.1/invite?token=unknown&email=owner@example.com");
        ActivityController<ProjectScanActivity> controller = Robolectric.buildActivity(ProjectScanActivity.class, intent).setup();
        String notValid = app.getString(R.string.error_qr_not_valid);
        // Searches the whole window for the error text, wherever the screen shows it.
        Server.await(() -> DashboardTest.find(controller.get().getWindow().getDecorView(), notValid) != null);
        assertFalse(controller.get().isFinishing());
        controller.pause().stop().destroy();

        AppServer.Account owner = signUp("owner@example.com");
        owner.projects().add(JsonParser.parseString("{\"id\":3,\"name\":\"Pumps\",\"devices\":[{\"id\":0,\"name\":\"Pump\"}]}"));
        showToCamera("cuttingedgepower://invite?token=" + Projects.share(server.appServer, owner, 3) + "&email=owner@example.com");
        // The same intent is used, but the picture property now points at the valid code.
        ProjectScanActivity screen = Robolectric.buildActivity(ProjectScanActivity.class, intent).setup().get();
        Server.await(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The new project follows project 7, both in the app's profile and on the server.
        assertEquals(2, UserProfile.INSTANCE.getProjects().size());
        assertEquals("Pumps", UserProfile.INSTANCE.getProjects().get(1).getName());
        assertEquals("Pumps", ann.projects().get(1).getAsJsonObject().get("name").getAsString());
    }

    @Test
    public void refusedTokenOrCameraEndsQrProvisioningUnsuccessfully() throws Exception {
        signIn();
        showToCamera("http://127.0.0.1/invite?token=unknown&email=owner@example.com");
        // Even when the token is refused, the result carries the project id the screen was opened
        // with.
        Activity screen = provision(null, true).get();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        assertEquals(7, shadowOf(screen).getResultIntent().getIntExtra("projectId", -1));

        // launched for provisioning, either outcome opens the main screen
        provision("cc.zenbefen.appexport.PROVISIONING_QR", true);
        assertEquals(ProjectActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // With the camera denied, the screen asks for the permission; a denial as the answer must
        // finish it cancelled.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        screen = provision(null, false).get();
        // The request code is read back so that the simulated answer goes to the same request.
        int requestCode = shadowOf(screen).getLastRequestedPermission().requestCode;
        screen.onRequestPermissionsResult(requestCode, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }

    @Test
    public void codeWithoutATokenLinkSaysSoWhenSeenAgain() throws Exception {
        showToCamera("just some text");
        ActivityController<QRProvisioningActivity> controller = provision(null, false);
        // The error comes as a dialog, which ShadowDialog exposes as the latest one shown.
        Server.await(() -> ShadowDialog.getLatestDialog() != null);

        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(app.getString(StringIds.scanTokenError), message.getText().toString());
        // The screen stays open after the error.
        assertFalse(controller.get().isFinishing());
        controller.pause().stop().destroy();
    }

    @Test
    public void autoFocusToggleIsKeptForTheNextScan() {
        ActivityController<QRProvisioningActivity> controller = provision(null, false);
        Menu menu = menu(controller);
        assertTrue(menu.findItem(ResourceIds.actionAutoFocusOff).isVisible());
        assertFalse(menu.findItem(ResourceIds.actionAutoFocusOn).isVisible());

        menu.performIdentifierAction(ResourceIds.actionAutoFocusOff, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(menu.findItem(ResourceIds.actionAutoFocusOn).isVisible());
        controller.pause().stop().destroy();

        // A new screen shows the toggled state, so the choice outlived the destroyed activity.
        menu = menu(provision(null, false));
        assertTrue(menu.findItem(ResourceIds.actionAutoFocusOn).isVisible());
        assertFalse(menu.findItem(ResourceIds.actionAutoFocusOff).isVisible());
    }

    /**
     * Opens the QR provisioning screen for project 7; with {@code await}, until it finishes.
     */
    private ActivityController<QRProvisioningActivity> provision(String action, boolean await) {
        // A null action gives the plain opening; only the launch-for-provisioning case passes an
        // action.
        Intent intent = new Intent(app, QRProvisioningActivity.class).setAction(action).putExtra("projectId", 7);
        ActivityController<QRProvisioningActivity> controller = Robolectric.buildActivity(QRProvisioningActivity.class, intent).setup();
        if (await) {
            // With await, the screen is torn down after it finishes, and the controller is still
            // returned so its result can be read.
            Server.await(() -> controller.get().isFinishing());
            controller.pause().stop().destroy();
        }
        return controller;
    }

    private static Menu menu(ActivityController<?> controller) {
        // Idling first lets work posted during setup run, so the toolbar's menu is in place before
        // it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ((Toolbar) controller.get().findViewById(R.id.toolbar)).getMenu();
    }

    /**
     * ann@example.com with her project 7, signed in.
     */
    private AppServer.Account signIn() throws Exception {
        UserProfile.INSTANCE.clear();
        // The server is kept in the field so that tearDown stops it.
        server = new Server(app);
        app.connect();
        AppServer.Account ann = signUp("ann@example.com");
        // Project 7 is the id that provision opens the screens with.
        ann.projects().add(JsonParser.parseString("{\"id\":7,\"name\":\"Home\"}"));
        app.login("ann@example.com", "pw");
        Server.await(UserProfile.INSTANCE::isLoaded);
        return ann;
    }

    private AppServer.Account signUp(String email) {
        return server.signUp(email, "pw");
    }

    /**
     * Puts a picture of a QR code holding the text before the camera stand-in.
     */
    private void showToCamera(String text) throws Exception {
        // The 240 by 240 matrix is copied pixel for pixel: set modules become black and the rest
        // white.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        Bitmap bitmap = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 240; x++) {
            for (int y = 0; y < 240; y++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        File picture = folder.newFile();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // PNG is lossless, so the quality value is ignored and the picture keeps exact black
            // and white.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.setProperty(Camera.PICTURE_PROPERTY, picture.getPath());
    }

    /**
     * Minimal lifecycle owner whose state the test sets directly on the registry.
     */
    private static final class Owner implements LifecycleOwner {
        final LifecycleRegistry lifecycle = new LifecycleRegistry(this);

        @Override
        public Lifecycle getLifecycle() {
            return lifecycle;
        }
    }
}
