/*
 * Hides part of a loaded page by running a JavaScript snippet. The snippet sets display none on
 * the first element carrying a fixed class name, and it runs after every page finish and every
 * resource load.
 */
package com.fenmeria.app.digibook;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class GooglePdfViewerWebClient extends WebViewClient {
    @Override
    public void onPageFinished(WebView view, String url) {
        hideShareButton(view);
    }

    /**
     * Running on each resource load as well as on page finish hides the element even when it is
     * added after the page first finishes.
     */
    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
        hideShareButton(view);
    }

    private void hideShareButton(WebView webView) {
        String javascript = "javascript:(function(){document.getElementsByClassName('ndfHFb-c4YZDc-Wrql6b')[0].style.display='none'; })();";
        webView.loadUrl(javascript);
    }
}
