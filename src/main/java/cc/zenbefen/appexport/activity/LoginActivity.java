/*
 * Login screen that hands its edit texts and button to the AuthActivity base through
 * setLoginEditText, setPasswordEditText and setLoginButton, then implements the base's display
 * hooks. enableLogin and showConnecting swap the button's label and enabled state. showError and
 * showErrorResource reveal the error text, hideError clears it, and showSnackbar shows a styled
 * snackbar on the top layout. One click listener sends the forgot-password link to the reset
 * screen and the server icon to a custom server dialog; the icon is hidden unless
 * local_server_support is set.
 */
package cc.zenbefen.appexport.activity;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cc.zenbefen.appexport.Cutting.Edge.Power.R;

import com.zenbefen.android.themes.AppTheme;
import com.zenbefen.android.themes.SnackbarStyler;
import com.zenbefen.android.themes.ThemeManager;
import com.zenbefen.android.themes.styles.LoginStyle;
import com.zenbefen.android.widget.themed.ThemedButton;
import com.zenbefen.android.widget.themed.ThemedEditText;
import com.zenbefen.android.widget.themed.ThemedTextView;
import com.google.android.material.snackbar.Snackbar;

import base.AuthActivity;
import server.CustomServerDialogFragment;
import validation.EmailValidator;

public final class LoginActivity extends AuthActivity {

    private View topLayout;

    private TextView errorView;
    private ImageView changeServerIcon;
    private TextView forgotPasswordView;

    private ThemedButton loginButton;

    /**
     * Both clickable views share this listener, which dispatches on view id; any other id is
     * ignored.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.btn_forgot) {
                openResetPasswordActivity();
            } else if (id == R.id.change_server) {
                showCustomServerDialog();
            }
        }
    };

    @Override
    protected void applyTheme() {
        super.applyTheme();

        AppTheme appTheme = ThemeManager.getInstance().getCurrentTheme();
        LoginStyle loginStyle = appTheme.login;

        ThemedTextView.applyTextStyle(forgotPasswordView, appTheme, appTheme.getTextStyle(loginStyle.forgotPasswordLinkTextStyle));

        // Tinted dark on a light theme and light on a dark theme; SRC_IN keeps the icon's shape
        // but replaces its colour.
        changeServerIcon.setColorFilter(appTheme.isLight() ? appTheme.getDarkColor() : appTheme.getLightColor(), PorterDuff.Mode.SRC_IN);
    }

    @Override
    public AppTheme getAppTheme() {
        return ThemeManager.getInstance().getCurrentTheme();
    }

    @Override
    protected void hideError() {
        // Clears the text as well as hiding the view, so it holds nothing until showError or
        // showErrorResource fills it again.
        errorView.setText("");
        errorView.setVisibility(View.GONE);
    }

    @Override
    protected void enableLogin() {
        loginButton.setText(R.string.action_login);
        loginButton.setEnabled(true);
    }

    @Override
    protected void showConnecting() {
        loginButton.setText(R.string.prompt_connecting);
        // Disabled while connecting so the button cannot start a second attempt until enableLogin
        // turns it back on.
        loginButton.setEnabled(false);
    }

    @Override
    protected void showErrorResource(int errorResId) {
        errorView.setText(errorResId);
        errorView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_login);
        setTitle(R.string.action_login);

        topLayout = findViewById(R.id.layout_top);

        ThemedEditText loginEditText = findViewById(R.id.edit_login);
        // applyTheme reads forgotPasswordView and changeServerIcon, which are only assigned
        // further down in this method.
        setLoginEditText(loginEditText);

        ThemedEditText passwordEditText =  findViewById(R.id.edit_psw);
        setPasswordEditText(passwordEditText);

        loginButton =  findViewById(R.id.login_button);
        setLoginButton(loginButton);

        errorView = findViewById(R.id.txt_error);
        // Starts hidden; only showError and showErrorResource make it visible.
        errorView.setVisibility(View.GONE);

        forgotPasswordView = findViewById(R.id.btn_forgot);
        forgotPasswordView.setOnClickListener(clickListener);

        changeServerIcon = findViewById(R.id.change_server);
        // With local server support off, the icon is hidden and gets no listener, so it cannot
        // open the custom server dialog.
        if (getResources().getBoolean(R.bool.local_server_support)) {
            changeServerIcon.setOnClickListener(clickListener);
        } else {
            changeServerIcon.setVisibility(View.GONE);
        }
    }

    @Override
    protected void showError(String errorMessage) {
        errorView.setText(errorMessage);
        errorView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void showSnackbar(String message) {
        Snackbar snackbar = Snackbar.make(topLayout, message, Snackbar.LENGTH_LONG);
        SnackbarStyler.apply(snackbar);
        snackbar.show();
    }

    public void showCustomServerDialog() {
        FragmentManager fragmentManager = getSupportFragmentManager();

        // A dialog already under the custom_server tag is removed in the same transaction that
        // adds the new one, so this call leaves only one under that tag.
        Fragment prev = fragmentManager.findFragmentByTag("custom_server");
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (prev != null) {
            ft.remove(prev);
        }

        // Create and show the dialog.
        CustomServerDialogFragment dialogFragment = new CustomServerDialogFragment();
        dialogFragment.show(ft, "custom_server");
    }

    public void openResetPasswordActivity() {
        Intent intent = new Intent(this, ResetPasswordActivity.class);
        // The login text is read from getEmailEditText, provided by the base class.
        String login = getEmailEditText().getText().toString();

        // The email extra is attached only when the text passes EmailValidator. For example, a
        // login of "bob" starts the reset screen with no extra.
        if (EmailValidator.getInstance().isValidEmail(login)) {
            intent.putExtra("email", login);
        }

        startActivity(intent);
    }

}
