/*
 * Opens a page in an in-app web view, with the address and title taken from the intent extras url
 * and title. onCreate sets the view up for zoom, JavaScript, no caching and fit-to-width layout,
 * picks a default zoom from the screen density, and hands page navigation to ReplyWebViewClient.
 * The back key steps back through the web view's history and closes the screen once no history
 * remains.
 */
package com.elrolia.bwmb.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrolia.bwmb.R;
import com.elrolia.bwmb.app.MyActivityManager;
import com.elrolia.bwmb.tools.Logger;
import com.elrolia.bwmb.tools.MyWebView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

public class ReplyWebViewActivity extends Activity{
	private String  url;
	
	@ViewInject(R.id.reply_webview)
	private MyWebView webView;
	
	@ViewInject(R.id.iv_return)
	private ImageView backButton;
	
	@ViewInject(R.id.tv_webview_title)
	private TextView titleView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		View view = View.inflate(this, R.layout.reply_webview_activity, null);
		setContentView(view);
		
		ViewUtils.inject(this, view);
		
		MyActivityManager.getInstance().addActivity(this);
		Intent intent = this.getIntent();
		// With no intent, the web view is left unconfigured and no page loads.
		if(intent == null){
			return;
		}else{
			url = intent.getStringExtra("url");
			titleView.setText(intent.getStringExtra("title"));
			
			backButton.setOnClickListener(new BackClickListener(this));
			webView.setBarHeight(8);
			webView.setClickable(true);
			webView.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			webView.setBuiltInZoomControls(true);
			webView.setSupportZoom(true);
			webView.setJavaScriptEnabled(true);
			// LOAD_NO_CACHE makes every load go to the network instead of the cache.
			webView.setCacheMode(WebSettings.LOAD_NO_CACHE);
			// A wide viewport with overview mode scales the page to fit the screen width.
			webView.setUseWideViewPort(true);
			webView.setLoadWithOverviewMode(true);
			
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			int densityDpi = dm.densityDpi;
			Logger.log("net","densityDpi = "+densityDpi);
			// High, extra-high and TV densities get FAR, medium gets MEDIUM and low gets CLOSE;
			// any other density, such as xxhigh, keeps the web view's default zoom.
			if (densityDpi == DisplayMetrics.DENSITY_HIGH)
			{
				webView.setDefaultZoom(WebSettings.ZoomDensity.FAR);
			} else if (densityDpi == DisplayMetrics.DENSITY_MEDIUM)
			{
				webView.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
			} else if (densityDpi == DisplayMetrics.DENSITY_LOW)
			{
				webView.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
			} else if(densityDpi == DisplayMetrics.DENSITY_XHIGH)
			{
				webView.setDefaultZoom(WebSettings.ZoomDensity.FAR);
			} else if(densityDpi == DisplayMetrics.DENSITY_TV){
				webView.setDefaultZoom(WebSettings.ZoomDensity.FAR);
			}
			
			webView.setWebViewClient(new ReplyWebViewClient(this));
			webView.loadUrl(url);
			
			Logger.log("net","webview_url"+url);
			
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if((keyCode == KeyEvent.KEYCODE_BACK))
		{
			// When there is page history, the key is consumed after going back; otherwise the
			// screen is finished and the key still reaches super.
			if(webView.canGoBack())
			{
				webView.goBack();
				return true;
			}
			else
			{
				finish();
			}
			
		}
		
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}


	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
