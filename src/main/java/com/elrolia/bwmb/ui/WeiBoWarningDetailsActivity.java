package com.elrolia.bwmb.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.a.a.c_2;
import com.a.a.e.a.d;
import com.elrolia.bwmb.R;
import com.elrolia.bwmb.app.MyActivityManager;
import com.elrolia.bwmb.models.WeiboWarningDetail;
import com.elrolia.bwmb.models.WeiboWarningItem;
import com.elrolia.bwmb.net.ApiTask;
import com.elrolia.bwmb.util.RequestHolder;
import com.elrolia.bwmb.util.SessionUtil;

import java.util.ArrayList;

/**
 * Shows one weibo warning in detail. The item comes in the intent, and the rest is fetched from
 * the server.
 */
public class WeiBoWarningDetailsActivity extends Activity implements View.OnClickListener {
    Context context;
	@d(a= R.id.iv_return)
	private ImageView backButton;
	
	@d(a= R.id.iv_icon)
	private ImageView iconView;
	
	@d(a= R.id.tv_screen_name)
	private TextView screenNameView;
	
	@d(a= R.id.tv_fans_num)
	private TextView fansNumView;
	
	@d(a = R.id.tv_weibo_body)
	private TextView bodyView;
	
	@d(a = R.id.tv_transpond_sum)
	private TextView transpondView;
	
	@d(a = R.id.tv_weibo_comment_sum)
	private TextView commentView;
	
	@d(a = R.id.tv_weibo_description)
    private TextView descriptionView;
	
	@d(a = R.id.iv_weibo_pic)
	private ImageView picView;
	
	@d(a = R.id.tv_time)
	private TextView timeView;
	
	@d(a = R.id.sc_body)
	ScrollView scrollView;
	
	private String hotelId;
	
	private WeiboWarningItem warningItem;
	
	private com.a.a.a_2 imageLoader;
	
	WeiboWarningDetail detail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View v = View.inflate(this, R.layout.weibo_warning_details, null);
		setContentView(v);
		
		c_2.a(this, v);
		
		this.context = this;
		
		MyActivityManager.getInstance().addActivity(this);
		
		Intent intent = getIntent();
		if(intent!=null){
			String id = intent.getStringExtra("VHotelId");
			warningItem = (WeiboWarningItem)intent.getSerializableExtra("WeiboWarningItem");
			
			// Both extras are required. Without them no listener is set and no request is sent, so
			// the screen stays empty.
			if(warningItem!=null && id!=null){
				hotelId = id;
				backButton.setOnClickListener(this);
				transpondView.setOnClickListener(this);
				commentView.setOnClickListener(this);
				imageLoader = new com.a.a.a_2(context);
				loadDetail();
				
			}
			
		}
				
	}
	
	private void loadDetail(){
		// Parameters are positional: "weibo", weibo id, user id, token, hotel id.
		ArrayList parames = new ArrayList();
		String weiboId = warningItem.weiboId;
		String userId = SessionUtil.getUserId(context);
		String userToken = SessionUtil.getToken(context);
		parames.add("weibo");
		parames.add(weiboId);
		parames.add(userId);
		parames.add(userToken);
		parames.add(hotelId);
		RequestHolder.task = new ApiTask(context, "get_weibo_detail");
		RequestHolder.task.execute(parames);
		RequestHolder.task.setCallback(new DetailRequestCallback(this));
	}
	
	/**
	 * Must run only after detail is assigned, because every line below reads it.
	 */
	final void bindDetail() {
		
		imageLoader.a(iconView, detail.iconUrl);
			
		screenNameView.setText(detail.screenName);
		
		// Counts are appended to fixed labels, e.g. fansNum 120 gives "粉丝数: 120".
		fansNumView.setText("粉丝数: " +detail.fansNum);
		
		timeView.setText(detail.time);
		
		descriptionView.setText(detail.description);
		
		bodyView.setText(detail.body);
		
		imageLoader.a(picView, detail.picUrl);
		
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
			// The reposts and comments links open in a web view, using the URL from detail and a
			// fixed title.
			Intent s = new Intent(context, ReplyWebViewActivity.class);
			s.putExtra("url", detail.transpondUrl);
			s.putExtra("title", "微博转发");
			startActivity(s);
			break;
		case R.id.tv_weibo_comment_sum:
			Intent i = new Intent(context, ReplyWebViewActivity.class);
			i.putExtra("url", detail.commentUrl);
			i.putExtra("title", "微博回复");
			startActivity(i);
			break;
			default:
		
		}
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		com.b.a.b.b(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		com.b.a.b.a(this);
	}
	
	

}
