/*
 * Shows a pull-to-refresh list of complaint warnings for the current hotel, seeded from Intent
 * extras, plus a slide-in hotel picker. Both adapters read activity state: WarningAdapter holds
 * the same list object as the data field, so loads change that list in place and then notify.
 * Picking a different hotel writes the static Utils.HotelID and reloads page 1. Pull gestures
 * fetch pages with get_warning_list, passing UserID, HotelID, Token and a page number. Tapping a
 * row fetches its details and opens WarningDetialActivity for a result; result code 2 reloads the
 * list.
 */
package com.elrolia.bwmb.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elrolia.bwmb.R;
import com.elrolia.bwmb.api.AsyncDataLoader;
import com.elrolia.bwmb.api.AsyncDataLoader.isLoadDataListener;
import com.elrolia.bwmb.models.HotelItem;
import com.elrolia.bwmb.models.WarningItem;
import com.elrolia.bwmb.tools.ToastUtil;
import com.elrolia.bwmb.tools.XListView.XListView;
import com.elrolia.bwmb.tools.XListView.XListViewListener;
import com.elrolia.bwmb.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

/*********************************************
 *
 * <br>类描述：投诉预警<br>
 *
 *********************************************
 */
public class ComplainWarningActivity extends BaseActivity implements XListViewListener{
	
	private XListView list;
	private Button returnBtn;
	private LinearLayout lsLayout;
	private RelativeLayout lsLayoutBg;
	private ScrollView scroll;
	private Button change;
	private ArrayList<HotelItem> hotel;
	private Handler mHandler;
	private TxtAdapter adapterHotel;
	private WarningAdapter adapter;
	/**
	 * Shared with WarningAdapter by reference, so it must be cleared and refilled, never
	 * reassigned, or the list would stop reflecting loads.
	 */
	private ArrayList<WarningItem> data;
	/**
	 * String flag from the Intent; only the value "true" makes the first hotel current.
	 */
	private String isNull;
	/**
	 * Last page loaded: reset to 1 by refresh or reload, raised only when a load-more returns
	 * rows.
	 */
	private int page = 1;
	/**
	 * Tracks whether the hotel picker overlay is showing; the return button, the change button,
	 * the background tap and the back key all read or reset it.
	 */
	private boolean isPop = false;	
	private ListView hotelList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.complain_warning);
		// The errorCode and isNull extras are dereferenced with equals, so the launching Intent
		// must supply both.
		data = (ArrayList<WarningItem>) this.getIntent().getSerializableExtra("data");
		hotel = (ArrayList<HotelItem>) this.getIntent().getSerializableExtra("hotel");
		String errorCode =  this.getIntent().getStringExtra("errorCode");
		String errorMsg = this.getIntent().getStringExtra("errorMsg");
		isNull = this.getIntent().getStringExtra("isNull");
		// A non-"200" code only shows the message; the screen still builds with whatever list
		// arrived.
		if(!errorCode.equals("200")){
			ToastUtil.show(ComplainWarningActivity.this, errorMsg, 1500);
		}
		// When isNull is "true" the hotel list must have at least one entry, and its first hotel
		// becomes current.
		if(isNull.equals("true")){
			Utils.HotelID = hotel.get(0).VHotelID;
		}
		list = (XListView)findViewById(R.id.warning_list);
		returnBtn = (Button)findViewById(R.id.return_btn);
		lsLayout = (LinearLayout)findViewById(R.id.list_layout);
		lsLayoutBg = (RelativeLayout) findViewById(R.id.list_layout_bg);
		scroll = (ScrollView)findViewById(R.id.scroll);
		// The picker panel is four fifths of the screen width, e.g. a ScreenWidth of 1080 gives
		// 864.
		lsLayout.getLayoutParams().width = (Utils.ScreenWidth*4)/5;
		hotelList = (ListView)findViewById(R.id.list);
		change = (Button)findViewById(R.id.change_btn);		
		list.setXListViewListener(this);
		// With both pull directions enabled, XListView calls onRefresh and onLoadMore on this
		// activity.
		list.setPullLoadEnable(true);
		list.setPullRefreshEnable(true);
		mHandler = new Handler();
		adapter = new WarningAdapter(data);
		list.setAdapter(adapter);
		
		returnBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Closes an open picker first and finishes only when it is already closed,
				// matching onKeyDown.
				if(isPop){
					lsLayoutBg.setVisibility(View.GONE);
					isPop = false;
				}else{
					finish();
				}				
			}
		});
		
		change.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(isPop){
					lsLayoutBg.setVisibility(View.GONE);
				    isPop = false;
				}else{
					// A fresh adapter on each opening redraws every row against the current
					// Utils.HotelID highlight.
					adapterHotel = new TxtAdapter();
					hotelList.setAdapter(adapterHotel);
					lsLayoutBg.setVisibility(View.VISIBLE);
					isPop = true;
				}
			}

		});
		
		lsLayoutBg.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Tapping the dimmed area around the panel closes the picker.
				isPop = false;
				lsLayoutBg.setVisibility(View.GONE);
			}

		});	
	}	


	/**
	 *<br>功能简述：酒店列表项目适配器<br>
	 */
	class TxtAdapter extends BaseAdapter {
		
		@Override
		public int getCount() {
			return hotel.size();
		}
		
		@Override
		public Object getItem(int position) {

			return hotel.get(position);
		}
		
		@Override
		public long getItemId(int position) {

			return position;
		}
		
		/**
		 * Reuses rows through the TxtItem holder in the view tag. The current hotel is drawn white
		 * on orange and the others dark on white. Tapping another hotel switches it and reloads
		 * the list; tapping the current one only closes the picker.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			TxtItem mItem;
			if(null == convertView){
				mItem = new TxtItem();
				convertView = LayoutInflater.from(ComplainWarningActivity.this).inflate(R.layout.txt_item_2, null);
				mItem.txt = (TextView)convertView.findViewById(R.id.txt);
				mItem.layout = (RelativeLayout)convertView.findViewById(R.id.body_layout);
				// Row height is one fifteenth of the screen height, e.g. 1920 gives 128; it is set
				// only when a row is first inflated, and recycled rows keep it.
				mItem.layout.getLayoutParams().height = Utils.ScreenHeight/15;
				convertView.setTag(mItem);
			}else{
				mItem = (TxtItem)convertView.getTag();
			}
			
			mItem.txt.setText(hotel.get(position).Title);
			// Both colours are set in each branch because recycled rows may carry the other state;
			// VHotelID must be non-null.
			if(hotel.get(position).VHotelID.equals(Utils.HotelID)){
				mItem.txt.setTextColor(getResources().getColor(android.R.color.white));
				mItem.layout.setBackgroundColor(getResources().getColor(R.color.orange));
			}else{
				mItem.txt.setTextColor(getResources().getColor(R.color.content_txt));
				mItem.layout.setBackgroundColor(getResources().getColor(android.R.color.white));
			}
			
			// The listener is replaced on every bind so the captured position matches the hotel
			// the row now shows.
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(!hotel.get(position).VHotelID.equals(Utils.HotelID)){						
						// Utils.HotelID is static, so later refresh and load-more requests also
						// use the new hotel.
						Utils.HotelID = hotel.get(position).VHotelID;
						lsLayoutBg.setVisibility(View.GONE);
						isPop = false;;
						UpdataList();
					}else{
						lsLayoutBg.setVisibility(View.GONE);
						isPop = false;;
					}
				}
			});
			
			return convertView;
		}	
		class TxtItem{
		   TextView txt;
		   RelativeLayout layout;
		}

	}
	
	/**
	 * Reloads page 1 for the current hotel. It clears the shared list and notifies first, so the
	 * old hotel's rows disappear while the request runs.
	 */
	private void UpdataList(){
		data.clear();
		adapter.notifyDataSetChanged();
		// Request arguments go in a fixed order: user, hotel, token, page number.
		final ArrayList<String> arr = new ArrayList<String>();
		arr.add(Utils.UserID);
		arr.add(Utils.HotelID);
		arr.add(Utils.Token);
		arr.add("1");
		Utils.task = new AsyncDataLoader(this,"get_warning_list");
		Utils.task.execute(arr,"");
		Utils.task.setLoadDataComplete(new isLoadDataListener() {
			
			@Override
			public void loadComplete(Object result) {
				HashMap< String, Object> res = (HashMap< String, Object>) result;
				ArrayList<WarningItem> warning = (ArrayList<WarningItem>) res.get("body");
				String errorCode = (String)res.get("errorCode");
				String errorMsg = (String)res.get("errorMsg");
				// The result map must contain errorCode, because it is compared with equals.
				if(!errorCode.equals("200")){
					ToastUtil.show(ComplainWarningActivity.this, errorMsg, 1500);
				}
				// An empty or null body leaves the list empty, since it was cleared above; page
				// becomes 1 either way.
				if(null != warning && warning.size() > 0){
					data.clear();
					data.addAll(warning);
				}
				page = 1;
				adapter.notifyDataSetChanged();		
			}
		});
	}
	
	
	
	/**
	 *<br>功能简述：投诉列表项目适配器<br>
	 */
	class WarningAdapter extends BaseAdapter {
		
		/**
		 * Same ArrayList object as the activity's data field, so loads made there show here after
		 * notifyDataSetChanged.
		 */
		public ArrayList<WarningItem> data;
		
		public WarningAdapter(ArrayList<WarningItem> data) {
			super();
			this.data = data;
		}
		
		@Override
		public int getCount() {
			return data.size();
		}
		
		@Override
		public Object getItem(int position) {

			return data.get(position);
		}
		
		@Override
		public long getItemId(int position) {

			return position;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ComplainItem warning;
			if(null == convertView){
				convertView = LayoutInflater.from(ComplainWarningActivity.this).inflate(R.layout.complain_item, null);
				warning = new ComplainItem();
				warning.bodyLayout = (LinearLayout)convertView.findViewById(R.id.body_layout);
				warning.dealLayout = (LinearLayout)convertView.findViewById(R.id.deal_layout);
				warning.userLayout = (LinearLayout)convertView.findViewById(R.id.user_layout);
				warning.complainLayout = (LinearLayout)convertView.findViewById(R.id.complain_layout);
				// Horizontal padding is one thirtieth of the screen width, e.g. 1080 gives 36.
				warning.bodyLayout.setPadding(Utils.ScreenWidth/30, 0, Utils.ScreenWidth/30, 0);
				warning.roomId = (TextView)convertView.findViewById(R.id.room_id);
				warning.complainTime = (TextView)convertView.findViewById(R.id.complain_time);
				warning.content = (TextView)convertView.findViewById(R.id.content);
				warning.phone = (TextView)convertView.findViewById(R.id.phone);
				warning.team = (TextView)convertView.findViewById(R.id.team);
				warning.state = (TextView)convertView.findViewById(R.id.state);
				warning.solveTime = (TextView)convertView.findViewById(R.id.solve_time);
				warning.satisfaction = (TextView)convertView.findViewById(R.id.satisfaction);
				warning.complainLayout.setPadding(Utils.ScreenWidth/30, 20, Utils.ScreenWidth/30, 20);
				convertView.setTag(warning);
			}else{
				warning = (ComplainItem)convertView.getTag();
			}	

			// If radio[0].type is "房间号", radio[0] holds the room number and radio[1] the phone;
			// otherwise the roles swap. A first value that is empty or the text "null" shows "--".
			// For example, radio[0] with type "房间号" and value "1208", and radio[1] with value
			// "null", show room 1208 and phone "--". A Java-null phone value also shows "--", but
			// the room value must be non-null.
			if(data.get(position).radio.get(0).type.equals("房间号")){
				if(!data.get(position).radio.get(0).value.get(0).equals("") && !data.get(position).radio.get(0).value.get(0).equals("null")){
					warning.roomId.setText(data.get(position).radio.get(0).value.get(0));
				}else{
					warning.roomId.setText("--");
				}
				if(data.get(position).radio.get(1).value.get(0)!=null&&!data.get(position).radio.get(1).value.get(0).equals("") && !data.get(position).radio.get(1).value.get(0).equals("null")){
					warning.phone.setText(data.get(position).radio.get(1).value.get(0));
				}else{
					warning.phone.setText("--");
				}
			}else{
				if(!data.get(position).radio.get(1).value.get(0).equals("") && !data.get(position).radio.get(1).value.get(0).equals("null")){
					warning.roomId.setText(data.get(position).radio.get(1).value.get(0));
				}else{
					warning.roomId.setText("--");
				}
				if(data.get(position).radio.get(0).value.get(0)!=null&&!data.get(position).radio.get(0).value.get(0).equals("") && !data.get(position).radio.get(0).value.get(0).equals("null")){
					warning.phone.setText(data.get(position).radio.get(0).value.get(0));
				}else{
					warning.phone.setText("--");
				}
			}
			warning.complainTime.setText(data.get(position).f_createtime);
			warning.content.setText(data.get(position).complaint_content);
			warning.team.setText(data.get(position).deptName); 

			// Status "0" shows 未处理 and hides the deal and user sections. Any other status shows
			// "已处理-" plus statusName, e.g. "已处理-A", and fills in the deal time and feedback.
			// Visibility is set in both branches because rows are recycled.
			if(data.get(position).status.equals("0")){
				warning.state.setText("未处理");
				warning.state.setTextColor(getResources().getColor(R.color.status0));
				warning.dealLayout.setVisibility(View.GONE);
				warning.userLayout.setVisibility(View.GONE);
			}else{
				String disStr = "已处理-"+data.get(position).statusName;
				warning.state.setText(disStr);
				warning.state.setTextColor(getResources().getColor(R.color.status1));
				warning.dealLayout.setVisibility(View.VISIBLE);
				warning.userLayout.setVisibility(View.VISIBLE);
				warning.solveTime.setText(data.get(position).f_dealtime); 
				warning.satisfaction.setText(data.get(position).cusFeedback);

			}
						
			
			// Fetches the tapped complaint by ComplaintID, then opens the detail screen with
			// request code 1; onActivityResult handles what comes back.
			convertView.setOnClickListener(new OnClickListener() {
                
				@Override
				public void onClick(View v) {
					final ArrayList<String> arr= new ArrayList<String>();                      
					arr.add(Utils.UserID);
					arr.add(Utils.HotelID);
					arr.add(Utils.Token);
					arr.add(data.get(position).ComplaintID);
					Utils.task = new AsyncDataLoader(ComplainWarningActivity.this,"get_warning_detial");
					Utils.task.execute(arr);
					Utils.task.setLoadDataComplete(new isLoadDataListener() {
						
						@Override
						public void loadComplete(Object result) {
							HashMap< String, Object> res = (HashMap< String, Object>) result;
							// The detail body is expected to be a WarningItem and is forwarded
							// whole as the "data" extra.
							WarningItem warning = (WarningItem) res.get("body");
							Intent intent = new  Intent(ComplainWarningActivity.this,WarningDetialActivity.class);
							intent.putExtra("data", warning);
							ComplainWarningActivity.this.startActivityForResult(intent, 1);
						}
					});
				}
			});
			
			return convertView;
		}	
		
		class ComplainItem{
		   LinearLayout bodyLayout;
		   LinearLayout dealLayout;
		   LinearLayout userLayout;
		   LinearLayout complainLayout;
		   TextView roomId;
		   TextView phone;
		   TextView complainTime;
		   TextView content;
		   TextView team;
		   TextView state;
		   TextView solveTime;
		   TextView satisfaction;	
		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		try {
			super.onConfigurationChanged(newConfig);
			switch (this.getResources().getConfiguration().orientation) {
			case Configuration.ORIENTATION_LANDSCAPE:// 横屏
				break;
			case Configuration.ORIENTATION_PORTRAIT:// 竖屏
				break;
			default:
				break;
			}
		} catch (Exception ex) {
		}

	}

	@Override
	public void onRefresh() {
		// A zero delay still defers the request until the current event has been handled on the
		// main thread.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
		         final ArrayList<String> arr= new ArrayList<String>();                      
		         arr.add(Utils.UserID);
		         arr.add(Utils.HotelID);
		         arr.add(Utils.Token);
		         arr.add("1");
		         // The "not_progress" loader variant is used for both pull gestures, while
		         // UpdataList uses the plain constructor.
		         Utils.task = new AsyncDataLoader(ComplainWarningActivity.this,"get_warning_list","not_progress");
		         Utils.task.execute(arr, "");
		         Utils.task.setLoadDataComplete(new isLoadDataListener() {
		 			
		 			@Override
		 			public void loadComplete(Object result) {
		 				HashMap< String, Object> res = (HashMap< String, Object>) result;
		 				ArrayList<WarningItem> warning = (ArrayList<WarningItem>) res.get("body");
						// A non-empty page 1 replaces the list and resets page. An empty or null
						// body keeps the current rows and shows a toast. Both paths call onLoad to
						// end the pull animation.
						if(null != warning && warning.size() > 0){
							data.clear();
		 			        data.addAll(warning);
		 			        page=1;
		 			        onLoad();
					  }else{
						ToastUtil.show(ComplainWarningActivity.this, "没有更多的投诉了！", 1000);
						onLoad();
					  }
		 			}
		 		});
			}
		}, 0);
	}

	@Override
	public void onLoadMore() {
		// 处理loadmore事件
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
		         final ArrayList<String> arr= new ArrayList<String>();                      
		         arr.add(Utils.UserID);
		         arr.add(Utils.HotelID);
		         arr.add(Utils.Token);
		         // Requests the page after the last one loaded, e.g. page 3 asks for "4".
		         arr.add((page+1)+"");
		         Utils.task = new AsyncDataLoader(ComplainWarningActivity.this,"get_warning_list","not_progress");
		         Utils.task.execute(arr, "");
		         Utils.task.setLoadDataComplete(new isLoadDataListener() {
		 			
		 			@Override
		 			public void loadComplete(Object result) {
		 				HashMap< String, Object> res = (HashMap< String, Object>) result;
		 				ArrayList<WarningItem> warning = (ArrayList<WarningItem>) res.get("body");
						if(null != warning && warning.size() > 0){
		 			        // Appends rows without clearing. Page goes up only on success, so an
		 			        // empty reply makes the next pull ask for the same page again.
		 			        data.addAll(warning);
		 			       page++;
		 			        onLoad();
					 }else{
						 ToastUtil.show(ComplainWarningActivity.this, "没有更多的投诉了！", 1000);
					     onLoad();
					 }
		 			}
		 		});
			}
		}, 0);
	}

	/**
	 * Called after both refresh and load-more; it stops both the header and the footer indicators,
	 * whichever one was active, and labels the refresh time 刚刚.
	 */
	private void onLoad() {
		adapter.notifyDataSetChanged();
		list.stopRefresh();
		list.stopLoadMore();
		list.setRefreshTime("刚刚");
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			// Back closes an open picker and consumes the key; otherwise normal back handling
			// runs.
			if(isPop){
				lsLayoutBg.setVisibility(View.GONE);
				isPop = false;
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	} 
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 2 from the detail screen reloads page 1 for the current hotel; any other
		// code leaves the list as it is.
		if (resultCode == 2) {
			this.UpdataList();
		}
	}
}
