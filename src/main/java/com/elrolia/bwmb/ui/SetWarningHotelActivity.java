/*
 * Lists the hotels that can be chosen for review alerts, own hotels first and competitors after,
 * and saves a choice when a row is tapped. onCreate wires the list and calls loadHotels, whose
 * "getSettingInfo" request for "reviewmyhotel" goes to a HotelSettingCallback. ownHotels and
 * competitorHotels are not filled in this class. updateTitle and onItemClick need both lists, and
 * onScroll waits for ownHotels. Return and back finish with result code 1, so ReviewWarningSetting
 * reloads.
 */
package com.elrolia.bwmb.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elrolia.bwmb.R;
import com.elrolia.bwmb.app.MyActivityManager;
import com.elrolia.bwmb.util.RequestHolder;
import com.elrolia.bwmb.util.SessionUtil;
import com.elrolia.bwmb.models.HotelItem;
import com.elrolia.bwmb.net.ApiTask;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class SetWarningHotelActivity extends Activity implements View.OnClickListener,AbsListView.OnScrollListener,AdapterView.OnItemClickListener{
	@ViewInject(R.id.iv_return)private ImageView returnIcon;
	@ViewInject(R.id.tv_setwarning_list_title)private TextView titleText;
	@ViewInject(R.id.listview_content)ListView listView;
	private String hotelId;
	/**
	 * Rows 0 to ownHotels.size()-1 are own hotels, and the remaining rows are competitors;
	 * onScroll and onItemClick map positions on that basis.
	 */
	ArrayList ownHotels,competitorHotels;
	HotelListAdapter adapter;
	Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = View.inflate(this, R.layout.set_warning_hotel_activity, null);
		setContentView(view);
		ViewUtils.inject(this, view);
		MyActivityManager.getInstance().addActivity(this);
		context = this;
		returnIcon.setOnClickListener(this);
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(this);
		
		Intent i = getIntent();
		if(i!=null){
			hotelId = i.getStringExtra("VhoteId");
			if(hotelId!=null){
				loadHotels();
			}
		}
	}
	
	
	final void loadHotels(){
		ArrayList<String> parameterList = new ArrayList<String>();
		String token = SessionUtil.getToken(context);
		String userId = SessionUtil.getUserId(context);
		String request = "getSettingInfo";
		parameterList.add(token);
		parameterList.add(userId);
		parameterList.add(hotelId);
		parameterList.add("reviewmyhotel");
		RequestHolder.task = new ApiTask(context, request);
		RequestHolder.task.execute(parameterList);
		RequestHolder.task.setCallback(new HotelSettingCallback(this));
	}
	/**
	 * An empty own list shows the competitor heading when there are competitors and the no-hotels
	 * heading when both lists are empty; otherwise it shows the own heading.
	 */
	protected void updateTitle(){
		titleText.setVisibility(View.VISIBLE);
		if(ownHotels.size()==0){
			if(competitorHotels.size()==0)
				titleText.setText("没有预警酒店");
			else titleText.setText("竞争对手酒店");
		}else titleText.setText("自己酒店");
	}
	

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Before ownHotels is set, scrolling leaves the heading alone.
		if(ownHotels!=null && totalItemCount>0){
			// The heading follows the first visible row. With 3 own hotels, rows 0 to 2 show the
			// own heading and rows from 3 on show the competitor heading. An empty list keeps
			// updateTitle's no-hotels heading.
			if(firstVisibleItem>=ownHotels.size()) {
				titleText.setText("竞争对手酒店");
			}
			else {
				titleText.setText("自己酒店");
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_return: 
			setResult(1);
			finish();
			break;
		}
		
	}
	@Override
	public void onBackPressed() {
		setResult(1);
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// own hotels come first in the list, competitors after them
		if(position<=(ownHotels.size()-1)){
			saveHotelSetting("MyHotelIDs", ((HotelItem)ownHotels.get(position)).VHotelID,hotelId);
		}else {
			// The own count is subtracted to index the competitor list, so with 3 own hotels
			// position 4 selects competitor index 1.
			int pos = position-ownHotels.size();
			saveHotelSetting("CompetitorHotels", ((HotelItem)competitorHotels.get(pos)).VHotelID,hotelId);
		}
	}
	/**
	 * hotelID is the tapped hotel, sent as the value, and hotelId is the hotel whose setting
	 * changes. The list goes token, user id, hotelId, settingType, hotelID, and a
	 * ModifyHotelCallback is attached to the new task.
	 */
	public void saveHotelSetting(String settingType, String hotelID, String hotelId){
		ArrayList<String> parameterList = new ArrayList<String>();
		String token = SessionUtil.getToken(context);
		String userId = SessionUtil.getUserId(context);
		String request = "modifySetting";
		parameterList.add(token);
		parameterList.add(userId);
		parameterList.add(hotelId);
		parameterList.add(settingType);
		parameterList.add(hotelID);
		RequestHolder.task = new ApiTask(context, request);
		RequestHolder.task.execute(parameterList);
		RequestHolder.task.setCallback(new ModifyHotelCallback(this));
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
