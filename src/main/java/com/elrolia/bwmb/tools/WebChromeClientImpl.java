/*
 * Builds a progress bar lazily on the first progress report, adds it to the owning MyWebView, and
 * updates it on every later report. It writes its state back into the owner's progressBar and
 * progressVisible fields.
 */
package com.elrolia.bwmb.tools;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

/**
 * Shows the page's loading progress on top of a MyWebView, in its progress style and bar height,
 * until the page has loaded.
 */
public class WebChromeClientImpl extends WebChromeClient {

	private final MyWebView owner;

	public WebChromeClientImpl(MyWebView owner) {
		this.owner = owner;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		// The bar is created once per owner, and later reports reuse it.
		if (owner.progressBar == null) {
			boolean horizontal = owner.progressStyle == MyWebView.STYLE_HORIZONTAL;
			owner.progressBar = horizontal
					? new ProgressBar(owner.context, null, android.R.attr.progressBarStyleHorizontal)
					: new ProgressBar(owner.context);
			owner.progressBar.setMax(100);
			// A horizontal bar spans the full width at the owner's barHeight. A spinner wraps its
			// content and is centred instead.
			RelativeLayout.LayoutParams params = horizontal
					? new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, owner.barHeight)
					: new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
			if (!horizontal) {
				params.addRule(RelativeLayout.CENTER_IN_PARENT);
			}
			owner.addView(owner.progressBar, params);
		}
		owner.progressBar.setProgress(newProgress);
		// The bar hides at exactly 100. For example, 40 shows it, 100 hides it, and a new load
		// that reports below 100 shows it again.
		owner.progressVisible = newProgress < 100;
		owner.progressBar.setVisibility(owner.progressVisible ? View.VISIBLE : View.GONE);
	}
}
