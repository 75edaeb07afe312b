/*
 * Shows a list of warning items for one hotel, with pull-to-refresh, load-more and a popup for
 * switching hotel. onCreate copies the session's hotel list, takes the hotel id from the
 * "VHotelId" extra or else the first hotel, then builds the adapter and the popup and starts a
 * refresh. Refresh is posted to the handler as a WeiBoRefreshRunnable. Load-more sends an ApiTask
 * for page + 1 with a WeiBoListCallback. onLoadFinished refreshes the adapter and ends both pull
 * states. Switching hotel clears weiboItems and the pending request held in the static
 * RequestHolder.task, sets needReload and refreshes again.
 */
package com.elrolia.bwmb.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.elrolia.bwmb.R;
import com.elrolia.bwmb.app.MyActivityManager;
import com.elrolia.bwmb.models.HotelItem;
import com.elrolia.bwmb.net.ApiTask;
import com.elrolia.bwmb.utils.Utils;
import com.elrolia.bwmb.tools.ToastUtil;
import com.elrolia.bwmb.tools.XListView.XListView;
import com.elrolia.bwmb.tools.XListView.XListViewListener;
import com.elrolia.bwmb.util.RequestHolder;
import com.elrolia.bwmb.util.ScreenUtil;
import com.elrolia.bwmb.util.SessionUtil;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class WeiBoWarningActivity extends Activity implements OnClickListener, OnItemClickListener,XListViewListener {

	/**
	 * 返回按钮
	 */
	@ViewInject(R.id.iv_return)
	private ImageView returnButton;

	/**
	 * 微公关信息的列表
	 */
	@ViewInject(R.id.weibo_warning_list)
	private XListView weiboList;
	
	
	/**
     *popmenu按钮
     */
	@ViewInject(R.id.iv_weibo_warning_popmenu)
    private ImageView popMenuButton;
	
	/**
	 * 分店列表
	 */
	private ListView hotelList;
	
	/**
	 * pop窗口显示的布局
	 */
	private View popupView;
	
	/**
	 * pop窗口
	 */
	private PopupWindow popupWindow;
	
	/**
	 * The activity itself, kept as a Context for the session, API and image calls.
	 */
	Context context;
	
	String hotelId;
	
	/**
	 * Cleared in onItemClick when the hotel changes.
	 */
	ArrayList weiboItems;
	
	List hotels;
	
	private WeiBoListAdapter adapter;
	
	private HotelPopupAdapter hotelAdapter;
	
	BitmapUtils imageLoader;
	
	/**
	 * Starts true and is set true again on a hotel switch, just before onRefresh.
	 */
	boolean needReload = true;

	private Handler handler = new WeiBoWarningHandler(this);
	
	/**
	 * Current page number, starting at 1; onLoadMore asks for page + 1, so with page 1 it sends
	 * "2".
	 */
	int page = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		View v = View.inflate(this, R.layout.weibo_warning_activity, null);
		setContentView(v);
		ViewUtils.inject(this, v);

		MyActivityManager.getInstance().addActivity(this);
		this.context = this;
		returnButton.setOnClickListener(this);
		weiboList.setXListViewListener(this);
		weiboList.setPullLoadEnable(true);
		weiboList.setPullRefreshEnable(true);
		imageLoader = new BitmapUtils(context);
		weiboItems = new ArrayList();
		hotels = new ArrayList();
		try{
			// If reading the session's hotels throws, onCreate returns before the adapter, popup
			// and first refresh are set up.
			hotels.addAll(SessionUtil.getHotels(context));
		}catch (Exception e){
			e.printStackTrace();
			return;
		}
		try{
			Intent intent = getIntent();
			if (intent != null){
				if(intent.hasExtra("VHotelId")){
					hotelId = intent.getStringExtra("VHotelId");
					// An extra that is null or the text "null" falls back to the first hotel; with
					// no hotels onCreate stops here.
					if(hotelId == null || hotelId.equals("null")){
						if(hotels.size()!=0){
							hotelId = ((HotelItem)hotels.get(0)).VHotelID;						
						}else{
							return;
						}
					}
				}else{
					hotelId = ((HotelItem)hotels.get(0)).VHotelID;
				}
				
			}else {
				hotelId = ((HotelItem)hotels.get(0)).VHotelID;
			}
		}catch (Exception e){
			// Any failure while picking the id, including reading the first hotel of an empty
			// list, leaves hotelId as "".
			e.printStackTrace();
			hotelId = "";
		}
		
		adapter = new WeiBoListAdapter(this);
		weiboList.setAdapter(adapter);
		weiboList.setOnItemClickListener(new WeiBoItemClickListener(this));
		initPopupWindow();
		// The menu answers only once its popup is built; an early return above leaves it unwired.
		popMenuButton.setOnClickListener(this);
		onRefresh();

	}
	
	@Override
	public void onRefresh() {
		// Posting runs the refresh on a later turn of the handler rather than inside this call.
		handler.post(new WeiBoRefreshRunnable(this));
	}

	@Override
	public void onLoadMore() {
		// Positional parameters: user id, token, hotel id, "weibo", then the page number as a
		// string.
		ArrayList parames = new ArrayList();

		String userId = SessionUtil.getUserId(context);
		String userToken = SessionUtil.getToken(context);
		parames.add(userId);
		parames.add(userToken);
		parames.add(hotelId);
		parames.add("weibo");
		int pageId = page+1;
		parames.add(pageId + "");
		
		// The task is kept in RequestHolder.task, where RequestHolder.clear in onItemClick can
		// reach it; the callback is attached after execute.
		RequestHolder.task = new ApiTask(context, "get_weibo_warning", "not_progress");
		RequestHolder.task.execute(parames);
		
		RequestHolder.task
		.setCallback(new WeiBoListCallback(this));

	}
	
	/**
	 * Refreshes the adapter, ends both the refresh and the load-more states, and updates the
	 * header's last-refresh label.
	 */
	final void onLoadFinished() {
		
		adapter.notifyDataSetChanged();
		
		weiboList.stopRefresh();
		weiboList.stopLoadMore();
		
		weiboList.setRefreshTime("刚刚");
	}
	

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_return:
			// Returns result code 2 to the caller, the same as onBackPressed.
			setResult(2);
			finish();
			break;
		case R.id.iv_weibo_warning_popmenu:
			popupWindow.setAnimationStyle(R.style.popWindow_animation);
			popupWindow.showAsDropDown(v);
			break;
			default:
		}
		
	}
	
	private void initPopupWindow() {
		popupView = View.inflate(context, R.layout.summary_popwindows, null);

		hotelList = (ListView) popupView.findViewById(R.id.lv_hotel_list);

		int[] size = 	ScreenUtil.getScreenSize(context);
		int width = size[0] - size[0]*1/10;
		popupWindow  = new PopupWindow(popupView, 
				width, LayoutParams.MATCH_PARENT);


		//设置PopupWindow的背景
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		
		hotelList.setOnItemClickListener(this);
		hotelAdapter = new HotelPopupAdapter(this);
		hotelList.setAdapter(hotelAdapter);
	}
	
	private void dismissPopupWindow() {
		if(popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		MobclickAgent.onEvent(context, "hotel_select");
		if (!Utils.isNetworkConnected(context)) {
			ToastUtil.show(context, "没有网络连接", 1000);
		} else{
			// On a new hotel the steps run in order: close the popup, store the id, redraw the
			// hotel list, empty the items, drop the pending request, redraw the empty list, set
			// needReload, then refresh.
			if(!((HotelItem)this.hotels.get(position)).VHotelID.equals(hotelId)){
				this.dismissPopupWindow();
				this.hotelId = ((HotelItem)hotels.get(position)).VHotelID;
				hotelAdapter.notifyDataSetChanged();
				weiboItems.clear();
				RequestHolder.clear();
				onLoadFinished();
				needReload= true;
				onRefresh();
			}
		}
		
		
	}
	
	@Override
	public void onBackPressed() {
		setResult(2);
		finish();
	
	}
	

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page tracking for analytics; it pairs with onPageEnd in onPause.
		MobclickAgent.onPageStart("weibo_warning_list_page");	
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("weibo_warning_list_page");
		MobclickAgent.onPause(this);
	}
	
	

}
