package app.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.resources2.ZenbefenApplication;

import com.zenbefen.android.communication.CommunicationClient;
import com.zenbefen.android.model.UserProfile;
import com.zenbefen.android.model.protocol.ServerResponse;
import com.zenbefen.android.model.protocol.action.user.RegisterAction;

import appserver.AppServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The app server stand-in running inside a test on a free loopback port, with the app pointed at
 * it through its server settings and no profile loaded yet; the responses the app gets, in order;
 * a sign-up through the app, and a wait that runs the main looper.
 */
public final class Server {

    public final AppServer appServer = new AppServer();
    public final int port;
    public final List<ServerResponse> responses = new ArrayList<>();
    private final ZenbefenApplication app;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    public Server(ZenbefenApplication app) throws IOException {
        this.app = app;
        app.getClient().addListener(new CommunicationClient.Listener() {
            public void onServerResponse(ServerResponse response) {
                responses.add(response);
            }

            public void onConnectionStateChanged(boolean connected) {
            }
        });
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

    /**
     * Makes the account through the app, as the sign-up screen does; the server's record of it.
     */
    public AppServer.Account signUp(String email, String password) {
        app.connect();
        app.getClient().send(new RegisterAction(email, password, app.getAppName()));
        await(() -> account(email) != null);
        return account(email);
    }

    private AppServer.Account account(String email) {
        return appServer.getAccounts().stream().filter(a -> a.email.equals(email)).findFirst().orElse(null);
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
