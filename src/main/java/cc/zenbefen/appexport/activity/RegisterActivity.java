/*
 * Sign-up screen built on AuthBaseActivity. onCreate initialises the presenter and hands the
 * login, password and sign-up views to the base class, and the overridden hooks update the button
 * state, the error text and navigation. On a successful profile load it refreshes every
 * refreshable widget of each project for the current user, sends the changed ones as
 * UpdateWidgetAction and then opens the main screen. On failure the button returns to idle.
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

import cc.zenbefen.appexport.App;
import cc.zenbefen.appexport.Cutting.Edge.Power.R;

import com.zenbefen.android.model.Project;
import com.zenbefen.android.model.auth.User;
import com.zenbefen.android.model.protocol.action.widget.UpdateWidgetAction;
import com.zenbefen.android.model.protocol.response.LoadProfileResponse;
import com.zenbefen.android.model.widget.RefreshableWidget;
import com.zenbefen.android.model.widget.Widget;
import com.zenbefen.android.themes.AppTheme;
import com.zenbefen.android.themes.ThemeManager;
import com.zenbefen.android.widget.themed.ThemedButton;

import java.util.List;

import server.CustomServerDialogFragment;
import base.AuthBaseActivity;

public final class RegisterActivity extends AuthBaseActivity {

    private View layoutTop;
    private ThemedButton signUpButton;
    private TextView errorText;
    private ImageView changeServerButton;

    @Override
    protected void applyTheme() {
        super.applyTheme();

        AppTheme appTheme = ThemeManager.getInstance().getCurrentTheme();

        int color;
        // The server button icon gets the theme's dark color on light themes and its light color
        // on dark ones, so it contrasts with the background.
        if (appTheme.isLight()) {
            color = appTheme.getDarkColor();
        } else {
            color = appTheme.getLightColor();
        }
        changeServerButton.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    @Override
    public AppTheme getAppTheme() {
        return ThemeManager.getInstance().getCurrentTheme();
    }

    @Override
    protected void clearError() {
        errorText.setText("");
    }

    @Override
    protected void onProfileLoaded(LoadProfileResponse response) {
        if (response.isSuccess()) {
            List<Project> projects = response.getProjects();
            // An empty project list skips the refresh but still opens the main screen.
            if (!projects.isEmpty()) {
                User user = ((App) getApplication()).getAppUser();

                // refreshing widgets and sending the updated ones to server
                for (Project project : projects) {
                    int projectId = project.getId();
                    for (Widget widget : project.getAllWidgets()) {
                        if (widget instanceof RefreshableWidget) {
                            RefreshableWidget refreshableWidget = (RefreshableWidget) widget;
                            // Only widgets whose refresh returns true are sent, one action per
                            // changed widget. For example, two projects with three refreshable
                            // widgets, of which one changed, send one UpdateWidgetAction.
                            if (refreshableWidget.refresh(user, project)) {
                                sendAction(new UpdateWidgetAction(projectId, widget));
                            }
                        }
                    }
                }
            }

            //Success response !
            openMainScreen();
        } else {
            showSignUpIdle();
        }
    }

    @Override
    protected void showSignUpIdle() {
        signUpButton.setText(R.string.action_signup);
        signUpButton.setEnabled(true);
    }

    @Override
    protected void showSignUpConnecting() {
        signUpButton.setText(R.string.prompt_connecting);
        // The button is disabled while connecting, so a second sign-up can't start until
        // showSignUpIdle re-enables it.
        signUpButton.setEnabled(false);
    }

    @Override
    public void openMainScreen() {
        Intent intent = ((App) getApplication()).getMainIntent();
        startActivity(intent);
        // finish removes the register screen so that going back from the main screen doesn't
        // return here. The transition call after it sets the slide animation.
        finish();
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }

    @Override
    protected void showErrorResId(int resId) {
        errorText.setText(resId);
    }

    @Override
    protected void showErrorMessage(String errorMessage) {
        errorText.setText(errorMessage);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_register);
        initPresenter();

        setTitle(R.string.action_create_account);

        layoutTop = findViewById(R.id.layout_top);

        setLoginField(findViewById(R.id.edit_login));
        setPasswordField(findViewById(R.id.edit_psw));
        signUpButton = findViewById(R.id.sign_up_button);
        setSignUpButton(signUpButton);

        errorText = findViewById(R.id.txt_error);

        changeServerButton = findViewById(R.id.change_server);
        // The local_server_support flag decides whether the change-server button opens the custom
        // server dialog or is hidden entirely.
        if (getResources().getBoolean(R.bool.local_server_support)) {
            changeServerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCustomServerDialog();
                }
            });
        } else {
            changeServerButton.setVisibility(View.GONE);
        }
    }

    public void showCustomServerDialog() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment prev = fragmentManager.findFragmentByTag("custom_server");

        FragmentTransaction ft = fragmentManager.beginTransaction();
        // Any dialog already shown under the custom_server tag is removed in the same transaction
        // that shows the new one, so repeated taps replace the dialog rather than stacking
        // another.
        if (prev != null) {
            ft.remove(prev);
        }

        CustomServerDialogFragment customServerDialog = new CustomServerDialogFragment();
        customServerDialog.show(ft, "custom_server");
    }

}
