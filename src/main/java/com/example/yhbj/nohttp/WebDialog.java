package com.example.yhbj.nohttp;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * Shows a page that was already downloaded (e.g. an HTML answer of the server) in a dialog.
 */
public class WebDialog extends Dialog {
    private final WebView webView;

    public WebDialog(Context context) {
        super(context);
        webView = new WebView(context);
        setContentView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * @param data     the page itself
     * @param mimeType a Content-Type; its parameters (e.g. "; charset=utf-8") are left out
     * @param encoding the charset of data
     */
    public void loadUrl(String data, String mimeType, String encoding) {
        // E.g. "text/html; charset=utf-8" gives "text/html"; a null type gives "text/html".
        String type = mimeType == null ? "text/html" : mimeType.split(";")[0].trim();
        // A null base URL makes relative links resolve against about:blank; the charset goes in
        // through encoding.
        webView.loadDataWithBaseURL(null, data, type, encoding, null);
    }
}
