/*
 * Recognises scanned app or web referral links and extracts a token and an email from their query.
 * It returns true only for a matching link that has both parameters, which stops further listener
 * dispatch in BaseScanFragment.
 */
package app.qrscan;

import android.content.Context;
import android.net.Uri;

import app.StringIds;

import java.util.Locale;

public abstract class TokenLinkHandler implements QrResultListener {

    private final String appLinkPrefix, webLinkPrefix;

    protected TokenLinkHandler(Context ctx, String host) {
        String scheme = ctx.getString(StringIds.schemeRefLinkApp);
        String webRefLink = ctx.getString(StringIds.webRefLink);
        String internalRefLink = ctx.getString(StringIds.internalRefLink);

        this.appLinkPrefix = String.format(Locale.ENGLISH, "%s://%s", scheme, internalRefLink);
        this.webLinkPrefix = String.format(Locale.ENGLISH, "http://%s%s", host, webRefLink);
    }

    protected abstract void onTokenReceived(String token, String email);

    @Override
    public final boolean onCodeScanned(String message) {
        // A plain, case-sensitive prefix match. Anything else is declined with false so that later
        // listeners can try it.
        if (message.startsWith(appLinkPrefix) || message.startsWith(webLinkPrefix)) {
            Uri uri = Uri.parse(message);
            return handleLinkUri(uri);
        }
        return false;
    }

    private boolean handleLinkUri(Uri refLinkUri) {
        String token = refLinkUri.getQueryParameter("token");
        String email = refLinkUri.getQueryParameter("email");
        // Both parameters are required, and a link missing either one is declined.
        if (token != null && email != null) {
            onTokenReceived(token, email);
            return true;
        }
        return false;
    }
}
