/*
 * Shows a list of hotels handed over by the caller, with a return button that closes the screen.
 * The list comes from the intent extra hotel_list on first start and from the saved-state key
 * hotelList after recreation. onSaveInstanceState writes the list back under hotelList, so a
 * recreated screen finds it there.
 */
package com.elrolia.bwmb.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.elrolia.bwmb.R;
import com.elrolia.bwmb.app.MyActivityManager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class MyHotelActivity extends Activity implements View.OnClickListener{
	
	Context context;
	@ViewInject(R.id.iv_return)
	private ImageView returnButton;
	
	@ViewInject(R.id.listview_content)
	private ListView listView;
	
	ArrayList hotelList;
	private TitleItemAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View myHotelView = View.inflate(this, R.layout.myhotel_activity, null);
		setContentView(myHotelView);
		ViewUtils.inject(this, myHotelView);
		MyActivityManager.getInstance().addActivity(this);
		context = this;
		returnButton.setOnClickListener(this);
		hotelList = new ArrayList();
		// Saved state takes priority over the intent, so a recreated screen keeps the list it had
		// instead of rereading the launch extras.
		if(savedInstanceState != null && savedInstanceState.containsKey("hotelList"))
		{
			try
			{
				ArrayList temp = (ArrayList) savedInstanceState.getSerializable("hotelList");
				hotelList.addAll(temp);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				return;
			}
		}
		else
		{
			try
			{
				Intent intent = this.getIntent();
				if (intent == null)
				{
					return;
				}
				// A missing extra makes addAll throw on null; the catch then returns before any
				// adapter is set, leaving the list view empty.
				ArrayList temp = (ArrayList) intent.getSerializableExtra("hotel_list");
				hotelList.addAll(temp);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				return;
			}
		}
		// The adapter is attached only when at least one hotel arrived; with an empty list the
		// ListView has no adapter at all.
		if(hotelList != null && hotelList.size()>0)
		{
			adapter = new TitleItemAdapter(this);
			listView.setAdapter(adapter);
		

		}
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.iv_return:
			finish();
			break;

		default:
			break;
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
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if(hotelList != null)
		{
			outState.putSerializable("hotelList",hotelList);
		}	
	}
}
