package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.testing.Server;
import appserver.AppServer;

import cc.zenbefen.appexport.App;
import cc.zenbefen.appexport.activity.ProxyActivity;

import com.zenbefen.android.model.protocol.action.user.RegisterAction;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as Android would, to look at it (not a test of a job; the README's start command
 * runs it): the app server stand-in on the app's server port, then App and ProxyActivity under
 * Robolectric. It prints the screen that shows and its visible texts and saves a screenshot to
 * target/screenshot.png. With -Dlauncher.user=email:password that user is signed up (when new)
 * and signed in first.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        AppServer server = new AppServer();
        server.start(app.serverSettings.getServer().port);
        String user = System.getProperty("launcher.user");
        if (user != null) {
            String[] account = user.split(":", 2);
            app.connect();
            app.getClient().send(new RegisterAction(account[0], account[1], app.getAppName()));
            Server.await(() -> !server.getAccounts().isEmpty());
            app.login(account[0], account[1]);
            Server.await(() -> app.getAppUser().logged);
        }

        Activity proxy = Robolectric.buildActivity(ProxyActivity.class).setup().get();
        Intent next = shadowOf(proxy).getNextStartedActivity();
        Activity shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Showing " + shown.getClass().getName());
        View root = shown.getWindow().getDecorView();
        printTexts(root);
        Bitmap screenshot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screenshot));
        try (OutputStream out = new FileOutputStream("target/screenshot.png")) {
            screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screenshot.png");
        app.getClient().disconnect();
        server.stop();
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
