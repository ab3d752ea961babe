/*
 * Turns server error codes into Android string resource ids or ready-made messages. Codes 2, 1002
 * and 3004 get special handling: code 2 picks a text by whether a custom server is set, 1002 is
 * formatted with the user's port, and 3004 names the project when UserProfile knows it. Every
 * other code, and 3004 for an unknown project, goes through codeToStringRes, whose default is a
 * generic error. The response-based methods return an empty string or -1 for a successful response
 * before reading the code.
 */
package app.support.util;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import app.resources2.ZenbefenApplication;
import app.resources2.ResourceIds2;

import com.zenbefen.android.model.Project;
import com.zenbefen.android.model.UserProfile;
import com.zenbefen.android.model.protocol.ServerResponse;

public final class ServerErrorMessages {

    /**
     * Works from a bare code with no project lookup, so 3004 always maps to the project variant
     * and 1002 to the text without a port.
     */
    public static int getErrorResId(ZenbefenApplication app, short code) {
        switch (code) {
            case 2:
                return app.hasCustomServer() ? ResourceIds2.errorCode2CustomServer : ResourceIds2.errorCode2;
            case 1002:
                return ResourceIds2.errorCode1002NoPort;
            case 3004:
                return ResourceIds2.errorCode3004ForProject;
            default:
                return codeToStringRes(code, app.hasCustomServer());
        }
    }

    /**
     * A successful response yields an empty string. The activity's application must be a
     * ZenbefenApplication or the cast throws.
     */
    public static String getErrorMessage(Activity activity, ServerResponse response) {
        if (response.isSuccess()) {
            return "";
        }
        return getErrorMessageForResponse((ZenbefenApplication) activity.getApplication(), response);
    }

    /**
     * Makes the same choices as getErrorMessageForResponse, but takes the project id and code
     * directly.
     */
    public static String getErrorMessageForProject(ZenbefenApplication app, int projectId, short code) {
        switch (code) {
            case 2:
                return app.getString(app.hasCustomServer() ? ResourceIds2.errorCode2CustomServer : ResourceIds2.errorCode2);
            case 1002:
                // app.getAppUser().port fills the placeholder in the 1002 text.
                return app.getString(ResourceIds2.errorCode1002WithPort, app.getAppUser().port);
            case 3004:
                // With no matching project, the case falls through to default and gives the plain
                // errorCode3004 text from codeToStringRes.
                Project project = UserProfile.INSTANCE.getProjectById(projectId);
                if (project != null) {
                    String name = project.getName();
                    // A project whose name is null or empty is shown with the unnamedProject
                    // string.
                    if (TextUtils.isEmpty(name)) {
                        name = app.getString(ResourceIds2.unnamedProject);
                    }
                    return app.getString(ResourceIds2.errorCode3004WithProjectName, name);
                }
                // fallback
            default:
                return app.getString(codeToStringRes(code, app.hasCustomServer()));
        }
    }

    /**
     * Reads the code and project id from the response; for a success it returns "" without looking
     * at the code.
     */
    public static String getErrorMessageForResponse(ZenbefenApplication app, ServerResponse response) {
        if (response.isSuccess()) {
            return "";
        }

        short code = response.getCode();
        switch (code) {
            case 2:
                return app.getString(app.hasCustomServer() ? ResourceIds2.errorCode2CustomServer : ResourceIds2.errorCode2);
            case 1002:
                return app.getString(ResourceIds2.errorCode1002WithPort, app.getAppUser().port);
            case 3004:
                Project project = UserProfile.INSTANCE.getProjectById(response.getProjectId());
                if (project != null) {
                    String name = project.getName();
                    if (TextUtils.isEmpty(name)) {
                        name = app.getString(ResourceIds2.unnamedProject);
                    }
                    return app.getString(ResourceIds2.errorCode3004WithProjectName, name);
                }
                // fallback
            default:
                return app.getString(codeToStringRes(code, app.hasCustomServer()));
        }
    }

    /**
     * fragment.getActivity() is null while the fragment is detached, which makes this call throw.
     * The application must also be a ZenbefenApplication.
     */
    public static int getErrorResIdFromFragment(Fragment fragment, ServerResponse response) {
        return getErrorResIdForResponse((ZenbefenApplication) fragment.getActivity().getApplication(), response);
    }

    /**
     * -1 marks success and is not a resource id.
     */
    public static int getErrorResIdForResponse(ZenbefenApplication app, ServerResponse response) {
        if (response.isSuccess()) {
            return -1;
        }

        short code = response.getCode();
        switch (code) {
            case 2:
                return app.hasCustomServer() ? ResourceIds2.errorCode2CustomServer : ResourceIds2.errorCode2;
            case 1002:
                return ResourceIds2.errorCode1002NoPort;
            case 3004:
                // The project lookup only picks the resource and does not insert the name; an
                // unknown project falls through to codeToStringRes.
                Project project = UserProfile.INSTANCE.getProjectById(response.getProjectId());
                if (project != null) {
                    return ResourceIds2.errorCode3004ForProject;
                }
                // fallback
            default:
                return codeToStringRes(code, app.hasCustomServer());
        }
    }

    /**
     * The full table from code to string resource. Codes 2 and 1002 depend on whether a custom
     * server is configured, and any code not listed, such as 0 or 10, maps to genericError.
     */
    private static int codeToStringRes(int errorCode, boolean hasCustomServer) {
        switch (errorCode) {
            case 1:
                return ResourceIds2.errorCode1;
            case 2:
                return hasCustomServer ? ResourceIds2.errorCode2CustomServer : ResourceIds2.errorCode2;
            case 3:
                return ResourceIds2.errorCode3;
            case 4:
                return ResourceIds2.errorCode4;
            case 5:
                return ResourceIds2.errorCode5;
            case 6:
                return ResourceIds2.errorCode6;
            case 7:
                return ResourceIds2.errorCode7;
            case 8:
                return ResourceIds2.errorCode8;
            case 9:
                return ResourceIds2.errorCode9;
            case 11:
                return ResourceIds2.errorCode11;
            case 12:
                return ResourceIds2.errorCode12;
            case 17:
                return ResourceIds2.errorCode17;
            case 18:
                return ResourceIds2.errorCode18;
            case 19:
                return ResourceIds2.errorCode19;
            case 20:
                return ResourceIds2.errorCode20;
            case 21:
                return ResourceIds2.errorCode21;
            case 22:
                return ResourceIds2.errorCode22;
            case 1001:
                return ResourceIds2.errorCode1001;
            case 1002:
                return hasCustomServer ? ResourceIds2.errorCode1002CustomServer : ResourceIds2.errorCode1002;
            case 1003:
                return ResourceIds2.errorCode1003;
            case 1004:
                return ResourceIds2.errorCode1004;
            case 1005:
                return ResourceIds2.errorCode1005;
            case 2000:
                return ResourceIds2.errorCode2000;
            case 2001:
                return ResourceIds2.errorCode2001;
            case 2002:
                return ResourceIds2.errorCode2002;
            case 2003:
                return ResourceIds2.errorCode2003;
            case 3001:
                return ResourceIds2.errorCode3001;
            case 3002:
                return ResourceIds2.errorCode3002;
            case 3003:
                return ResourceIds2.errorCode3003;
            case 3004:
                return ResourceIds2.errorCode3004;
            case 3006:
                return ResourceIds2.errorCode3006;
            case 3007:
                return ResourceIds2.errorCode3007;
            case 3008:
                return ResourceIds2.errorCode3003;
            case 3009:
                return ResourceIds2.errorCode3009;
            case 4000:
                return ResourceIds2.errorCode4000;
            default:
                return ResourceIds2.genericError;
        }
    }

}
