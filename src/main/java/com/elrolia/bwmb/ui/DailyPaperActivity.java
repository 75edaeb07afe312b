/*
 * Shows a daily report for one hotel and lets the user switch hotels from a drop-down popup that
 * lists the hotels held in the session. onCreate injects views, registers with the shared activity
 * manager, picks the hotel id from the VHotelId extra or the first session hotel, builds the list
 * adapter and popup, then calls loadPaper. loadPaper sends its request through the shared
 * RequestHolder slot with a callback bound to this activity. Choosing another hotel replaces
 * hotelId, empties items and calls loadPaper again, and leaving sets result code 2.
 */
package com.elrolia.bwmb.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.elrolia.bwmb.R;
import com.elrolia.bwmb.app.MyActivityManager;
import com.elrolia.bwmb.models.HotelItem;
import com.elrolia.bwmb.net.ApiTask;
import com.elrolia.bwmb.utils.Utils;
import com.elrolia.bwmb.tools.ToastUtil;
import com.elrolia.bwmb.util.RequestHolder;
import com.elrolia.bwmb.util.ScreenUtil;
import com.elrolia.bwmb.util.SessionUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class DailyPaperActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener{

	@ViewInject(R.id.iv_return)
	private ImageView returnButton;	
	@ViewInject(R.id.iv_dailypaper_popmenu)
	private ImageView menuButton;
	@ViewInject(R.id.listview_content)
	private ListView contentList;
	
	private View popupView;	
	private PopupWindow popupWindow;	
	private ListView popupList;
	
	
	Context context;
	
	String hotelId;
	
	List hotels;
	
	ArrayList items;

	TitleItemAdapter adapter;
	
	private HotelPopupAdapter popupAdapter;
	
	
	
	private Handler handler = new DailyPaperHandler(this);
	
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);	
		View view = View.inflate(this, R.layout.daily_paper_activity, null);
		setContentView(view);
		ViewUtils.inject(this, view);
		MyActivityManager.getInstance().addActivity(this);
	    context = this;
		returnButton.setOnClickListener(this);
		hotels = new ArrayList();
		try {
			// If the session hotels cannot be read, onCreate stops here: no adapter, popup or
			// request is set up, and only the return icon responds.
			hotels.addAll(SessionUtil.getHotels(context));
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		try {
			Intent intent = getIntent();			
			if (intent != null) {
				if(intent.hasExtra("VHotelId")){
					hotelId = intent.getStringExtra("VHotelId");	
					// An extra that is null or the literal text "null" falls back to the first
					// session hotel, or ends onCreate when there is none.
					if(hotelId == null || hotelId.equals("null")){
						if (hotels.size() == 0) {
							return;
						}
						hotelId = ((HotelItem) hotels.get(0)).VHotelID;
					}
				}
				else {
					// With an empty hotel list get(0) throws, so the catch below sets hotelId to
					// the empty string and the report is still requested.
					hotelId = ((HotelItem) hotels.get(0)).VHotelID;
				}
			} else {
				hotelId = ((HotelItem) hotels.get(0)).VHotelID;
			}
		} catch (Exception e) {
			e.printStackTrace();				
			hotelId = "";
		}
		items = new ArrayList();
		adapter = new TitleItemAdapter(this);
		contentList.setAdapter(adapter);
		initPopup();
		// The menu answers only once its popup is built; an early return above leaves it unwired.
		menuButton.setOnClickListener(this);
		loadPaper();
	};
		
	private void loadPaper(){		
		// Values are appended in a fixed order: user id, token, hotel id, then the two fixed
		// strings.
		List params = new ArrayList();
		String userId = SessionUtil.getUserId(context);
		String tokenId = SessionUtil.getToken(context);
		params.add(userId);
		params.add(tokenId);
		params.add(hotelId);
		params.add("ribao");

		params.add("1");
		// RequestHolder.task is a single shared slot; each request made here replaces whatever
		// was stored there before.
		RequestHolder.task = new ApiTask(context, "get_dailyPaper");
		RequestHolder.task.execute(params);
		RequestHolder.task.setCallback(new DailyPaperCallback(this));
	}
	
	private void initPopup() {
		popupView = View.inflate(context, R.layout.summary_popwindows, null);
		popupList = (ListView) popupView.findViewById(R.id.lv_hotel_list);
		
		int[] size = ScreenUtil.getScreenSize(context);
		// The popup width is nine tenths of the screen width, using integer division: 1080 gives
		// 1080 - 108 = 972, and 1085 gives 1085 - 108 = 977.
		int width = size[0] - (1 * size[0] / 10);
		
		popupWindow = new PopupWindow(popupView, width, ViewGroup.LayoutParams.MATCH_PARENT);
		
		popupWindow.setFocusable(true);
		// A background drawable is set so that, together with the outside-touchable flag, a touch
		// outside the popup dismisses it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		
		popupList.setOnItemClickListener(this);
		
		popupAdapter = new HotelPopupAdapter(this);
		
		popupList.setAdapter(popupAdapter);
	}
	
	private void dismissPopup() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}		
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		MobclickAgent.onEvent(context, "hotel_select");
		if (Utils.isNetworkConnected(context)) {
			// The row position indexes hotels directly. Picking the hotel already shown does
			// nothing, and the popup stays open.
			if (!((HotelItem)hotels.get(position)).VHotelID.equals(hotelId)) {
				dismissPopup();
				hotelId = ((HotelItem)hotels.get(position)).VHotelID;
				this.popupAdapter.notifyDataSetChanged();
				// Empties items and notifies the list adapter before the new hotel's report is
				// requested.
				items.clear();
				adapter.notifyDataSetChanged();
				loadPaper();
			}
		} else {
			// Without a network the selection is ignored, the popup stays open, and a toast is
			// shown with duration 1000.
			ToastUtil.show(context, "没有网络连接", 1000);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_return:
			this.setResult(2);
			finish();
			break;
		case R.id.iv_dailypaper_popmenu:
			// The animation is set before each showing, and the popup drops down anchored under
			// the menu icon.
			popupWindow.setAnimationStyle(R.style.popWindow_animation);
			popupWindow.showAsDropDown(v);
		}

	}
	
	@Override
	public void onBackPressed() {
		this.setResult(2);
		finish();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("daily_paper_page");
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("daily_paper_page");
		MobclickAgent.onPause(this);
	}

}
