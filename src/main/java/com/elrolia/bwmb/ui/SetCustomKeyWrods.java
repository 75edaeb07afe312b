/*
 * Edits one free-text keyword setting for a hotel, chosen by the "type" extra. onCreate picks the
 * title from that type and calls loadSettingInfo, whose "getSettingInfo" request for the hotel and
 * type goes to a KeywordLoadCallback. The check icon switches enabled and hides the input while it
 * is off. Done saves the trimmed text through a "modifySetting" request, but only while enabled is
 * true. Return and back both finish with result code 1, which makes ReviewWarningSetting reload.
 */
package com.elrolia.bwmb.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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

public class SetCustomKeyWrods extends Activity implements View.OnClickListener{
	@ViewInject(R.id.iv_return)private ImageView returnIcon;
	@ViewInject(R.id.et_custom_keywrods_body)EditText keywordInput;
	@ViewInject(R.id.tv_done)private TextView doneText;
	@ViewInject(R.id.iv_custom_keywrods_check)private ImageView checkIcon;
	@ViewInject(R.id.tv_custom_keywrods_title)private TextView titleText;
	Context context;
	private String hotelId;
	private boolean enabled = true;
	private String keywordType="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = View.inflate(this, R.layout.set_custom_keywrods, null);
		setContentView(view);
		ViewUtils.inject(this, view);
		MyActivityManager.getInstance().addActivity(this);
		context = this;
		returnIcon.setOnClickListener(this);
		doneText.setOnClickListener(this);
		checkIcon.setOnClickListener(this);
		Intent i  = getIntent();
		if(i!=null){
			hotelId = i.getStringExtra("VhoteId");
			if(hotelId!=null){
				// When "VhoteId" is present, "type" must be present too, since equals is called on
				// it. "WbKeywords" picks one title, and every other type, such as
				// "ReviewKeywords", picks the custom-keyword title.
				keywordType = i.getStringExtra("type");
				if(keywordType.equals("WbKeywords"))titleText.setText("设置热门微博");
				else titleText.setText("自定义关键词");
				loadSettingInfo();
			}
		}
	}
	private void loadSettingInfo(){
		ArrayList<String> parameterList = new ArrayList<String>();
		String token = SessionUtil.getToken(context);
		String userId = SessionUtil.getUserId(context);
		String request = "getSettingInfo";
		parameterList.add(token);
		parameterList.add(userId);
		parameterList.add(hotelId);
		parameterList.add(keywordType);
		RequestHolder.task = new ApiTask(context, request);
		RequestHolder.task.execute(parameterList);
		RequestHolder.task.setCallback(new KeywordLoadCallback(this));
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_return: 
			setResult(1);
			finish();
			break;
		case R.id.tv_done: 
			if(enabled){
				String content = keywordInput.getText().toString().trim();
				// An empty input still sends an empty string as the value.
				saveSetting(keywordType, content, hotelId);
			}
			break;
		// Turning it off only hides the input and blocks done. No request is sent, so the stored
		// setting keeps its last value.
		case R.id.iv_custom_keywrods_check: 
			if(enabled){ 
				enabled=false;
				keywordInput.setVisibility(View.GONE);
				checkIcon.setImageResource(R.drawable.setting_warning_uncheck); 
			}
			else{ 
				enabled=true;
				keywordInput.setVisibility(View.VISIBLE);
				checkIcon.setImageResource(R.drawable.setting_warning_checked); 
			}
			break;
			
		}
	}
	@Override
	public void onBackPressed() {
		setResult(1);
		finish();
	}
	/**
	 * The hotelId parameter shadows the field; onClick passes the field. Parameters go in the
	 * order token, user id, hotel id, setting type, value.
	 */
	public void saveSetting(String keywordType, String keyword, String hotelId){
		ArrayList<String> parameterList = new ArrayList<String>();
		String token = SessionUtil.getToken(context);
		String userId = SessionUtil.getUserId(context);
		String request = "modifySetting";
		parameterList.add(token);
		parameterList.add(userId);
		parameterList.add(hotelId);
		parameterList.add(keywordType);
		parameterList.add(keyword);
		RequestHolder.task = new ApiTask(context, request);
		RequestHolder.task.execute(parameterList);
		RequestHolder.task.setCallback(new ModifyKeywordCallback(this));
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
