package com.zenbefen.android.model;

import app.support.util.GsonFactory;

import com.zenbefen.android.model.widget.interfaces.devicetiles.DeviceTiles;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user's profile as the server last sent it: the projects, in the server's order.
 * Its JSON, the body of the load-profile reply, is {"projects":[project, ...]}.
 */
public final class UserProfile {

    public static final UserProfile INSTANCE = new UserProfile();

    private List<Project> projects = new ArrayList<>();
    private transient boolean loaded;

    private UserProfile() {
    }

    /**
     * Replaces the profile with the one in this JSON; it then counts as loaded.
     */
    public void load(String profileJson) {
        UserProfile profile = GsonFactory.getGson().fromJson(profileJson, UserProfile.class);
        projects = profile == null || profile.projects == null ? new ArrayList<>() : profile.projects;
        loaded = true;
    }

    /**
     * Forgets the profile, as when the user signs out.
     */
    public void clear() {
        projects = new ArrayList<>();
        loaded = false;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public List<Project> getProjects() {
        return projects;
    }

    public Project getProjectById(int projectId) {
        for (Project project : projects) {
            if (project.getId() == projectId) {
                return project;
            }
        }
        return null;
    }

    public void add(Project project) {
        projects.add(project);
    }

    /**
     * An id no project of the profile has: one more than the highest (1 for the first).
     */
    public int generateProjectId() {
        int max = 0;
        for (Project project : projects) {
            max = Math.max(max, project.getId());
        }
        return max + 1;
    }

    public Device getDevice(int projectId, int deviceId) {
        Project project = getProjectById(projectId);
        return project == null ? null : project.getDevice(deviceId);
    }

    /**
     * The device tiles of the first project that has them, or null.
     */
    public DeviceTiles getDeviceTiles() {
        for (Project project : projects) {
            DeviceTiles deviceTiles = project.getDeviceTiles();
            if (deviceTiles != null) {
                return deviceTiles;
            }
        }
        return null;
    }
}
