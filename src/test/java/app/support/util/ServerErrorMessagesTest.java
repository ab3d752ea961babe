/*
 * Checks how ServerErrorMessages turns a server response code into a resource id or text under
 * Robolectric. The response can carry a project id, which picks a project-specific text when the
 * loaded profile knows that project. The app's configured port and custom server setting also
 * select variant texts.
 */
package app.support.util;

import static org.junit.Assert.assertEquals;

import app.resources2.ResourceIds2;
import app.resources2.ZenbefenApplication;

import com.zenbefen.android.model.UserProfile;
import com.zenbefen.android.model.protocol.ServerResponse;
import com.zenbefen.android.model.protocol.response.ProjectServerResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServerErrorMessagesTest {

    private final ZenbefenApplication app = (ZenbefenApplication) RuntimeEnvironment.getApplication();

    /**
     * Wraps a code and a project id in a ProjectServerResponse, so every case goes through the
     * same path as a real reply; -1 marks no project.
     */
    private String message(int code, int projectId) {
        return ServerErrorMessages.getErrorMessageForResponse(app, new ProjectServerResponse(1, (short) code, (short) 22, projectId));
    }

    @Test
    public void mapsCodesToTexts() {
        // Code 200 is success: the text is empty and the resource id is -1.
        assertEquals("", message(200, 1));
        assertEquals(-1, ServerErrorMessages.getErrorResIdForResponse(app, new ServerResponse(1, (short) 200, (short) 2)));
        assertEquals(app.getString(ResourceIds2.errorCode3), message(3, -1));
        // 3008 shares the 3003 text; codes without one get the generic text
        assertEquals(app.getString(ResourceIds2.errorCode3003), message(3008, -1));
        assertEquals(app.getString(ResourceIds2.genericError), message(13, -1));

        // Once the port is set, the 1002 text includes it, yet getErrorResId on its own still
        // returns the no-port resource; only the message path fills the port in.
        app.getAppUser().port = 9443;
        assertEquals("Cannot connect to the server on port 9443.", message(1002, -1));
        assertEquals(ResourceIds2.errorCode1002NoPort, ServerErrorMessages.getErrorResId(app, (short) 1002));
    }

    @Test
    public void customServerAndProjectVariants() {
        assertEquals(ResourceIds2.errorCode2, ServerErrorMessages.getErrorResId(app, (short) 2));
        // Pointing the app at a custom server switches code 2 to its own variant.
        app.serverSettings.setServer("10.0.0.5", 9443);
        assertEquals(ResourceIds2.errorCode2CustomServer, ServerErrorMessages.getErrorResId(app, (short) 2));

        // Project 5 has an empty name, and project 6 is absent.
        UserProfile.INSTANCE.load("{\"projects\":[{\"id\":4,\"name\":\"Greenhouse\"},{\"id\":5,\"name\":\"\"}]}");
        assertEquals("The project Greenhouse is not active.", message(3004, 4));
        // An empty project name is shown as "Unnamed project".
        assertEquals("The project Unnamed project is not active.", message(3004, 5));
        // A project id the profile lacks falls back to the plain 3004 text.
        assertEquals(app.getString(ResourceIds2.errorCode3004), message(3004, 6));
        assertEquals(ResourceIds2.errorCode3004ForProject,
                ServerErrorMessages.getErrorResIdForResponse(app, new ProjectServerResponse(1, (short) 3004, (short) 22, 4)));
    }
}
