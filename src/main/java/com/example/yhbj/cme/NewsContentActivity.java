/*
 * Shows a news page in a WebView for the URL passed in the launching Intent's "url" extra.
 * onCreate finds the views and hands that URL to LoadingWebView, which enables JavaScript, starts
 * the load and installs the page client, the progress client and the download listener. weburl
 * keeps the first URL so the left title button can tell the starting page from later ones. The
 * hardware back key uses only the WebView history. Analytics page start and end calls bracket each
 * resume and pause.
 */
package com.example.yhbj.cme;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.example.yhbj.nohttp.BaseActivity;
import com.example.yhbj.util.PerferencesUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 新闻内容页面
 * 
 */
public class NewsContentActivity extends BaseActivity {

	private WebView wview;
	private PerferencesUtil perferencesUtil;
	private ProgressBar webview_pb;
	/**
	 * URL this screen was opened with, compared with the WebView's current URL in clickLeftButton.
	 */
	private String weburl;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		wview = (WebView) findViewById(R.id.mwebview);
		webview_pb = (ProgressBar) findViewById(R.id.webview_pb);
		webview_pb.setMax(100);
		String url = getIntent().getExtras().getString("url");
		weburl = url;
		setTitle("资讯");
		perferencesUtil = PerferencesUtil.getinstance(this);
		LoadingWebView(url);

	}

	private void LoadingWebView(String URL) {

		wview.getSettings().setJavaScriptEnabled(true);
		wview.requestFocus();

		MWebViewClient myclient = new MWebViewClient();
		MyChromeClient mychrome = new MyChromeClient();
		// Calling the client method directly is what starts the first load: it runs
		// view.loadUrl(URL) before the client is even installed on the WebView.
		myclient.shouldOverrideUrlLoading(wview, URL);
		wview.setWebViewClient(myclient);
		wview.setWebChromeClient(mychrome);
		wview.setDownloadListener(new MyWebViewDownLoadListener());
	}

	/**
	 * Keeps every followed link inside this WebView by loading it here and returning true; the
	 * other overrides only defer to the base class.
	 */
	class MWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

	}

	class MyChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// Progress runs 0 to 100, matching setMax(100); at 100 the bar is hidden, and nothing
			// here shows it again for later pages.
			webview_pb.setProgress(newProgress);
			if (newProgress == 100) {
				webview_pb.setVisibility(View.GONE);
			}
			super.onProgressChanged(view, newProgress);
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			// A title containing either not-found phrase hides the whole WebView; any other title
			// makes it visible again.
			if (title.contains("找不到网页") || title.contains("找不到文件或目录")) {
				wview.setVisibility(View.GONE);
			} else {
				wview.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override

	public void clickLeftButton() {

		try {

			// On the first page (weburl) the button finishes; on a later one it goes back.
			if (wview != null && !TextUtils.isEmpty(weburl)) {

				// getUrl() can differ from weburl after redirects or link clicks, and then the
				// history decides between goBack and finish.
				if (!weburl.equals(wview.getUrl())) {

					if (wview.canGoBack()) {

						wview.goBack();
					} else {
						finish();
					}

				} else {
					finish();
				}

			} else {
				finish();
			}

		} catch (Exception e) {

			finish();
		}
	}

	@Override
	public View getContentView() {
		return View.inflate(this, R.layout.home_webview, null);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN
				&& KeyEvent.KEYCODE_BACK == keyCode) {
			if (wview.canGoBack()) {
				wview.goBack();
			} else {
				finish();
			}
			// Returning true consumes the back press, so the default handling does not also close
			// the activity after goBack.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * 自定义的DownloadListener，下载链接为http且属于本站时，交给外部应用打开
	 */
	private class MyWebViewDownLoadListener implements DownloadListener {
		@Override
		public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
				long contentLength) {
			// Only http or https links whose URL contains the site string checked here go to
			// another app through ACTION_VIEW; other downloads are ignored.
			if (url != null && url.startsWith("http")) {
				if (!url.contains("examplesite")) {

				} else {
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page start and end calls are paired across onResume and onPause, so each visit is timed
		// under the same page name.
		MobclickAgent.onPageStart("资讯内容页");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("资讯内容页");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
