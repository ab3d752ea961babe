/*
 * Finishes a password reset by routing onward. With no login it just opens StartActivity. With a
 * login it starts StartActivity's parent stack followed by LoginActivity carrying the login as an
 * extra, so pressing back from the login screen lands on the start screen.
 */
package cc.zenbefen.appexport.activity;

import android.app.TaskStackBuilder;
import android.content.Intent;

import cc.zenbefen.appexport.Cutting.Edge.Power.R;

import com.zenbefen.android.themes.AppTheme;
import com.zenbefen.android.themes.ThemeManager;

import base.ResetBaseActivity;

public final class ResetPasswordActivity extends ResetBaseActivity {

    @Override
    public AppTheme getAppTheme() {
        return ThemeManager.getInstance().getCurrentTheme();
    }

    @Override
    public void onResetComplete(String login) {
        if (login == null) {
            startActivity(new Intent(ResetPasswordActivity.this, StartActivity.class));
        } else {
            Intent intent = new Intent(ResetPasswordActivity.this, LoginActivity.class);
            intent.putExtra("login", login);

            TaskStackBuilder.create(this)
                    .addNextIntentWithParentStack(new Intent(ResetPasswordActivity.this, StartActivity.class))
                    .addNextIntent(intent)
                    .startActivities();
        }
        finish();
    }

    @Override
    protected String getServerHost() {
        // The host the base class uses comes from the server_host string resource.
        return getString(R.string.server_host);
    }

}
