/*
 * Shows and edits one hotel's warning settings. onCreate wires five click targets and, when a
 * "VHotelId" extra is present, calls loadSetting, which sends a getWeiboSetting ApiTask handled by
 * WeiBoSettingCallback. bindSetting shows the receive flag, the source text and the keyword count
 * from setting. Tapping the check sends modifySetting with the flag flipped. The three areas open
 * sub-screens with request code 1, and any result code 1 reloads the settings.
 */
package com.elrolia.bwmb.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrolia.bwmb.R;
import com.elrolia.bwmb.app.MyActivityManager;
import com.elrolia.bwmb.models.WarningSettingInfo;
import com.elrolia.bwmb.net.ApiTask;
import com.elrolia.bwmb.util.RequestHolder;
import com.elrolia.bwmb.util.SessionUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class WeiBoWarningSetting extends Activity implements OnClickListener {
	

	/**
	 * 返回按钮
	 */
	@ViewInject(R.id.iv_return)
	private ImageView returnButton;
	
	/**
	 * 接受微公关提醒
	 */
	@ViewInject(R.id.iv_weibo_st_receive_check)
	private ImageView receiveCheck;
	
	
	/**
	 * 微公关选择来源文本
	 */
	@ViewInject(R.id.tv_weibo_st_source_txt)
	private TextView sourceText;
	
	
	/**
	 * 自定义微公关关键词文本
	 */
	@ViewInject(R.id.tv_weibo_st_custom_keywrods_area)
	private TextView keywordsText;
	
	/**
	 * 选择来源区域
	 */
	@ViewInject(R.id.ll_weibo_st_source_area)
	private LinearLayout sourceArea;
	
	/**
	 * 热词区域
	 */
	@ViewInject(R.id.ll_weibo_st_hot_area)
	private LinearLayout hotArea;
	
	/**
	 * 自定义制定关键词区域
	 */
	@ViewInject(R.id.ll_weibo_st_custom_keywrods_area)
	private LinearLayout keywordsArea;
	
	/**
	 * 布局区域
	 */
	@ViewInject(R.id.ll_weibo_set_area)
	LinearLayout setArea;
	
	Context context;
	
	private String hotelId;
	
	/**
	 * Not assigned in this class; bindSetting and the receive toggle read it.
	 */
	WarningSettingInfo setting;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View v = View.inflate(this, R.layout.weibo_warning_setting_activity, null);
		setContentView(v);
		ViewUtils.inject(this, v);
		MyActivityManager.getInstance().addActivity(this);
		context = this;
		
		//注册事件
		 returnButton.setOnClickListener(this);
		 receiveCheck.setOnClickListener(this);
		 sourceArea.setOnClickListener(this);
		 hotArea.setOnClickListener(this);
		 keywordsArea.setOnClickListener(this);
		 
		 Intent intent = getIntent();
		 if(intent != null){
			 hotelId = intent.getStringExtra("VHotelId"); 
			 if(hotelId!=null){
				 loadSetting();
			 }
		 }

	}
	
	final void loadSetting() {
		ArrayList parames = new ArrayList();

		String userId = SessionUtil.getUserId(context);
		String userToken = SessionUtil.getToken(context);
		parames.add(userId);
		parames.add(userToken);
		parames.add(hotelId);
		// Positional parameters: user id, token, hotel id, then the "weibosetlist" type.
		parames.add("weibosetlist");

		RequestHolder.task = new ApiTask(context, "getWeiboSetting");
		RequestHolder.task.execute(parames);
		
		RequestHolder.task.setCallback(new WeiBoSettingCallback(this));
	}
	
	

	protected void bindSetting() {
		
		
		// Only the exact string "1" shows the checked image; any other value shows it unchecked.
		if(setting.receiveFlag.equals("1")){
			receiveCheck.setImageResource(R.drawable.setting_warning_checked);
		}else{
			receiveCheck.setImageResource(R.drawable.setting_warning_uncheck);
		}
		
		sourceText.setText(setting.sourceText);
		
		// The count is put between fixed text, so a keywordCount of 3 gives "已设置3个".
		keywordsText.setText("已设置" + setting.keywordCount +"个");
		
	}

	

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_return:
			finish();
			break;
		 case R.id.iv_weibo_st_receive_check:
		    	MobclickAgent.onEvent(context, "receive_weibo_alarm_switch");
		    	String value = setting.receiveFlag;
		    	// Flips the flag: "1" sends "0", and any other value sends "1", passed as the
		    	// title argument.
		    	modifySetting("WbWarning", value.equals("1")? "0":"1" , hotelId);
		    	break;
		 case R.id.ll_weibo_st_source_area:
			 MobclickAgent.onEvent(context, "weibo_source_select");
			 // Each sub-screen gets the hotel id under its own extra key ("VHotelId", "mVhotelId",
			 // "VhoteId"), and each key has to match what that screen reads.
			 Intent sourceIntent = new Intent(this, SetWeiBoSourceActivity.class);
			 sourceIntent.putExtra("VHotelId", hotelId);
			 startActivityForResult(sourceIntent, 1);
			 break;
		 case R.id.ll_weibo_st_hot_area:
		    	MobclickAgent.onEvent(context, "hot_weibo_select");
		    	Intent hotWeiboIntent = new Intent(this, HotWeiBoWarningSetting.class);
		    	hotWeiboIntent.putExtra("mVhotelId", hotelId);
		    	startActivityForResult(hotWeiboIntent, 1);
		    	break;
		 case R.id.ll_weibo_st_custom_keywrods_area:
		    	MobclickAgent.onEvent(context, "weibo_keyword_select");
		    	Intent keywordsIntent = new Intent(this, SetCustomKeyWrods.class);
		    	keywordsIntent.putExtra("VhoteId", hotelId);
		    	keywordsIntent.putExtra("type", "WbKeywords");
		    	startActivityForResult(keywordsIntent, 1);
		    	break;
			default:
		}
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 1 triggers a reload; the request code is not checked.
		if(resultCode == 1){
			loadSetting();
		}
	}
	
	

	/**
	 * Positional parameters: user id, token, hotel id, setting type, new value. The hotelId
	 * parameter shadows the field.
	 */
	public void modifySetting(String settingType, String title, String hotelId) {
		ArrayList parames = new ArrayList();

		String userId = SessionUtil.getUserId(context);
		String userToken = SessionUtil.getToken(context);
		parames.add(userId);
		parames.add(userToken);
		parames.add(hotelId);
		parames.add(settingType);
		parames.add(title);
		RequestHolder.task = new ApiTask(context, "modifySetting");
		RequestHolder.task.execute(parames);
		RequestHolder.task.setCallback(new WeiBoWarningModifyCallback(this));
		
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
