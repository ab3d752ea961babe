package resources;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.core.content.res.ResourcesCompat;

/**
 * Loads a drawable of the app's bundled resources; a missing one throws NotFoundException.
 */
public final class ResourceLoader {

    private ResourceLoader() {
    }

    public static Drawable load(Resources resources, int drawableId, Resources.Theme theme) {
        return ResourcesCompat.getDrawable(resources, drawableId, theme);
    }
}
