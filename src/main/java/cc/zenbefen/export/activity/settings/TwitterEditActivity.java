/*
 * Links a Twitter notification widget to a Twitter account through TwitterLoginClient. startLogin
 * runs the authorization, and on success stores the token, secret and user name on the widget and
 * shows "connected as @name". logout clears those three fields. The connect block's state follows
 * the outcome: 1 while login is pending, 2 when linked, 0 otherwise. The login client exists only
 * when the application reports Twitter as enabled, and activity results are forwarded to it so the
 * authorization can finish.
 */
package cc.zenbefen.export.activity.settings;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.model.enums.WidgetType;
import com.zenbefen.android.model.widget.notifications.Twitter;
import com.zenbefen.android.themes.AppTheme;
import com.zenbefen.android.themes.ThemeManager;
import com.zenbefen.android.themes.styles.TextStyle;
import com.zenbefen.android.widget.ConnectBlock;
import com.zenbefen.android.widget.themed.ThemedTextView;
import com.twitter.sdk.android.core.TwitterException;

import editor.WidgetEditActivity;

import res.Ids;
import res.Layouts;
import res.Strings;

import spans.CustomTypefaceSpan;

import twitter.AuthToken;
import twitter.LoginCallback;
import twitter.LoginResult;
import twitter.UserSession;

import twitterlogin.TwitterLoginClient;

public final class TwitterEditActivity extends WidgetEditActivity<Twitter> {

    //--- UI params
    private ConnectBlock connectBlock;
    private TextView statusView;
    //--- Twitter auth
    private TwitterLoginClient twitterAuth;
    /**
     * Any click that is not on the login button is treated as logout; the only other view wired to
     * this listener is the logout button.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();

            if (id == Ids.button_login) {
                startLogin();
            } else {
                logout();
            }
        }
    };

    /**
     * Only the widget id goes into the intent, not the widget object.
     */
    public static Intent getStartIntent(Context context, int projectId, Twitter widget) {
        Intent intent = new Intent(context, TwitterEditActivity.class);
        intent.putExtra("projId", projectId);
        intent.putExtra("id", widget.getId());
        return intent;
    }

    private void showUserName(String userName) {
        AppTheme theme = getAppTheme();
        TextStyle prefixTextStyle = theme.getTextStyle(theme.widgetSettings.twitter.getUserNameTextStyle());
        TextStyle userNameTextStyle = theme.getTextStyle(theme.widgetSettings.twitter.getConnectedTextStyle());
        ThemedTextView.applyTextStyle(statusView, theme, userNameTextStyle);

        userName = "@" + userName;
        // The "@" is added before uppercasing, so "bob" becomes "@BOB", and the same string is
        // then searched for in the formatted text.
        userName = prefixTextStyle.isUppercase() ? userName.toUpperCase() : userName;
        String status = getString(Strings.connected_as, userName);
        SpannableStringBuilder spannable = new SpannableStringBuilder(status);

        // The span starts at the first occurrence of the name, so it marks the inserted name as
        // long as it appears only once.
        int index = status.indexOf(userName);
        int end = index + userName.length();
        spannable.setSpan(new ForegroundColorSpan(theme.parseColor(prefixTextStyle)), index, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        if (userNameTextStyle.getSize() != prefixTextStyle.getSize()) {
            // For example, a prefix size of 12 over a base size of 16 gives a 0.75 relative span
            // on the name.
            float ratio = ((float) prefixTextStyle.getSize()) / ((float) userNameTextStyle.getSize());
            spannable.setSpan(new RelativeSizeSpan(ratio), index, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        // A typeface span is added only when the prefix style names a font that differs from the
        // base style's font.
        if (prefixTextStyle.getFontName() != null && !TextUtils.equals(userNameTextStyle.getFontName(), prefixTextStyle.getFontName())) {
            Typeface tf = ThemeManager.getInstance().getTypeface(this, prefixTextStyle.getFont(theme));
            spannable.setSpan(new CustomTypefaceSpan(tf), index, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        statusView.setText(spannable);
    }

    //////////////////////////
    //--- UI
    //////////////////////////

    @Override
    protected int getLayoutResId() {
        return Layouts.activity_edit_twitter;
    }

    @Override
    protected WidgetType getWidgetType() {
        return WidgetType.TWITTER;
    }

    @Override
    protected void initViews() {
        super.initViews();

        connectBlock = findViewById(Ids.connect_block);
        connectBlock.getConnect().setOnClickListener(clickListener);
        connectBlock.findViewById(Ids.button_logout).setOnClickListener(clickListener);

        statusView = findViewById(Ids.user_name);
    }

    /**
     * Login and logout write straight onto currentWidget, so there is nothing to copy here.
     */
    @Override
    protected void saveValue(Twitter widget) {
        //do nothing
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The login client needs this result to finish an authorization it started, so it is
        // passed on whenever the client exists.
        if (twitterAuth != null) {
            twitterAuth.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With Twitter disabled, twitterAuth stays null and startLogin falls through to the
        // not-available message.
        if (getZenbefenApplication().isTwitterEnabled()) {
            twitterAuth = new TwitterLoginClient();
        }
    }

    public void startLogin() {
        // The pending state is set before the null check; the else branch resets it to 0, so it
        // never stays stuck at 1.
        connectBlock.changeState(1, false);
        if (twitterAuth != null) {
            twitterAuth.authorize(this, new LoginCallback<UserSession>() {
                @Override
                public void onFailure(TwitterException ex) {
                    connectBlock.setState(0);
                }

                @Override
                public void onSuccess(LoginResult<UserSession> result) {
                    // The token and secret come from the session's auth token, and the user name
                    // from the session itself.
                    AuthToken session = result.data.getAuthToken();
                    connectBlock.setState(2);
                    TextView statusView = findViewById(Ids.user_name);
                    statusView.setVisibility(View.VISIBLE);

                    String name = result.data.getUserName();
                    showUserName(name);
                    // The widget is updated only if it has been loaded; the visible name is shown
                    // either way.
                    if (currentWidget != null) {
                        currentWidget.setToken(session.token);
                        currentWidget.setSecret(session.secret);
                        currentWidget.setUsername(name);
                    }
                }
            });
        } else {
            connectBlock.setState(0);
            showMessage(Strings.twitter_not_available);
        }
    }

    public void logout() {
        // Clears all three credentials together; fillFields later treats a null secret as logged
        // out.
        connectBlock.setState(0);
        if (currentWidget != null) {
            currentWidget.setSecret(null);
            currentWidget.setToken(null);
            currentWidget.setUsername(null);
        }
        findViewById(Ids.user_name).setVisibility(View.GONE);
    }

    @Override
    protected void fillFields(Twitter widget) {
        super.fillFields(widget);
        // A non-null secret alone counts as logged in; the stored user name is shown as it is.
        if (widget.getSecret() != null) {
            connectBlock.setState(2);
            statusView.setVisibility(View.VISIBLE);
            showUserName(widget.getUsername());
        } else {
            connectBlock.setState(0);
            statusView.setVisibility(View.GONE);
        }
    }

}
