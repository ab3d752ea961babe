/*
 * Drives a login attempt from the subclass's views. The login field setter pre-fills the field
 * from the launch intent, and the button setter wires up attemptLogin. attemptLogin validates the
 * fields, sets loggingIn and asks the application to log in. Server responses and connection
 * changes are ignored unless loggingIn is set. A failed login response, a profile-load response or
 * a lost connection clears the flag, so later events from the same attempt are dropped. Both field
 * setters must run before the button is tapped, since attemptLogin reads both fields.
 */
package base;

import android.content.Intent;
import android.widget.EditText;

import app.support.util.ServerErrorMessages;

import cc.zenbefen.appexport.Cutting.Edge.Power.R;

import com.zenbefen.android.activity.BaseActivity;
import com.zenbefen.android.model.protocol.Commands;
import com.zenbefen.android.model.protocol.ServerResponse;
import com.zenbefen.android.model.protocol.response.LoadProfileResponse;
import com.zenbefen.android.model.protocol.response.LoginResponse;
import com.zenbefen.android.widget.themed.ThemedButton;
import com.zenbefen.android.widget.themed.ThemedEditText;

/**
 * Runs a login: checks the fields, signs in to the server and, once the profile is loaded, opens
 * the main screen. The subclass supplies the views and shows each state.
 */
public abstract class AuthActivity extends BaseActivity {

    private ThemedEditText loginEditText;
    private ThemedEditText passwordEditText;
    /**
     * True from a submitted attempt until a failed login, a profile-load response or a lost link;
     * it gates both server callbacks.
     */
    private boolean loggingIn;

    protected abstract void hideError();

    protected abstract void enableLogin();

    protected abstract void showConnecting();

    protected abstract void showErrorResource(int errorResId);

    protected abstract void showError(String errorMessage);

    protected abstract void showSnackbar(String message);

    /**
     * The login field starts with the "login" or "email" the screen was opened with.
     */
    protected void setLoginEditText(ThemedEditText loginEditText) {
        this.loginEditText = loginEditText;
        Intent intent = getIntent();
        String login = intent.getStringExtra("login");
        if (login == null) {
            login = intent.getStringExtra("email");
        }
        if (login != null) {
            loginEditText.setText(login);
        }
    }

    protected void setPasswordEditText(ThemedEditText passwordEditText) {
        this.passwordEditText = passwordEditText;
    }

    protected void setLoginButton(ThemedButton loginButton) {
        loginButton.setOnClickListener(v -> attemptLogin());
    }

    /**
     * Returns the login field, so it is null until setLoginEditText has run.
     */
    protected EditText getEmailEditText() {
        return loginEditText;
    }

    private void attemptLogin() {
        // The login is trimmed but the password is not, so spaces in a password are kept; a login
        // of only spaces counts as empty.
        String login = loginEditText.getText().toString().trim();
        String password = passwordEditText.getText().toString();
        if (login.isEmpty()) {
            showErrorResource(R.string.error_empty_login);
        } else if (password.isEmpty()) {
            showErrorResource(R.string.error_empty_password);
        } else {
            hideError();
            showConnecting();
            // Set before the login call so the response handlers already see the attempt as under
            // way.
            loggingIn = true;
            getZenbefenApplication().login(login, password);
        }
    }

    @Override
    public void onServerResponse(ServerResponse response) {
        // The base class runs first, so its code-4000 handling happens even when no login is under
        // way.
        super.onServerResponse(response);
        if (!loggingIn) {
            return;
        }
        // A successful login response keeps the attempt open; the screen waits for the profile to
        // load before moving on.
        if (response instanceof LoginResponse && !response.isSuccess()) {
            loggingIn = false;
            enableLogin();
            showError(ServerErrorMessages.getErrorMessage(this, response));
        } else if (response instanceof LoadProfileResponse) {
            loggingIn = false;
            if (response.isSuccess()) {
                startActivity(getZenbefenApplication().getMainIntent());
                // finish takes the login screen off the back stack, so going back from the main
                // screen does not return here.
                finish();
            } else {
                enableLogin();
                showError(ServerErrorMessages.getErrorMessage(this, response));
            }
        }
    }

    /**
     * A link that cannot be opened ends the attempt with the cannot-connect message.
     */
    @Override
    public void onConnectionStateChanged(boolean connected) {
        if (loggingIn && !connected) {
            loggingIn = false;
            enableLogin();
            // The response is built locally with code 1002 on the LOGIN command, so
            // ServerErrorMessages picks its text; it appears in a snackbar instead of the error
            // view.
            showSnackbar(ServerErrorMessages.getErrorMessageForResponse(getZenbefenApplication(),
                    new ServerResponse(0, (short) 1002, Commands.LOGIN)));
        }
    }
}
