/*
 * Edits the warning-time options for one hotel setting: three on/off switches (immediate, timeout
 * and repeat-complaint reception) plus a timeout value typed by the user. onCreate takes the hotel
 * id and setting id from the intent, then calls loadSetting, which requests the "Warning" form of
 * the settings with a WarningTimeLoadCallback. Each switch tap flips the flag on zhuzhongSetting,
 * redraws through refreshView(true) and sends one modify request. Back and the return icon both
 * run saveAndExit, which normalizes the typed time, saves it if it changed, and returns result 1
 * to the caller.
 */
package com.elrolia.bwmb.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.elrolia.bwmb.R;
import com.elrolia.bwmb.net.ApiTask;
import com.elrolia.bwmb.app.MyActivityManager;
import com.elrolia.bwmb.models.ZhuzhongWarningTimeData;
import com.elrolia.bwmb.util.RequestHolder;
import com.elrolia.bwmb.util.SessionUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 住中警示时间设置
 *
 */
public class ZhuzhongWarningTimeSetting extends Activity implements OnClickListener{

	@ViewInject(R.id.iv_return)
	private ImageView returnIcon;

	@ViewInject(R.id.ll_zhuzhong_warningtime_receive)
	private LinearLayout receiveArea;
	
	@ViewInject(R.id.ll_zhuzhong_warningtime_outtime)
	private LinearLayout outtimeArea;
	
	@ViewInject(R.id.ll_zhuzhong_warningtime_twicecomplaint)
	private LinearLayout twicecomplaintArea;
	
	@ViewInject(R.id.ll_body)
	LinearLayout bodyLayout;
	
	@ViewInject(R.id.iv_zhuzhong_warningtime_receive)
	private ImageView receiveCheck;
	
	@ViewInject(R.id.iv_zhuzhong_warningtime_outtime)
	private ImageView outtimeCheck;
	
	@ViewInject(R.id.iv_zhuzhong_warningtime_twicecomplaint)
	private ImageView twicecomplaintCheck;
	
	@ViewInject(R.id.et_zhuzhong_warningtime_time)
	private EditText timeInput;
	
	private String hotelId;
	
	private String settingId;
	
	Context context;
	
	ZhuzhongWarningTimeData zhuzhongSetting;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final View view = View.inflate(this, R.layout.set_zhuzhong_warningtime_activity, null);
		setContentView(view);
		ViewUtils.inject(this, view);
		MyActivityManager.getInstance().addActivity(this);
		context = this;
		receiveArea.setOnClickListener(this);
		outtimeArea.setOnClickListener(this);
		twicecomplaintArea.setOnClickListener(this);
		returnIcon.setOnClickListener(this);
		Intent it = getIntent();
		if(it != null){
			hotelId = it.getStringExtra("VHotelId");
			// settingId is the id passed by ZhuZhongSetting; every modify request uses it to name
			// the record.
			settingId = it.getStringExtra("Id");
			if(hotelId != null){
				// Clearing the model lets saveAndExit tell that no data has arrived yet.
				zhuzhongSetting= null;
				loadSetting();
			}
		}
	}
	
	/**
	 * Same request as the summary screen, but the "Warning" mode string asks for the detailed
	 * flags and timeout value.
	 */
	private void loadSetting(){
		ArrayList<String> list = new ArrayList<String>();
		list.add(SessionUtil.getAccount(context));
		list.add(SessionUtil.getToken(context));
		list.add(hotelId);
		list.add("Warning");
		RequestHolder.task = new ApiTask(context, "getZhuZhongSetting");
		RequestHolder.task.execute(list);
		RequestHolder.task.setCallback(new WarningTimeLoadCallback(this));
	}
	
	/**
	 * With refreshHint false, the input is overwritten from the loaded timeoutTime. With true,
	 * after a switch tap, the user's typed text is kept and only the three check marks are
	 * redrawn.
	 */
	protected void refreshView(boolean refreshHint){
		if(zhuzhongSetting.immeReceive.equals("1")){
			receiveCheck.setVisibility(View.VISIBLE);
		}else{
			receiveCheck.setVisibility(View.INVISIBLE);
		}
		if(zhuzhongSetting.timeoutReceive.equals("1")){
			outtimeCheck.setVisibility(View.VISIBLE);
		}else{
			outtimeCheck.setVisibility(View.INVISIBLE);
		}
		if(zhuzhongSetting.secReceive.equals("1")){
			twicecomplaintCheck.setVisibility(View.VISIBLE);
		}else{
			twicecomplaintCheck.setVisibility(View.INVISIBLE);
		}
		if(!refreshHint){
			// An empty stored timeout shows as "1".
			if(zhuzhongSetting.timeoutTime.equals("")){
				timeInput.setText("1");
			}else{
				timeInput.setText(zhuzhongSetting.timeoutTime);
			}
		}
		// An empty or "0" input is forced to "1", with the cursor at the end. For example, typing
		// "0" and then tapping a switch leaves "1" in the box.
		if(TextUtils.isEmpty(timeInput.getText().toString().trim())){
			timeInput.setText("1");
			timeInput.setSelection(timeInput.getText().toString().trim().length());
		}
		timeInput.getText().toString().trim();
		if (timeInput.getText().toString().trim().equals("0")) {
			timeInput.setText("1");
			timeInput.setSelection(timeInput.length());
		}
	}
	
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.iv_return:
				saveAndExit();
				break;
			// Each switch stores its flag as the string "1" or "0"; the local model is changed
			// before the request, so the check mark updates without waiting for the server.
			case R.id.ll_zhuzhong_warningtime_receive:
				String flag = null;
				if(zhuzhongSetting.immeReceive.equals("1")){
					flag = "0";
					zhuzhongSetting.immeReceive = "0";
				}else{
					flag = "1";
					zhuzhongSetting.immeReceive = "1";
				}
				refreshView(true);
				saveSetting("ImmeReceive", flag, settingId, hotelId);
				break;
			case R.id.ll_zhuzhong_warningtime_outtime:
				flag = null;
				if(zhuzhongSetting.timeoutReceive.equals("1")){
					flag = "0";
					zhuzhongSetting.timeoutReceive = "0";
				}else{
					flag = "1";
					zhuzhongSetting.timeoutReceive = "1";
				}
				refreshView(true);
				saveSetting("TimeoutReceive", flag, settingId, hotelId);
				break;
			// Same toggle as the two cases above; here the request is sent before the redraw,
			// which does not change what is saved.
			case R.id.ll_zhuzhong_warningtime_twicecomplaint:
				if(zhuzhongSetting.secReceive.equals("1")){
					zhuzhongSetting.secReceive = "0";
					saveSetting("SecReceive", "0", settingId, hotelId);
				}else{
					zhuzhongSetting.secReceive = "1";
					saveSetting("SecReceive", "1", settingId, hotelId);
				}
				refreshView(true);
				break;
		
		}
		
	}
	
	/**
	 * The list has the same positional layout as the summary screen's save: account, token, hotel
	 * id, setting id, field name, value. Replies go to WarningTimeSaveCallback.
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
		RequestHolder.task.setCallback(new WarningTimeSaveCallback(this));
		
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
	
	/**
	 * Back does not call super; saveAndExit finishes the activity itself, so the time value is
	 * checked before leaving.
	 */
	@Override
	public void onBackPressed() {
		saveAndExit();
		return;
	}
	
	/**
	 * The input gets the same empty/"0" to "1" rule as refreshView, so a blank box is never saved.
	 */
	private void saveAndExit(){
		if(TextUtils.isEmpty(timeInput.getText().toString().trim())){
			timeInput.setText("1");
			timeInput.setSelection(timeInput.getText().toString().trim().length());
		}
		if (timeInput.getText().toString().trim().equals("0")) {
			timeInput.setText("1");
			timeInput.setSelection(timeInput.length());
		}
		
		// settings may not be loaded yet when leaving early
		if(zhuzhongSetting != null && zhuzhongSetting.timeoutTime != null && !zhuzhongSetting.timeoutTime.equals(timeInput.getText().toString().trim())){
			Toast.makeText(context, "saveSetting", 1000).show();
			saveSetting("TimeOutTime", timeInput.getText().toString().trim(), settingId, hotelId);
		}

		// Result code 1 is what ZhuZhongSetting.onActivityResult waits for before it reloads its
		// counts, so it is set on every exit through this path, saved or not.
		setResult(1);
		finish();
		
	}
}
