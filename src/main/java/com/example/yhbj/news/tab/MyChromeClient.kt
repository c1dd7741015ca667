/*
 * Drives a progress bar and the web view's visibility from WebView chrome callbacks: load progress
 * fills the bar, and the received page title decides whether the page is shown.
 */
package com.example.yhbj.news.tab

import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ProgressBar

class MyChromeClient(mWebView: WebView, pbWebView: ProgressBar) : WebChromeClient() {
    private val mWebView: WebView
    private val pbWebView: ProgressBar

    init {
        this.mWebView = mWebView
        this.pbWebView = pbWebView
    }

    override fun onProgressChanged(view: WebView, newProgress: Int) {
        pbWebView.setProgress(newProgress)
        // The bar is hidden only at exactly 100, and nothing in this class shows it again when a
        // later page starts loading.
        if (newProgress == 100) {
            pbWebView.setVisibility(View.GONE)
        }
        super.onProgressChanged(view, newProgress)
    }

    override fun onReceivedTitle(view: WebView, title: String) {
        super.onReceivedTitle(view, title)
        //监听到找不到网页或者找不到目录，就设置Gone
        if (title.contains("找不到网页") || title.contains("找不到文件或目录")) {
            mWebView.setVisibility(View.GONE)
        } else {
            mWebView.setVisibility(View.VISIBLE)
        }
    }
}
