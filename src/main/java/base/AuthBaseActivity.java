/*
 * Drives a sign-up from the subclass's views. signUp validates the fields, stores the credentials,
 * connects and sends a register action. A successful register response triggers a login with the
 * stored credentials, and the profile-load response ends the attempt and goes to onProfileLoaded.
 * A failed register or login response, or a lost connection, goes through fail, which restores the
 * idle view. All server events are ignored while signingUp is false.
 */
package base;

import app.support.util.ServerErrorMessages;

import cc.zenbefen.appexport.Cutting.Edge.Power.R;

import com.zenbefen.android.activity.BaseActivity;
import com.zenbefen.android.model.protocol.Commands;
import com.zenbefen.android.model.protocol.ServerResponse;
import com.zenbefen.android.model.protocol.action.user.RegisterAction;
import com.zenbefen.android.model.protocol.response.LoadProfileResponse;
import com.zenbefen.android.model.protocol.response.LoginResponse;
import com.zenbefen.android.widget.themed.ThemedButton;
import com.zenbefen.android.widget.themed.ThemedEditText;

import validation.EmailValidator;

/**
 * Runs a sign-up: checks the fields, creates the account on the server, signs in with it and hands
 * the loaded profile to the subclass, which supplies the views and shows each state.
 */
public abstract class AuthBaseActivity extends BaseActivity {

    private ThemedEditText loginField;
    private ThemedEditText passwordField;
    private String email;
    private String password;
    /**
     * True from a sent register action until the profile loads or fail runs.
     */
    private boolean signingUp;

    protected abstract void clearError();

    protected abstract void onProfileLoaded(LoadProfileResponse response);

    protected abstract void showSignUpIdle();

    protected abstract void showSignUpConnecting();

    public abstract void openMainScreen();

    protected abstract void showErrorResId(int resId);

    protected abstract void showErrorMessage(String errorMessage);

    /**
     * Starts with no sign-up under way.
     */
    protected void initPresenter() {
        signingUp = false;
        email = null;
        password = null;
    }

    protected void setLoginField(ThemedEditText loginField) {
        this.loginField = loginField;
    }

    protected void setPasswordField(ThemedEditText passwordField) {
        this.passwordField = passwordField;
    }

    protected void setSignUpButton(ThemedButton signUpButton) {
        signUpButton.setOnClickListener(v -> signUp());
    }

    private void signUp() {
        String login = loginField.getText().toString().trim();
        String pass = passwordField.getText().toString();
        // The trimmed login must pass EmailValidator; the password is only checked for emptiness
        // and is sent untrimmed.
        if (!EmailValidator.getInstance().isValidEmail(login)) {
            showErrorResId(R.string.error_invalid_email);
        } else if (pass.isEmpty()) {
            showErrorResId(R.string.error_empty_password);
        } else {
            clearError();
            showSignUpConnecting();
            signingUp = true;
            // Kept because the login that follows a successful register response needs the same
            // credentials.
            email = login;
            password = pass;
            getZenbefenApplication().connect();
            sendAction(new RegisterAction(login, pass, getZenbefenApplication().getAppName()));
        }
    }

    @Override
    public void onServerResponse(ServerResponse response) {
        super.onServerResponse(response);
        if (!signingUp) {
            return;
        }
        // A successful LoginResponse needs no step of its own: the screen waits for the
        // LoadProfileResponse that ends the attempt.
        if (response.getActionId() == Commands.REGISTER || response instanceof LoginResponse) {
            if (!response.isSuccess()) {
                fail(response);
            } else if (response.getActionId() == Commands.REGISTER) {
                getZenbefenApplication().login(email, password);
            }
        } else if (response instanceof LoadProfileResponse) {
            signingUp = false;
            // The profile response is passed on without checking isSuccess, so the subclass
            // handles a failed load too.
            onProfileLoaded((LoadProfileResponse) response);
        }
    }

    @Override
    public void onConnectionStateChanged(boolean connected) {
        if (signingUp && !connected) {
            // A lost link during sign-up is reported as a locally built code-1002 response on the
            // REGISTER command, shown the same way as a server failure.
            fail(new ServerResponse(0, (short) 1002, Commands.REGISTER));
        }
    }

    /**
     * Shared end of every failed attempt; clearing signingUp first means later responses from the
     * same attempt are ignored.
     */
    private void fail(ServerResponse response) {
        signingUp = false;
        showSignUpIdle();
        showErrorMessage(ServerErrorMessages.getErrorMessage(this, response));
    }
}
