/*
 * Opens the URL passed to start() in a WebView under a toolbar with an up arrow. onCreate binds
 * the views through Butter Knife after the layout is set. It then enables JavaScript and hands
 * page loading to GooglePdfViewerWebClient.
 */
package com.fenmeria.app.digibook;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fenmeria.app.R;
import com.fenmeria.app.base.BaseActivity;

/**
 * Shows one page, such as the digital book or the brochures, in a WebView.
 */
public class WebViewActivity extends BaseActivity {

    private static final String EXTRA_URL = "EXTRA_URL";

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.webView)
    WebView webView;

    public static void start(Context context, String url) {
        Intent starter = new Intent(context, WebViewActivity.class);
        starter.putExtra(EXTRA_URL, url);
        context.startActivity(starter);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_view_activity);
        // Must follow setContentView, since binding looks the views up in the layout just set.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // LOAD_DEFAULT uses a cached page while its HTTP headers say it is valid, and the network
        // otherwise.
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.setWebViewClient(new GooglePdfViewerWebClient());
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    protected boolean isUpEnabled() {
        return true;
    }
}
