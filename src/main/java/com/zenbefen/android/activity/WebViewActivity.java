/*
 * Opens a screen whose WebView loads the URL passed in the "url" extra and shows that URL as its
 * title.
 */
package com.zenbefen.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cc.zenbefen.appexport.Cutting.Edge.Power.R;

import com.zenbefen.android.model.widget.other.LinkButton;
import com.zenbefen.android.themes.AppTheme;

/**
 * Shows a web page inside the app: a link button's URL or a help page.
 */
public class WebViewActivity extends BaseActivity {

    /**
     * Passes the button's URL and the theme's name on to the string form of open.
     */
    public static void open(Context context, LinkButton linkButton, AppTheme appTheme) {
        open(context, linkButton.getUrl(), appTheme.getName());
    }

    public static void open(Context context, String url, String themeName) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("theme", themeName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_webview);
        String url = getIntent().getStringExtra("url");
        setTitle(url);
        WebView webView = findViewById(R.id.webview);
        // Without a WebViewClient, links tapped in the page would be handed to another app; with
        // one, they load in this WebView.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }
}
