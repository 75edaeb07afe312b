/*
 * Loads every link in the same web view and returns true, so the link is not handed to another
 * app.
 */
package com.elrolia.bwmb.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the links of the reply page inside ReplyWebViewActivity's web view.
 */
public class ReplyWebViewClient extends WebViewClient {

	final ReplyWebViewActivity screen;

	public ReplyWebViewClient(ReplyWebViewActivity screen) {
		this.screen = screen;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
