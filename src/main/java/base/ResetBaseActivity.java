/*
 * Walks a password reset through three steps held in step: the e-mail, the mailed code and the new
 * password. One input view serves all three steps. showStep rewrites the input's prompt and input
 * type, and next validates the input and sends the matching ResetPasswordAction. Each successful
 * RESET_PASSWORD response advances one step, and after the password step onResetComplete receives
 * the e-mail. A failed response leaves the step unchanged and shows the server's message, so the
 * user can try again.
 */
package base;

import android.os.Bundle;
import android.text.InputType;
import android.widget.TextView;

import app.resources2.ZenbefenApplication;
import app.support.util.ServerErrorMessages;

import cc.zenbefen.appexport.Cutting.Edge.Power.R;

import com.zenbefen.android.activity.BaseActivity;
import com.zenbefen.android.model.protocol.Commands;
import com.zenbefen.android.model.protocol.ServerResponse;
import com.zenbefen.android.model.protocol.action.user.ResetPasswordAction;
import com.zenbefen.android.widget.themed.ThemedEditText;

import core.ServerConnection;
import core.ServerSettings;
import validation.EmailValidator;

/**
 * Resets a forgotten password in three steps against the server: the account's e-mail (the server
 * mails a code), the code, then the new password.
 */
public abstract class ResetBaseActivity extends BaseActivity {

    private static final int STEP_EMAIL = 0;
    private static final int STEP_CODE = 1;
    private static final int STEP_PASSWORD = 2;

    /**
     * Only moves forward, one step per successful response; email and code are kept for the
     * actions of later steps.
     */
    private int step = STEP_EMAIL;
    private String email;
    private String code;

    private TextView promptView;
    private ThemedEditText inputView;
    private TextView errorView;

    /**
     * Called once the new password is set, with the login it belongs to.
     */
    public abstract void onResetComplete(String login);

    protected abstract String getServerHost();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_reset_password);
        setTitle(R.string.title_reset_password);

        promptView = findViewById(R.id.reset_prompt);
        inputView = findViewById(R.id.reset_input);
        errorView = findViewById(R.id.txt_error);
        findViewById(R.id.reset_button).setOnClickListener(v -> next());

        // An e-mail passed in the intent pre-fills the first step.
        String given = getIntent().getStringExtra("email");
        if (given != null) {
            inputView.setText(given);
        }
        showStep(STEP_EMAIL);

        // The app's port for that host: the one set for it, else the built-in one.
        ZenbefenApplication app = getZenbefenApplication();
        ServerSettings.Server server = app.serverSettings.getServer();
        String host = getServerHost();
        // Example: if getServerHost returns the host in the app's server settings, that setting's
        // port is used; for any other host, the connection's default port is used.
        getClient().connect(host, host.equals(server.host) ? server.port : ((ServerConnection) app.connection).getDefaultPort());
    }

    private void showStep(int step) {
        this.step = step;
        // Clearing on every step change keeps the previous step's message from lingering.
        errorView.setText("");
        if (step == STEP_EMAIL) {
            promptView.setText(R.string.reset_enter_email);
            inputView.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        } else {
            // The e-mail step keeps its text, so a pre-filled address survives; later steps start
            // empty.
            inputView.setText("");
            if (step == STEP_CODE) {
                promptView.setText(getString(R.string.reset_enter_code, email));
                inputView.setInputType(InputType.TYPE_CLASS_NUMBER);
            } else {
                promptView.setText(R.string.reset_enter_password);
                inputView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
        }
    }

    private void next() {
        // Trimmed for validation, so an all-space password counts as empty; the password step
        // sends the untrimmed text instead.
        String input = inputView.getText().toString().trim();
        if (step == STEP_EMAIL) {
            if (!EmailValidator.getInstance().isValidEmail(input)) {
                errorView.setText(R.string.error_invalid_email);
                return;
            }
            email = input;
            sendAction(ResetPasswordAction.start(email, getZenbefenApplication().getAppName()));
        } else if (input.isEmpty()) {
            // An empty code shows errorCode9, and an empty password shows error_empty_password.
            errorView.setText(step == STEP_CODE ? R.string.errorCode9 : R.string.error_empty_password);
        } else if (step == STEP_CODE) {
            code = input;
            sendAction(ResetPasswordAction.verify(code));
        } else {
            // The reset action combines the code and e-mail from earlier steps with the new
            // password.
            sendAction(ResetPasswordAction.reset(code, email, inputView.getText().toString()));
        }
    }

    @Override
    public void onServerResponse(ServerResponse response) {
        super.onServerResponse(response);
        // Responses to other commands are left to the base class alone.
        if (response.getActionId() != Commands.RESET_PASSWORD) {
            return;
        }
        if (!response.isSuccess()) {
            errorView.setText(ServerErrorMessages.getErrorMessage(this, response));
        } else if (step == STEP_PASSWORD) {
            onResetComplete(email);
        } else {
            // A success on the e-mail or code step moves on one step, and showStep then clears the
            // input.
            showStep(step + 1);
        }
    }
}
