/*
 * Shows and edits the review alert settings of one hotel. onCreate injects the views and wires
 * every clickable view to onClick. When the intent carries "VHotelId", it calls loadSetting, which
 * sends a "getReviewSetting" request through an ApiTask stored in RequestHolder.task.
 * refreshSettingViews draws the fields of setting onto the check icons and count labels, so
 * setting must be filled before it runs. The three toggle icons send a "modifySetting" request
 * with the flipped value, and the four area rows open sub-screens with request code 1; a result
 * code of 1 from any of them reloads the setting.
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
import com.elrolia.bwmb.models.ReviewSetting;
import com.elrolia.bwmb.net.ApiTask;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class ReviewWarningSetting extends Activity implements View.OnClickListener{
	@ViewInject(R.id.iv_return)private ImageView returnIcon;
	@ViewInject(R.id.iv_review_st_review_check)private ImageView reviewCheckIcon;
	@ViewInject(R.id.ll_reivew_st_reivew_hotel_area)private LinearLayout hotelAreaLayout;
	@ViewInject(R.id.tv_review_st_review_hotel_num)private TextView hotelNumText;
	@ViewInject(R.id.ll_reivew_st_reivew_source_area)private LinearLayout sourceAreaLayout;
	@ViewInject(R.id.tv_review_st_review_source_num)private TextView sourceNumText;
	@ViewInject(R.id.iv_review_st_bad_review_check)private ImageView badReviewCheckIcon;
	@ViewInject(R.id.iv_review_st_low_reivew_check)private ImageView lowReviewCheckIcon;
	@ViewInject(R.id.ll_reivew_st_repuprop_area)private LinearLayout repropAreaLayout;
	@ViewInject(R.id.tv_review_st_repuprop)private TextView repropText;
	@ViewInject(R.id.ll_reivew_st_custom_keyword_area)private LinearLayout keywordAreaLayout;
	@ViewInject(R.id.tv_review_st_custom_keywod)private TextView keywordText;
	@ViewInject(R.id.ll_review_st_body) LinearLayout bodyLayout;
	Context context;
	private String hotelId;
	/**
	 * It is never assigned in this class, so it stays null until other code sets it. Both
	 * refreshSettingViews and the toggle branches of onClick read it.
	 */
	ReviewSetting setting;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = View.inflate(this, R.layout.review_warning_setting, null);
		setContentView(view);
		ViewUtils.inject(this, view);
		MyActivityManager.getInstance().addActivity(this);
		context = this;
		bindClickListeners();
		Intent i = getIntent();
		if(i!=null){
			// The id is read under "VHotelId"; without it no request is sent and setting stays
			// null.
			hotelId = i.getStringExtra("VHotelId");
			if (hotelId != null)
				loadSetting();
		}
	}
	/**
	 * The parameter list is positional: token, user id, hotel id, then the name of the setting
	 * list to fetch. Each call replaces the task held in the static RequestHolder.task, and a
	 * ReviewSettingCallback built with this activity is attached to it.
	 */
	final void loadSetting(){
		ArrayList<String> parameterList = new ArrayList<String>();
		String token = SessionUtil.getToken(context);
		String userId = SessionUtil.getUserId(context);
		String request = "getReviewSetting";
		parameterList.add(token);
		parameterList.add(userId);
		parameterList.add(hotelId);
		parameterList.add("reviewsetlist");
		RequestHolder.task = new ApiTask(context, request);
		RequestHolder.task.execute(parameterList);
		RequestHolder.task.setCallback(new ReviewSettingCallback(this));
	}
	/**
	 * receiveReview is compared as the string "1", while badReview and lowReview are compared by
	 * intValue; any other value, such as "0" or 2, shows the unchecked icon. The labels wrap each
	 * count in fixed text, and the hotel count uses a different unit word than the other three, so
	 * a hotelCount of 3 gives "已设置3家".
	 */
	protected void refreshSettingViews(){
		if(setting.receiveReview.equals("1"))
			reviewCheckIcon.setImageResource(R.drawable.setting_warning_checked);
		else
			reviewCheckIcon.setImageResource(R.drawable.setting_warning_uncheck);
		if(setting.badReview.intValue() ==1)
			badReviewCheckIcon.setImageResource(R.drawable.setting_warning_checked);
		else
			badReviewCheckIcon.setImageResource(R.drawable.setting_warning_uncheck);
		if(setting.lowReview.intValue() ==1) 
			lowReviewCheckIcon.setImageResource(R.drawable.setting_warning_checked);
		else
			lowReviewCheckIcon.setImageResource(R.drawable.setting_warning_uncheck);
		hotelNumText.setText("已设置"+setting.hotelCount+"家");
		sourceNumText.setText("已设置"+setting.sourceCount+"个");
		repropText.setText("已设置"+setting.repropCount+"个");
		keywordText.setText("已设置"+setting.keywordCount+"个");
	}
	private void bindClickListeners() {
		returnIcon.setOnClickListener(this);
		reviewCheckIcon.setOnClickListener(this);
		badReviewCheckIcon.setOnClickListener(this);
		lowReviewCheckIcon.setOnClickListener(this);
		hotelAreaLayout.setOnClickListener(this);
		sourceAreaLayout.setOnClickListener(this);
		repropAreaLayout.setOnClickListener(this);
		keywordAreaLayout.setOnClickListener(this);
		
	}

	/**
	 * Toggles only send the flipped value and do not redraw the icons here: if receiveReview is
	 * "1" the request carries "0", and any other value sends "1". Rows pass the hotel id under
	 * "VhoteId", the key the sub-screens read, and all of them use request code 1.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_return: finish();
			break;
		case R.id.iv_review_st_review_check: 
			MobclickAgent.onEvent(context,"review_set_receive_review");
			saveSetting("ReviewWarning", setting.receiveReview.equals("1")?"0":"1");
			break;
		case R.id.ll_reivew_st_reivew_hotel_area: 
			MobclickAgent.onEvent(context,"review_hotel_alarm_select");
			Intent i = new Intent(context,SetWarningHotelActivity.class);
			i.putExtra("VhoteId", hotelId);
			startActivityForResult(i, 1);
			break;
		case R.id.ll_reivew_st_reivew_source_area: 
			MobclickAgent.onEvent(context,"review_source_select");
			Intent sourceIntent = new Intent(context,SetWarningSourceActivity.class);
			sourceIntent.putExtra("VhoteId", hotelId);
			startActivityForResult(sourceIntent, 1);
			break;
		case R.id.iv_review_st_bad_review_check: 
			MobclickAgent.onEvent(context,"review_set_receive_bad_review");
			saveSetting("NegReviewWarning", setting.badReview.intValue() ==1?"0":"1");
			break;
		case R.id.iv_review_st_low_reivew_check: 
			MobclickAgent.onEvent(context,"review_set_low_rating");
			saveSetting("LowScoreWarning", setting.lowReview.intValue() ==1?"0":"1");
			break;
		case R.id.ll_reivew_st_repuprop_area: 
			MobclickAgent.onEvent(context,"fiterby_dimensions_select");
			Intent dimensionIntent = new Intent(context,setWarningDimensionality.class);
			dimensionIntent.putExtra("VhoteId", hotelId);
			startActivityForResult(dimensionIntent, 1);
			break;
		case R.id.ll_reivew_st_custom_keyword_area: 
			MobclickAgent.onEvent(context,"custom_keyword_select");
			Intent keywordsIntent = new Intent(context,SetCustomKeyWrods.class);
			keywordsIntent.putExtra("VhoteId", hotelId);
			keywordsIntent.putExtra("type", "ReviewKeywords");
			startActivityForResult(keywordsIntent, 1);
			break;
		}
		
	}
	private void saveSetting(String keywordType, String keyword){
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
		RequestHolder.task.setCallback(new ReviewWarningModifyCallback(this));
	}
	/**
	 * requestCode is not checked, so any child that finishes with result code 1 triggers a fresh
	 * load. The keyword and hotel screens set 1 on both return and back.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==1) {
			loadSetting();
		}
	}

	/**
	 * MobclickAgent onResume and onPause are paired so the analytics library sees when this screen
	 * is shown and hidden.
	 */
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
