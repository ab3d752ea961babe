/*
 * Exercises the communication client end to end against the in-process test server, covering
 * registration, login, password reset, a dropped and restored link, and logout. setUp connects
 * without signing in. The helpers compare the server's shared responses list before and after each
 * call, so they assume replies arrive in order and one per request.
 */
package com.zenbefen.android.communication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.resources2.ZenbefenApplication;
import app.testing.Server;

import com.zenbefen.android.model.UserProfile;
import com.zenbefen.android.model.protocol.ServerResponse;
import com.zenbefen.android.model.protocol.action.user.LoadProfileAction;
import com.zenbefen.android.model.protocol.action.user.RegisterAction;
import com.zenbefen.android.model.protocol.action.user.ResetPasswordAction;
import com.zenbefen.android.model.protocol.response.LoadProfileResponse;
import com.zenbefen.android.model.protocol.response.LoginResponse;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommunicationClientTest {

    private ZenbefenApplication app;
    private CommunicationClient client;
    private Server server;
    /**
     * The same list the server appends replies to; login() clears it so that its first entry is
     * the login reply.
     */
    private List<ServerResponse> responses;

    @Before
    public void setUp() throws Exception {
        app = (ZenbefenApplication) RuntimeEnvironment.getApplication();
        server = new Server(app);
        client = app.getClient();
        responses = server.responses;
        app.connect();
    }

    @After
    public void tearDown() throws Exception {
        client.disconnect();
        server.stop();
    }

    private ServerResponse send(com.zenbefen.android.model.ServerAction action) {
        int before = responses.size();
        client.send(action);
        Server.await(() -> responses.size() > before);
        // The entry at the old size is the first reply that arrived after the send.
        return responses.get(before);
    }

    private ServerResponse login(String password) {
        responses.clear();
        app.login("Ann@Example.com ", password);
        // A failed login yields one reply and a successful one is followed by the profile load, so
        // the wait ends on either case.
        Server.await(() -> !responses.isEmpty() && (!responses.get(0).isSuccess() || responses.size() > 1));
        return responses.get(0);
    }

    @Test
    public void accountLifecycle() {
        assertTrue(send(new RegisterAction("ann@example.com", "secret", app.getAppName())).isSuccess());
        // Registering the same email a second time fails with code 4.
        assertEquals(4, send(new RegisterAction("ann@example.com", "other", app.getAppName())).getCode());

        ServerResponse login = login("secret");
        assertTrue(login instanceof LoginResponse && login.isSuccess());
        assertTrue(responses.get(1) instanceof LoadProfileResponse);
        assertTrue(UserProfile.INSTANCE.isLoaded());
        assertTrue(app.getAppUser().logged);
        assertEquals("ann@example.com", app.getAppUser().email);

        assertEquals(3, login("wrong").getCode());

        assertTrue(send(ResetPasswordAction.start("ann@example.com", app.getAppName())).isSuccess());
        assertEquals(9, send(ResetPasswordAction.verify("nope")).getCode());
        // A made-up code is refused first; the real one is then read from the server, which issued
        // it.
        String code = server.lastResetCode();
        assertTrue(send(ResetPasswordAction.verify(code)).isSuccess());
        assertTrue(send(ResetPasswordAction.reset(code, "ann@example.com", "fresh")).isSuccess());
        // After the reset, the old password fails with the same code as a wrong one.
        assertEquals(3, login("secret").getCode());
        assertTrue(login("fresh").isSuccess());
    }

    @Test
    public void unknownAccountReconnectAndLogout() throws Exception {
        // Logging in before any account exists fails with code 2, distinct from a wrong password's
        // 3.
        assertEquals(2, login("secret").getCode());
        assertFalse(app.getAppUser().logged);

        send(new RegisterAction("bob@example.com", "pw", app.getAppName()));
        responses.clear();
        app.login("bob@example.com", "pw");
        Server.await(() -> responses.size() > 1);

        // the link drops and comes back: the app signs in again on the new session
        server.appServer.stop();
        // Restarting on the same port lets the client reconnect; replies are cleared so the two
        // awaited come from the new session.
        server.appServer.start(server.port);
        responses.clear();
        Server.await(() -> responses.size() > 1);
        assertTrue(responses.get(0) instanceof LoginResponse && responses.get(0).isSuccess());
        assertTrue(send(new LoadProfileAction()).isSuccess());

        app.logout();
        assertFalse(app.getAppUser().logged);
        // Logout clears both the app user and the profile singleton.
        assertFalse(UserProfile.INSTANCE.isLoaded());
    }
}
