/*
 * Shows a hotel's warning settings summary and lets the user switch warning reception on or off,
 * or open two sub-screens. onCreate reads the hotel id from the "VHotelId" extra and, when
 * present, calls loadSetting. That sends a "getZhuZhongSetting" request through the shared
 * RequestHolder.task, with a ZhuZhongSettingCallback bound to this activity. refreshView paints
 * zhuzhongSetting's open flag and two counts. Both sub-screens are started for a result, and a
 * result code of 1 reloads the settings.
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
import com.elrolia.bwmb.net.ApiTask;
import com.elrolia.bwmb.app.MyActivityManager;
import com.elrolia.bwmb.models.ZhuZhongSettingData;
import com.elrolia.bwmb.util.RequestHolder;
import com.elrolia.bwmb.util.SessionUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 住中预警设置
 *
 */
public class ZhuZhongSetting extends Activity implements OnClickListener{
	
	@ViewInject(R.id.iv_return)
	private ImageView returnIcon;
	
	@ViewInject(R.id.ll_zhuzhong_set_body)
	LinearLayout bodyLayout;
	
	@ViewInject(R.id.iv_zhuzhong_st_receive_check)
	private ImageView receiveCheck;
	
	@ViewInject(R.id.tv_zhuzhong_st_responsibility_txt)
	private TextView responsibilityText;
	
	@ViewInject(R.id.tv_zhuzhong_st_time_txt)
	private TextView timeText;
	
	@ViewInject(R.id.ll_zhuzhong_st_responsibility_area)
	private LinearLayout responsibilityArea;
	
	@ViewInject(R.id.ll_zhuzhong_st_time_area)
	private LinearLayout timeArea;
	
	private String hotelId;
	
	Context context;
	
	ZhuZhongSettingData zhuzhongSetting;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The same inflated view is both shown and passed to ViewUtils.inject below, so both see one view
		// tree.
		final View view = View.inflate(this, R.layout.zhuzhong_setting_activity, null);
		setContentView(view);
		ViewUtils.inject(this, view);
		MyActivityManager.getInstance().addActivity(this);
		context = this;
		returnIcon.setOnClickListener(this);
		receiveCheck.setOnClickListener(this);
		responsibilityArea.setOnClickListener(this);
		timeArea.setOnClickListener(this);
		Intent it = getIntent();
		if(it != null){
			hotelId = it.getStringExtra("VHotelId");
			// Loading happens only when a hotel id arrives; otherwise zhuzhongSetting stays null.
			if(hotelId != null){
				loadSetting();
			}
		}
	}
	
	/**
	 * The request list is positional: account, session token, hotel id, then the "Count" mode
	 * string, which selects the summary form of the settings.
	 */
	final void loadSetting(){
		ArrayList<String> list = new ArrayList<String>();
		list.add(SessionUtil.getAccount(context));
		list.add(SessionUtil.getToken(context));
		list.add(hotelId);
		list.add("Count");
		// Replaces whatever task RequestHolder.task held before.
		RequestHolder.task = new ApiTask(context, "getZhuZhongSetting");
		RequestHolder.task.execute(list);
		RequestHolder.task.setCallback(new ZhuZhongSettingCallback(this));
	}
	
	protected void refreshView(){
		// zhuzhongSetting must already be set, since nothing here checks it for null; only an int
		// value of 1 shows the checked image, and any other value shows unchecked.
		if(zhuzhongSetting.warningOpen.intValue() == 1){
			receiveCheck.setImageResource(R.drawable.setting_warning_checked);
		}else{
			receiveCheck.setImageResource(R.drawable.setting_warning_uncheck);
		}
		// Each count is placed inside a fixed label, so a responsibilityCount of 3 shows 3 in the
		// responsibility row.
		responsibilityText.setText("已设置" + zhuzhongSetting.responsibilityCount +"家");
		timeText.setText("已设置" + zhuzhongSetting.timeCount + "项");
	}

	@Override
	public void onClick(View v) {
		Intent it = null;
		switch(v.getId()){
			case R.id.iv_return:
				finish();
				break;
			case R.id.iv_zhuzhong_st_receive_check:
				// The sent value is the inverse of the current flag: warningOpen 1 sends "0",
				// anything else sends "1"; zhuzhongSetting and the image are not changed here.
				String flag = zhuzhongSetting.warningOpen.intValue() == 1 ? "0" : "1";
				saveSetting("WarnningOpen", flag, zhuzhongSetting.id, hotelId);
				break;
			case R.id.ll_zhuzhong_st_responsibility_area:
				// Both sub-screens receive the hotel id and the loaded setting's id, which they
				// send back in their modify requests.
				it = new Intent(context, SetWarningResponsibility.class);
				it.putExtra("VHotelId", hotelId);
				it.putExtra("Id", zhuzhongSetting.id);
				startActivityForResult(it, 1);
				break;
			case R.id.ll_zhuzhong_st_time_area:
				it = new Intent(context, ZhuzhongWarningTimeSetting.class);
				it.putExtra("VHotelId", hotelId);
				it.putExtra("Id", zhuzhongSetting.id);
				startActivityForResult(it, 1);
				break;
		
		}
		
	}
	
	/**
	 * The modify list is positional: account, token, hotel id, setting id, field name, new value.
	 */
	public void saveSetting(String type, String value, String id, String hoteId){
		ArrayList<String> list = new ArrayList<String>();
		list.add(SessionUtil.getAccount(context));
		list.add(SessionUtil.getToken(context));
		list.add(hoteId);
		list.add(id);
		list.add(type);
		list.add(value);
		RequestHolder.task = new ApiTask(context, "getZhuZhongModifySetting");
		RequestHolder.task.execute(list);
		RequestHolder.task.setCallback(new ZhuZhongModifyCallback(this));
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The switch is on resultCode, not requestCode; ZhuzhongWarningTimeSetting.saveAndExit
		// sets result 1 so that returning from it reloads the counts, while other codes leave the
		// screen as it was.
		switch(resultCode){
			case 1:
				loadSetting();
				break;
		
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// The MobclickAgent onResume and onPause calls are paired so that analytics can time each
		// visit to this screen.
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
