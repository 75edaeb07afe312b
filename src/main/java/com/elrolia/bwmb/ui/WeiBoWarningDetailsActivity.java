/*
 * Shows the detail of one warning item. onCreate needs both the "VHotelId" extra and a serialized
 * WeiboWarningItem, and only then wires the clicks, creates the image loader and calls loadDetail,
 * which sends a get_weibo_detail ApiTask with a WeiBoDetailCallback. bindDetail copies the fields
 * of detail into the views. The forward and comment counts open ReplyWebViewActivity with URLs
 * taken from detail.
 */
package com.elrolia.bwmb.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elrolia.bwmb.R;
import com.elrolia.bwmb.app.MyActivityManager;
import com.elrolia.bwmb.models.WeiboWarningDetail;
import com.elrolia.bwmb.models.WeiboWarningItem;
import com.elrolia.bwmb.net.ApiTask;
import com.elrolia.bwmb.util.RequestHolder;
import com.elrolia.bwmb.util.SessionUtil;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class WeiBoWarningDetailsActivity extends Activity implements View.OnClickListener {
    /**
     * The activity itself, used as Context for the session, API and intent calls.
     */
    Context context;
	@ViewInject(R.id.iv_return)
	private ImageView backButton;
	
	@ViewInject(R.id.iv_icon)
	private ImageView iconView;
	
	@ViewInject(R.id.tv_screen_name)
	private TextView screenNameView;
	
	@ViewInject(R.id.tv_fans_num)
	private TextView fansNumView;
	
	@ViewInject(R.id.tv_weibo_body)
	private TextView bodyView;
	
	@ViewInject(R.id.tv_transpond_sum)
	private TextView transpondView;
	
	@ViewInject(R.id.tv_weibo_comment_sum)
	private TextView commentView;
	
	@ViewInject(R.id.tv_weibo_description)
    private TextView descriptionView;
	
	@ViewInject(R.id.iv_weibo_pic)
	private ImageView picView;
	
	@ViewInject(R.id.tv_time)
	private TextView timeView;
	
	@ViewInject(R.id.sc_body)
	ScrollView scrollView;
	
	private String hotelId;
	
	/**
	 * Item passed in the intent; only its weiboId is used, in loadDetail.
	 */
	private WeiboWarningItem warningItem;
	
	private BitmapUtils imageLoader;
	
	/**
	 * Not assigned in this class; bindDetail and the two link clicks read it.
	 */
	WeiboWarningDetail detail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View v = View.inflate(this, R.layout.weibo_warning_details, null);
		setContentView(v);
		
		ViewUtils.inject(this, v);
		
		this.context = this;
		
		MyActivityManager.getInstance().addActivity(this);
		
		Intent intent = getIntent();
		if(intent!=null){
			String id = intent.getStringExtra("VHotelId");
			warningItem = (WeiboWarningItem)intent.getSerializableExtra("WeiboWarningItem");
			
			// Both extras are required; otherwise no listener is set, not even on the back button,
			// and no request is sent.
			if(warningItem!=null && id!=null){
				hotelId = id;
				backButton.setOnClickListener(this);
				transpondView.setOnClickListener(this);
				commentView.setOnClickListener(this);
				imageLoader = new BitmapUtils(context);
				loadDetail();
				
			}
			
		}
				
	}
	
	/**
	 * Positional parameters: "weibo", weibo id, user id, token, hotel id. The type comes first
	 * here, unlike the list request.
	 */
	private void loadDetail(){
		ArrayList parames = new ArrayList();
		String weiboId = warningItem.weiboId;
		String userId = SessionUtil.getUserId(context);
		String userToken = SessionUtil.getToken(context);
		parames.add("weibo");
		parames.add(weiboId);
		parames.add(userId);
		parames.add(userToken);
		parames.add(hotelId);
		// Uses the two-argument ApiTask, unlike the list screen, which passes "not_progress".
		RequestHolder.task = new ApiTask(context, "get_weibo_detail");
		RequestHolder.task.execute(parames);
		RequestHolder.task.setCallback(new WeiBoDetailCallback(this));
	}
	
	final void bindDetail() {
		
		// imageLoader exists only if the guarded branch in onCreate ran.
		imageLoader.display(iconView, detail.iconUrl);
			
		screenNameView.setText(detail.screenName);
		
		// Count labels are text followed by the raw value: a fansNum of 120 is shown after the
		// fans label as "120".
		fansNumView.setText("粉丝数: " +detail.fansNum);
		
		timeView.setText(detail.time);
		
		descriptionView.setText(detail.description);
		
		bodyView.setText(detail.body);
		
		imageLoader.display(picView, detail.picUrl);
		
		transpondView.setText("转发 " +detail.transpondSum);
		
		commentView.setText("评论" + detail.commentSum);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_return:
			finish();
			break;
		case R.id.tv_transpond_sum:
			// Both count labels open the same web activity and differ only in the url and title
			// extras.
			Intent transpondIntent = new Intent(context, ReplyWebViewActivity.class);
			transpondIntent.putExtra("url", detail.transpondUrl);
			transpondIntent.putExtra("title", "微博转发");
			startActivity(transpondIntent);
			break;
		case R.id.tv_weibo_comment_sum:
			Intent commentIntent = new Intent(context, ReplyWebViewActivity.class);
			commentIntent.putExtra("url", detail.commentUrl);
			commentIntent.putExtra("title", "微博回复");
			startActivity(commentIntent);
			break;
			default:
		
		}
		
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
