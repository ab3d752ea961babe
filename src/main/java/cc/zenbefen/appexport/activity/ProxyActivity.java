/*
 * Routes each launch to one screen and then finishes itself. When the start logo loads, a
 * logged-in user goes to the application's main intent and anyone else goes to StartActivity. When
 * the logo can't be loaded, NoResourcesActivity opens instead.
 */
package cc.zenbefen.appexport.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cc.zenbefen.appexport.App;
import cc.zenbefen.appexport.Cutting.Edge.Power.R;

import com.zenbefen.android.activity.NoResourcesActivity;
import com.zenbefen.android.model.auth.User;

import resources.ResourceLoader;

public class ProxyActivity extends Activity {

    /**
     * Returns true only after starting the main screen, so a null user or one not marked logged
     * lets the caller fall back to StartActivity.
     */
    private boolean startMainIfLoggedIn(User user) {
        if (user != null && user.logged) {
            Intent intent = ((App) getApplication()).getMainIntent();
            startActivity(intent);
            return true;
        }
        return false;
    }

    private boolean hasStartLogo() {
        boolean exportResources = false;
        try {
            // Any Throwable from loading leaves the result false, which sends the user to
            // NoResourcesActivity.
            exportResources = ResourceLoader.load(getResources(), R.drawable.start_logo, null) != null;
        } catch (Throwable throwable) {
        }
        return exportResources;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        User user = ((App) getApplication()).getAppUser();
        if (hasStartLogo()) {
            if (!startMainIfLoggedIn(user)) {
                startActivity(new Intent(ProxyActivity.this, StartActivity.class));
            }
        } else {
            startActivity(new Intent(ProxyActivity.this, NoResourcesActivity.class));
        }

        finish();
    }
}
