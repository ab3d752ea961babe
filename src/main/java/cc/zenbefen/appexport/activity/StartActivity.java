/*
 * Start screen offering login and sign-up. onCreate inflates the layout and wires both buttons to
 * one click listener that dispatches by view id. It then shows or hides the product and company
 * names according to boolean resources and applies the theme. Theming uses the theme's start
 * style, falling back to its login style, for the background and status bar, and the login style's
 * text styles for the two names. Leaving with back disables sync and stops CommunicationService
 * before the default back handling.
 */
package cc.zenbefen.appexport.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.resources2.ZenbefenApplication;
import util.ColorHelper;

import cc.zenbefen.appexport.Cutting.Edge.Power.R;

import com.zenbefen.android.communication.CommunicationService;
import com.zenbefen.android.themes.AppTheme;
import com.zenbefen.android.themes.ThemeManager;
import com.zenbefen.android.themes.styles.LoginStyle;
import com.zenbefen.android.themes.styles.ScreenStyle;
import com.zenbefen.android.widget.themed.ThemedTextView;

import base.StartBaseActivity;

public final class StartActivity extends StartBaseActivity {

    private TextView productNameView;
    private TextView companyNameView;

    /**
     * A single listener serves both buttons; clicks from any other view id are ignored.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int vId = v.getId();
            if (vId == R.id.login_button) {
                openLoginScreen();
            } else if (vId == R.id.signup_button) {
                openRegisterScreen();
            }
        }
    };

    private void openLoginScreen() {
        startActivity(new Intent(this, LoginActivity.class));
    }

    private void openRegisterScreen() {
        startActivity(new Intent(this, RegisterActivity.class));
    }

    private void applyTheme() {
        AppTheme appTheme = ThemeManager.getInstance().getCurrentTheme();
        LoginStyle loginStyle = appTheme.login;
        ScreenStyle startStyle = appTheme.start;
        // A theme without a start style reuses the login style, so both screens then share the
        // same background.
        if (startStyle == null) {
            startStyle = loginStyle;
        }

        View mainView = findViewById(R.id.layout_top);
        mainView.setBackground(startStyle.getBackgroundDrawable(appTheme));

        // A dark theme passes isDark as true, which keeps light status bar icons; a light theme
        // asks for dark icons.
        applyStatusBarStyle(startStyle.getBackgroundColor(appTheme), !appTheme.isLight());

        ThemedTextView.applyTextStyle(companyNameView, appTheme, appTheme.getTextStyle(loginStyle.companyNameTextStyle));
        ThemedTextView.applyTextStyle(productNameView, appTheme, appTheme.getTextStyle(loginStyle.projectNameTextStyle));
    }

    protected void applyStatusBarStyle(int bg, boolean isDark) {
        // Below Lollipop the status bar is left untouched because setStatusBarColor is unavailable
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();

            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // finally change the color
            window.setStatusBarColor(ColorHelper.getDarkerColor(bg));

            // The light status bar flag only exists from Marshmallow, so on older versions the
            // icons keep their default tint whatever the theme.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                View decor = window.getDecorView();
                if (isDark) {
                    // We want to change tint color to white again.
                    decor.setSystemUiVisibility(0);
                } else {
                    decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        ((ZenbefenApplication) getApplication()).setSyncEnabled(false);
        // Sync is switched off and the communication service stopped before the back press closes
        // this screen, so nothing keeps syncing after leaving from here.
        stopService(new Intent(StartActivity.this, CommunicationService.class));

        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_start);

        findViewById(R.id.login_button).setOnClickListener(clickListener);
        findViewById(R.id.signup_button).setOnClickListener(clickListener);

        productNameView = findViewById(R.id.text_product);
        Resources resources = getResources();
        if (resources.getBoolean(R.bool.start_show_product_name)) {
            productNameView.setText(getString(R.string.product_name));
        } else {
            productNameView.setVisibility(View.GONE);
        }
        companyNameView = findViewById(R.id.text_company);
        if (resources.getBoolean(R.bool.start_show_company_name)) {
            companyNameView.setText(getString(R.string.company_name));
        } else {
            companyNameView.setVisibility(View.GONE);
        }

        // applyTheme runs last because it styles productNameView and companyNameView, which are
        // only assigned above.
        applyTheme();
    }
}
