package app.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.resources2.ZenbefenApplication;

import com.zenbefen.android.model.UserProfile;
import appserver.AppServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The app server stand-in running inside a test on a free loopback port, with the app pointed at
 * it through its server settings and no profile loaded yet, and a wait that runs the main looper.
 */
public final class Server {

    public final AppServer appServer = new AppServer();
    public final int port;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    public Server(ZenbefenApplication app) throws IOException {
        // a new process would start with no profile loaded
        UserProfile.INSTANCE.clear();
        port = appServer.start(0);
        app.serverSettings.setServer("127.0.0.1", port);
        PrintStream console = System.out;
        System.setOut(new PrintStream(printed, true) {
            @Override
            public void write(byte[] buf, int off, int len) {
                super.write(buf, off, len);
                console.write(buf, off, len);
            }
        });
    }

    public static void await(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The last password-reset code the server printed, as a user would read it in the e-mail.
     */
    public String lastResetCode() {
        Matcher matcher = Pattern.compile("reset code for \\S+: (\\d+)").matcher(printed.toString());
        String code = null;
        while (matcher.find()) {
            code = matcher.group(1);
        }
        return code;
    }

    public void stop() throws IOException {
        appServer.stop();
    }
}
