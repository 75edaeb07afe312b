/*
 * Wraps a WebView that fills a RelativeLayout and forwards settings, navigation and loading calls
 * to it, so callers configure the page through this container instead of the inner view. Every
 * constructor stores the context and then builds the inner view, which is given a chrome client
 * constructed with this container. Progress height and style are only kept in fields here, and
 * setting them changes no view directly.
 */
package com.elrolia.bwmb.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

public class MyWebView extends RelativeLayout {
	
	public static int STYLE_HORIZONTAL = 1;
	public static int STYLE_CIRCLE = 2;

	/**
	 * Created in initWebView during construction, and each forwarding method below dereferences
	 * it.
	 */
	private WebView webView = null;
	
	ProgressBar progressBar = null;
	
	RelativeLayout progressContainer = null;
	
	//进度显示的高度
	int barHeight = 8;
	
	//进度显示状态
	boolean progressVisible = false;
	
	// 进度显示风格
	int progressStyle = STYLE_CIRCLE;
	
	Context context;
	
    public MyWebView(Context context) {
        super(context);
        // The context must be stored before initWebView runs, because the inner view is built from
        // this field and not from the parameter.
        this.context = context;
        initWebView();
    }
	
	public MyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initWebView();
	}
	
	public MyWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initWebView();
	}
	

	private void initWebView() {

		webView = new WebView(context);
		
		// Both dimensions match the parent, so the web page covers the whole container.
		this.addView(webView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		
		webView.setWebChromeClient(new WebChromeClientImpl(this));
	 
	}
	
	// 设置进度条高度
	public void setBarHeight(int barHeight) {
		this.barHeight = barHeight;
	}
	
	// 进度样式
	public void setProgressStyle(int progressStyle) {
		this.progressStyle = progressStyle;
	}
	
	@Override
	public void setClickable(boolean clickable) {
		this.webView.setClickable(clickable);
	}
	
	public void setUseWideViewPort(boolean is) {
		this.webView.getSettings().setUseWideViewPort(is);
	}
	
	public void setSupportZoom(boolean is) {
		this.webView.getSettings().setSupportZoom(is);
	}
	
	public void setBuiltInZoomControls(boolean is) {
		this.webView.getSettings().setBuiltInZoomControls(is);
	}
	
	public void setJavaScriptEnabled(boolean is) {
		this.webView.getSettings().setJavaScriptEnabled(is);
	}
	
	public void setInitialScale(int scale) {
		this.webView.setInitialScale(scale);
	}
	
	public void setCacheMode(int mode) {
		this.webView.getSettings().setCacheMode(mode);
	}
	
	public void setWebViewClient(WebViewClient client) {
		this.webView.setWebViewClient(client);
	}
	
	public void loadUrl(String url) {
		this.webView.loadUrl(url);
	}
	
	public boolean canGoBack() {
		return this.webView.canGoBack();
	}
	
	public void goBack() {
		this.webView.goBack();
	}
	
	public void setLoadWithOverviewMode(boolean is) {
		this.webView.getSettings().setLoadWithOverviewMode(is);
	}
	
	public void setLayoutAlgorithm(WebSettings.LayoutAlgorithm algorithm) {
		this.webView.getSettings().setLayoutAlgorithm(algorithm);
	}
	
	public void setDisplayZoomControls(boolean isDisplay) {
		this.webView.getSettings().setDisplayZoomControls(isDisplay);
	}
	
	public void setJavaScriptCanOpenWindowsAutomatically(boolean is) {
		this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(is);
	}
	
	public void setDefaultZoom(WebSettings.ZoomDensity zoom) {
		this.webView.getSettings().setDefaultZoom(zoom);
	}
	
	/**
	 * This is not done at construction, so a touch listener reaches the inner view only if a
	 * caller invokes this method.
	 */
	public void bindTouchListener() {
		this.webView.setOnTouchListener(new TouchListenerImpl(this));
	}

}
