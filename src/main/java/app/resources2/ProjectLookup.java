package app.resources2;

import com.zenbefen.android.model.Project;
import com.zenbefen.android.model.UserProfile;

/**
 * Looks up what the app knows about a project by its id.
 */
public final class ProjectLookup {

    private static final ProjectLookup INSTANCE = new ProjectLookup();

    public static ProjectLookup getInstance() {
        return INSTANCE;
    }

    /**
     * The project's name, or null when the profile has no such project.
     */
    public String getProjectName(int projectId) {
        Project project = UserProfile.INSTANCE.getProjectById(projectId);
        return project == null ? null : project.getName();
    }
}
