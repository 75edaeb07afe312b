/*
 * Shows three summary pages in a ViewPager, with a row of dots under it and a popup list for
 * switching hotel. createView must run before initData, because it injects the views that initData
 * and initDots use. initData builds the three pages, installs the adapter and the page-change
 * listener, loads page 0 and builds the popup. When the hotel summary page calls loadHotels, the
 * hotel list is refilled from the session and message 0 goes to the handler. Picking a different
 * hotel stores it in the session and reloads only the page at currentPage, the index the dots also
 * track.
 */
package com.elrolia.bwmb.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elrolia.bwmb.R;
import com.elrolia.bwmb.models.HotelItem;
import com.elrolia.bwmb.utils.Utils;
import com.elrolia.bwmb.tools.Logger;
import com.elrolia.bwmb.tools.ToastUtil;
import com.elrolia.bwmb.util.ScreenUtil;
import com.elrolia.bwmb.util.SessionUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SummaryPager extends PageFragment implements OnClickListener , OnItemClickListener , SummaryListener{

	public static int defaultDays = 7;

	/**
	 * ViewPager组件
	 */
	@ViewInject(R.id.viewpager)
	private ViewPager viewPager;

	/**
	 * 用于显示圆点指示器的linearlayout
	 */
	@ViewInject(R.id.ll_dot)
	private LinearLayout dotLayout;

	/**
	 * 自定义适配器
	 */
	private SummaryPageAdapter adapter;

	/**
	 * 圆点ImageView数组
	 */
	private ImageView[] dots;

	/**
	 * 页面索引
	 */
	private int currentPage = 0;

	/**
	 * 菜单按钮
	 */
	@ViewInject(R.id.iv_summary_menu)
	private ImageView menuButton;

	/**
	 * 标题栏文本
	 */
	@ViewInject(R.id.tv_title)
	private TextView titleView;

	/**
	 * 酒店列表
	 */
	ListView hotelList;

	/**
	 * pop窗口显示的布局
	 */
	private View popupView;

	/**
	 * pop窗口
	 */
	private PopupWindow popupWindow;
	
	/**
	 * Raw list refilled from the session by loadHotels; onItemClick reads the entry at the clicked
	 * popup position.
	 */
	List hotels;
	
	/**
	 * Id of the selected hotel, read from the session; onItemClick compares against it, so tapping
	 * the hotel already selected does nothing.
	 */
	String hotelId;
	
	SummaryHotelAdapter hotelAdapter;
	
	
	/**
	 * Page objects in pager order; the same index selects the title in updateTitle and the dot in
	 * initDots and setCurrentDot.
	 */
	List pages;

	/**
	 * PagerHandler is built with this fragment; loadHotels sends it message 0.
	 */
	private Handler handler = new PagerHandler(this);


	@SuppressLint("ValidFragment")
	public SummaryPager(Context context) {
		super(context);
	}

	@Override
	public View createView() {
		View v = View.inflate(context, R.layout.summary_pager, null);
		// Fills the @ViewInject fields from v; initDots and the menu listener below use dotLayout
		// and menuButton, so this call must come first.
		ViewUtils.inject(this, v);
		
		//初始化圆点
		initDots();
		menuButton.setOnClickListener(this);
		return v;
	}



	@Override
	public void initData() {
		Logger.log("net","SummaryFragment__initdata");
		hotelId = SessionUtil.getHotelId(context);
		pages = new ArrayList();
		HotelSummaryPage amdinDayPage =  new HotelSummaryPage(context);
		DaysSummaryPage day7Page = new DaysSummaryPage(context, 7);
		DaysSummaryPage day30Page =  new DaysSummaryPage(context, 30);
		pages.add(amdinDayPage);
		pages.add(day7Page);
		// The add order fixes the positions: 0 is the hotel summary page, 1 the 7-day page and 2
		// the 30-day page, matching the cases in updateTitle.
		pages.add(day30Page);
		// 设置数据加载接口
		amdinDayPage.setListener(this);
		// 适配器初始化
		adapter = new SummaryPageAdapter(this);
		viewPager.setAdapter(adapter);
		// With three pages, a limit of 3 keeps every page held by the pager, so swiping between
		// them does not recreate them.
		viewPager.setOffscreenPageLimit(3);
		
		initPageListener();
		
		viewPager.setCurrentItem(0);
		
		
		switchPager(0);
		//初始化Popupwindow
		initPopupWindow();
		//重置当前页面索引
		currentPage = 0;
		// currentPage is reset just above, so the initDots call that follows marks dot 0 as the
		// current one.
		updateTitle(0);
		
		//初始化圆点
		initDots();
		
	}



	
	/**
	 * 监听页面变化
	 */
	private void initPageListener() {		
		// 设置pager监听	
		viewPager.setOnPageChangeListener(new SummaryPageChangeListener(this));
	}
	

	

	/**
	 * 标题更新
	 */
	protected void updateTitle(int item) {			
		// Only positions 0 to 2 change the text; any other value leaves the previous title.
		// Position 0 is labelled as the last two days.
		switch(item) {
		case 0:
			titleView.setText("最近2天");
			break;
		case 1:
			titleView.setText("最近7天");
			break;
		case 2:
			titleView.setText("最近30天");
			break;
		}
	}
	
	
	/**
	 * Casts the page at index i to SummaryPage and asks it to load, so i must lie within the three
	 * pages.
	 */
	protected void switchPager(int i){
		Logger.log("net","switchPager__initdata"+i);
		((SummaryPage)pages.get(i)).loadData();
	}

	private void initPopupWindow() {
		popupView = View.inflate(context, R.layout.summary_popwindows, null);

		hotelList = (ListView) popupView.findViewById(R.id.lv_hotel_list);

		int[] size = 	ScreenUtil.getScreenSize(context);
		// Popup width is the screen width minus a tenth, in integer math: 1080 px gives 1080 - 108
		// = 972.
		int width = size[0] - size[0]*1/10;
		popupWindow  = new PopupWindow(popupView, 
				width, LayoutParams.MATCH_PARENT);


		//设置PopupWindow的背景
		popupWindow.setFocusable(true);
		// The background drawable is set together with outside-touchable so that a touch outside
		// the popup closes it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		
		hotelList.setOnItemClickListener(this);
		hotelAdapter = new SummaryHotelAdapter(this);
		hotelList.setAdapter(hotelAdapter);
	}
	
	/**
	 * Does nothing when the popup was never built or is not showing.
	 */
	private void dismissPopupWindow() {
		if(popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	/**
	 * 初始化圆点，确定圆点和页面对应关系
	 */
	private void initDots() {
		//初始化显示个数
		dots = new ImageView[3];

		// 循环取得小点图片
		for (int i = 0; i < 3; i++) {
			// Takes the first three children of dotLayout, so the layout must provide at least
			// three ImageViews; enabled marks a dot as not current, and the tag holds its index.
			dots[i] = (ImageView) dotLayout.getChildAt(i);
			dots[i].setEnabled(true);
			dots[i].setTag(i);// 设置位置tag
		}

		// A disabled dot marks the current page.
		dots[currentPage].setEnabled(false);
	}

	/**
	 * 当滑动页面时，圆点随之相应变化
	 */
	final void setCurrentDot(int position) {
		// Returns early for negative positions and for the page that is already current, so the
		// swap below runs only on a real change.
		if (position < 0 || position > 3 || currentPage == position) {
			return;
		}

		// The new dot is disabled and the old one re-enabled before currentPage moves, so the next
		// call knows which dot to re-enable.
		dots[position].setEnabled(false);
		dots[currentPage].setEnabled(true);

		currentPage = position;
	}

	@Override
	public void onClick(View v) {

		switch(v.getId()) {
		case R.id.iv_summary_menu:
			popupWindow.setAnimationStyle(R.style.popWindow_animation);
			popupWindow.showAsDropDown(v);
			break;

		}

	}

	@Override
	public void loadHotels() {
		
			// Replaces the list instead of appending to it, so repeated calls do not duplicate
			// hotels.
			hotelId= SessionUtil.getHotelId(context);
			
			this.hotels = new ArrayList();
			hotels.addAll(SessionUtil.getHotels(context));
			handler.sendEmptyMessage(0);

	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		MobclickAgent.onEvent(context, "hotel_select");					
		// When there is no network only a toast is shown, and the popup stays open.
		if (Utils.isNetworkConnected(context)) {
			
			// Tapping the hotel already selected is ignored and leaves the popup open.
			if(!((HotelItem)hotels.get(position)).VHotelID.equals(hotelId)){
				dismissPopupWindow();
				String hotelId = ((HotelItem)hotels.get(position)).VHotelID;
				// The new id goes into the session before the current page reloads, and the
				// hotelId field is then read back from the session.
				SessionUtil.setHotelId(context, hotelId);
				((SummaryPage)pages.get(currentPage)).loadData();
				this.hotelId= SessionUtil.getHotelId(context);
				// hotelAdapter is created in initPopupWindow; the else branch refreshes the list
				// so it reflects the new selection.
				if(this.hotelAdapter == null){
					this.hotelAdapter = new SummaryHotelAdapter(this);
					this.hotelList.setAdapter(hotelAdapter);
				}else{
					this.hotelAdapter.notifyDataSetChanged();
				}
			}
			
		}else{
			ToastUtil.show(context, "没有网络连接", 1000);
		}
		
		
	}

	

	
	
}
