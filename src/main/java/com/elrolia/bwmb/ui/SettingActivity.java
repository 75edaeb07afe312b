/*
 * Main warning-settings screen for one hotel. It loads the hotel's settings, opens sub-screens for
 * review, Weibo and zhuzhong settings, and toggles the ribao flag. onCreate reads the hotel id and
 * name, shows the name as the title and calls loadSettings. Each row tap starts another activity,
 * passing the hotel id under "VHotelId". The ribao check sends the flipped state to modifySetting
 * through the shared RequestHolder.task.
 */
package com.elrolia.bwmb.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrolia.bwmb.R;
import com.elrolia.bwmb.app.MyActivityManager;
import com.elrolia.bwmb.util.RequestHolder;
import com.elrolia.bwmb.util.SessionUtil;
import com.elrolia.bwmb.net.ApiTask;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class SettingActivity extends Activity implements View.OnClickListener{
	
	@ViewInject(R.id.iv_return)
	private ImageView backButton;
	@ViewInject(R.id.tv_setting_title)
	private TextView titleText;
	@ViewInject(R.id.ll_setting_body)
	LinearLayout bodyLayout;
	@ViewInject(R.id.ll_setting_review)
	private LinearLayout reviewLayout;
	@ViewInject(R.id.ll_setting_zhuzhong)
	LinearLayout zhuzhongLayout;
	@ViewInject(R.id.iv_setting_zhuzhong_line)
	ImageView zhuzhongLine;
	@ViewInject(R.id.ll_setting_weibo)
	private LinearLayout weiboLayout;
	@ViewInject(R.id.iv_setting_ribao_ischecked)
	ImageView ribaoCheck;
	/**
	 * Holds the current ribao setting, where "1" means on. This class never assigns it, and
	 * onClick calls equals on it, so it must be set before the check is tapped.
	 */
	String ribaoState;
	
	
	private String hotelId;
	Context context;
	
	
	
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		View view = View.inflate(this, R.layout.warning_setting_activity, null);
		setContentView(view);
		ViewUtils.inject(SettingActivity.this,view);
		MyActivityManager.getInstance().addActivity(this);
        
		backButton.setOnClickListener(this);
		ribaoCheck.setOnClickListener(this);
		reviewLayout.setOnClickListener(this);
		weiboLayout.setOnClickListener(this);
		zhuzhongLayout.setOnClickListener(this);
		context = this;
		String hotelName;
		// A missing intent or a failure while reading extras returns early, which leaves the title
		// blank and loads nothing.
		try{
			Intent intent = getIntent();
			if(intent==null){
				return;
			}
			hotelId = intent.getStringExtra("vHotelId");
			hotelName = intent.getStringExtra("HotelName");
		}catch(Exception e){e.printStackTrace(); return;}
		// The title and the load both depend on the hotel id. With a null id the screen keeps its
		// layout defaults.
		if(hotelId!=null){
			titleText.setText(hotelName);
			loadSettings();
		}
	}
	

	/**
	 * Sends only user id, token and hotel id, with no category, to "settting". This replaces any
	 * request held in RequestHolder.task.
	 */
	final void loadSettings(){
		ArrayList args = new ArrayList();
		
		args.add(SessionUtil.getUserId(context));
		args.add(SessionUtil.getToken(context));
		args.add(hotelId);
		
		RequestHolder.task = new ApiTask(context, "settting");
		RequestHolder.task.execute(args);
		RequestHolder.task.setCallback(new SettingLoadCallback(SettingActivity.this));
	}
	
	
	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.iv_return:
			// Unlike the picker screens, going back from here sets no result code.
			finish();
			break;
		case R.id.ll_setting_review:
			// This activity reads "vHotelId", but the child screens are given the id under
			// "VHotelId".
			Intent intent = new Intent(SettingActivity.this
					, ReviewWarningSetting.class);
			intent.putExtra("VHotelId", hotelId);
			startActivity(intent);
			break;
		case R.id.ll_setting_weibo:
			Intent weiboInent = new Intent(SettingActivity.this
					, WeiBoWarningSetting.class);
			weiboInent.putExtra("VHotelId", hotelId);
			startActivity(weiboInent);
			break;
		case R.id.ll_setting_zhuzhong:
			Intent intent1 = new Intent(SettingActivity.this
					, ZhuZhongSetting.class);
			intent1.putExtra("VHotelId", hotelId);
			startActivity(intent1);
			break;
		case R.id.iv_setting_ribao_ischecked:
			MobclickAgent.onEvent(context, "setting_receive_ribao");
			// toggle the daily report subscription
			String state = ribaoState.equals("1")?"0":"1";
			ArrayList args = new ArrayList();
			args.add(0,SessionUtil.getUserId(context));
			args.add(1,SessionUtil.getToken(context));
			args.add(2,hotelId);
			args.add(3,"Ribao");
			args.add(4,state);
			RequestHolder.task = new ApiTask(context, "modifySetting");
			RequestHolder.task.execute(args);
			// There is no break here, so control falls into default, which only breaks.
			RequestHolder.task.setCallback(new RibaoToggleCallback(SettingActivity.this));
		default:
			break;

		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(SettingActivity.this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(SettingActivity.this);
	}
}
