/*
 * Shows a paged list of reviews for one hotel, with pull-to-refresh and pull-to-load-more, plus a
 * popup list for switching to another of the session's hotels. onCreate picks the hotel from the
 * "VHotelId" extra or falls back to the first hotel in the session, then triggers the first
 * refresh. Refresh and load-more only post RefreshCallback or LoadMoreCallback to the main thread
 * handler; updateListView redraws the list and ends the pull animations. Choosing a different
 * hotel in the popup empties warningItems, sets needReload and refreshes again.
 */
package com.elrolia.bwmb.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.elrolia.bwmb.R;
import com.elrolia.bwmb.app.MyActivityManager;
import com.elrolia.bwmb.models.HotelItem;
import com.elrolia.bwmb.utils.Utils;
import com.elrolia.bwmb.tools.ToastUtil;
import com.elrolia.bwmb.tools.XListView.XListView;
import com.elrolia.bwmb.tools.XListView.XListViewListener;
import com.elrolia.bwmb.util.ScreenUtil;
import com.elrolia.bwmb.util.RequestHolder;
import com.elrolia.bwmb.util.SessionUtil;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ReviewWarningActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener,XListViewListener{
	@ViewInject(R.id.review_warning_list)
	private XListView warningList;
	@ViewInject(R.id.iv_review_warning_popmenu)
	private ImageView popMenuButton;

	@ViewInject(R.id.iv_return)
	private ImageView returnButton;
	

	String hotelId;
	Context context;

	/**
	 * Review rows shared with the list adapter; they are cleared whenever the hotel changes.
	 */
	ArrayList warningItems;

	private Handler handler;
	BitmapUtils bitmapUtils;
	private ReviewListAdapter warningAdapter;
	private View popupView;
	private PopupWindow popupWindow;
	private ListView popupListView;
	private ReviewHotelPopupAdapter popupAdapter;

	List hotelList; 
	/**
	 * Set to true again before the refresh that follows a hotel switch.
	 */
	boolean needReload = true;
	int pageNumber = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = this;
		View view = View.inflate(this, R.layout.review_warning_activity,null);
		setContentView(view);
		ViewUtils.inject(this, view);
		MyActivityManager.getInstance().addActivity(this);
		warningList.setXListViewListener(this);
		warningList.setPullLoadEnable(true);
		warningList.setPullRefreshEnable(true);
		returnButton.setOnClickListener(this);


		this.handler = new Handler();
		bitmapUtils = new BitmapUtils(context);


		warningItems = new ArrayList();
		
		hotelList = new ArrayList();
		// If the session hotels cannot be read, onCreate stops here with no popup, adapter or
		// first refresh.
		try {
			hotelList.addAll(SessionUtil.getHotels(context));
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		
		setupPopup();
		
		popMenuButton.setOnClickListener(this);
		
		try {
			Intent intent = getIntent();
			if (intent != null) {
				if (intent.hasExtra("VHotelId")) {
					hotelId = intent.getStringExtra("VHotelId");
					// A missing or literal "null" extra falls back to the first hotel; with an
					// empty hotel list onCreate returns before the adapter is set.
					if (hotelId == null || hotelId.equals("null")) {
						if(hotelList.size()==0)
							return;
						hotelId = ((HotelItem) hotelList.get(0)).VHotelID;
					}
				}else{
					// On an empty hotel list get(0) throws; the catch below sets hotelId to "" and
					// setup continues.
					hotelId = ((HotelItem) hotelList.get(0)).VHotelID;
				}
			}else{
				hotelId = ((HotelItem) hotelList.get(0)).VHotelID;
			}
		} catch (Exception e) {
			e.printStackTrace();
			hotelId = "";
		}
		
		warningAdapter = new ReviewListAdapter(this);
		warningList.setAdapter(warningAdapter);
		// The adapter must be set before this point, because the posted callback runs after
		// onCreate returns.
		onRefresh();
		warningList.setOnItemClickListener(new ReviewItemClickListener(this));
	}
	
	@Override
	public void onRefresh() {
		// Posting to the handler runs the refresh on the main thread after the current event
		// finishes.
		handler.post(new RefreshCallback(this));
	}
	
	@Override
	public void onLoadMore() {
		handler.post(new LoadMoreCallback(this));
	}
	
	/**
	 * Notifies the adapter first, then ends both the refresh and the load-more animations so
	 * neither header nor footer is left spinning.
	 */
	final void updateListView() {
		warningAdapter.notifyDataSetChanged();
		warningList.stopRefresh();
		warningList.stopLoadMore();
		warningList.setRefreshTime("刚刚");
	}

	private void setupPopup() {
		popupView = View.inflate(context, R.layout.summary_popwindows, null);
		popupListView = (ListView) popupView.findViewById(R.id.lv_hotel_list);

		int screenSize[] = ScreenUtil.getScreenSize(context);
		// Integer maths on a 1080-pixel-wide screen gives a margin of 108 and a popup width of
		// 972.
		int left_right = screenSize[0] * 1 / 10;
		int width = screenSize[0] - left_right;
		popupWindow = new PopupWindow(popupView, width,LayoutParams.MATCH_PARENT);

		popupWindow.setFocusable(true);
		// The background drawable lets touches outside the popup, and the back key, dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);

		popupListView.setOnItemClickListener(this);
		popupAdapter = new ReviewHotelPopupAdapter(this);
		
		popupListView.setAdapter(popupAdapter);
	}

	private void dismissPopup() {
		if (popupWindow != null && popupWindow.isShowing())
			popupWindow.dismiss();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		MobclickAgent.onEvent(context, "hotel_select");
		if (Utils.isNetworkConnected(context)) {
			// The popup rows are indexed like hotelList; picking the hotel already shown does
			// nothing and leaves the popup open.
			if (!((HotelItem) hotelList.get(position)).VHotelID.equals(this.hotelId)) {
				dismissPopup();
				hotelId = ((HotelItem) hotelList.get(position)).VHotelID;
				popupAdapter.notifyDataSetChanged();
				// The list is emptied and redrawn before needReload is set and the new hotel is
				// fetched.
				warningItems.clear();
				RequestHolder.clear();
				updateListView();
				needReload = true;
				onRefresh();
			}
		} else {
			ToastUtil.show(context, "没有网络连接", 1000);
		}
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_return:
			// The return button and the back key both report result code 2 to the calling
			// activity.
			setResult(2);
			finish();
			break;
		case R.id.iv_review_warning_popmenu:
			popupWindow.setAnimationStyle(R.style.popWindow_animation);
			popupWindow.showAsDropDown(view);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		setResult(2);
		finish();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("review_list_page");
		MobclickAgent.onResume(this);
	}
	 
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("review_list_page");
		MobclickAgent.onPause(this);
	}
}
