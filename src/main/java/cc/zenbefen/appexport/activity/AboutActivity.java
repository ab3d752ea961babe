/*
 * Shows an about screen whose server label combines the signed-in user's server with the app id
 * string in lower case. The label is then restyled with the current theme's device description
 * text style. applyTheme checks serverView for null, so it leaves the label alone until onCreate
 * has looked it up.
 */
package cc.zenbefen.appexport.activity;

import app.support.util.ServerAddresses;

import android.os.Bundle;
import android.widget.TextView;

import cc.zenbefen.appexport.Cutting.Edge.Power.R;

import com.zenbefen.android.model.auth.User;
import com.zenbefen.android.themes.AppTheme;
import com.zenbefen.android.themes.ThemeManager;
import com.zenbefen.android.themes.styles.TextStyle;
import com.zenbefen.android.widget.themed.ThemedTextView;

import java.util.Locale;

import app.resources2.ZenbefenApplication;
import base.ThemedActivity;

public final class AboutActivity extends ThemedActivity {

    private TextView serverView;

    @Override
    protected int getLayoutResId() {
        return R.layout.act_about;
    }

    @Override
    protected TextView[] getTextViews() {
        // Returns no text views; the server label is styled separately in applyTheme.
        return new TextView[0];
    }

    @Override
    protected void applyTheme() {
        super.applyTheme();

        AppTheme appTheme = ThemeManager.getInstance().getCurrentTheme();
        TextStyle descriptionStyle = appTheme.getTextStyle(appTheme.devices.getDescriptionTextStyle());

        if (serverView != null) {
            ThemedTextView.applyTextStyle(serverView, appTheme, descriptionStyle);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        User user = ((ZenbefenApplication) getApplication()).getAppUser();
        serverView = findViewById(R.id.server);
        // The app id is lowercased with Locale.ENGLISH so the result does not change with the
        // device locale, for example a Turkish locale's dotless i.
        serverView.setText(getString(R.string.format_server,
                ServerAddresses.formatHostLabel(user.server, getString(R.string.zenbefen_app_id).toLowerCase(Locale.ENGLISH))));
    }

}
