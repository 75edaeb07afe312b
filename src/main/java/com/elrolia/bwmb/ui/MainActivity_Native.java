/*
 * Hosts the app's three-tab home screen, with a warning page, a summary page and a me page held in
 * a lazy view pager. Tabs switch by taps on a bottom bar or by swipes, which go to a
 * PageChangeListener. A tap goes through onClick, which restyles the bar, sets currentPage and
 * calls showPage. showPage moves the pager, reports the tab change to MobclickAgent analytics and
 * asks that page's PageFragment to load data, gated by static load flags and App dirty flags. Push
 * messages reach the warning page two ways: a NewMessageReceiver that is registered only between
 * onResume and onPause, and onNewIntent, which parses a JSON extra and calls refreshWarning.
 * Navigation.currentTab records the visible tab, and every page-start and page-end analytics call
 * reads it.
 */
package com.elrolia.bwmb.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.InstrumentedActivity;
import cn.jpush.android.api.JPushInterface;

import com.elrolia.bwmb.R;
import com.elrolia.bwmb.api.API;
import com.elrolia.bwmb.app.App;
import com.elrolia.bwmb.app.MyActivityManager;
import com.elrolia.bwmb.models.HotelItem;
import com.elrolia.bwmb.common.Navigation;
import com.elrolia.bwmb.utils.Utils;
import com.elrolia.bwmb.util.SessionUtil;
import com.elrolia.bwmb.tools.Logger;
import com.elrolia.bwmb.tools.MyLazyViewPager;
import com.elrolia.bwmb.tools.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity_Native extends InstrumentedActivity implements View.OnClickListener
{
	/*底部栏*/
	@ViewInject(R.id.ll_warning)
	private LinearLayout warningLayout;
	@ViewInject(R.id.ll_summary)
	private LinearLayout summaryLayout;
	@ViewInject(R.id.ll_me)
	private LinearLayout meLayout;
	
	@ViewInject(R.id.iv_home_buttom_warning)
	private ImageView warningIcon;
	@ViewInject(R.id.iv_home_buttom_summary)
	private ImageView summaryIcon;
	@ViewInject(R.id.iv_home_buttom_me)
	private ImageView meIcon;
	
	@ViewInject(R.id.tv_home_buttom_warning)
	private TextView warningText;
	@ViewInject(R.id.tv_home_buttom_summary)
	private TextView summaryText;
	@ViewInject(R.id.tv_home_buttom_me)
	private TextView meText;
	
	/**viewpageer的各个子页*/
	private WarningPage warningPage;
	private SummaryPager summaryPager;
	private MeFragment mePage;
	
	/**viewpager*/
	@ViewInject(R.id.viewpager_content)
	private MyLazyViewPager viewPager;
	
	/*************常驻变量*************/
	/**
	 * Handler->更新UI
	 */
	Handler handler = new UiHandler(this);
	private NewMessageReceiver msgReceiver;
	// app可用静态content
	static Context appContext;
	
	/*******页面加载相关********/
	private static boolean warningLoaded = true;
	/**
	 * Like warningLoaded, this flag is static and outlives an instance; onCreate sets both back to
	 * true, and showPage reads them to decide whether a tab reloads.
	 */
	private static boolean summaryLoaded = true;
	
	/*******切换页面相关********/
	List pages;
	private PageAdapter pagerAdapter;
	/**
	 * Index of the selected tab, matching the order in which onCreate fills pages: 0 warning, 1
	 * summary, 2 me; it starts at 0.
	 */
	int currentPage;
	
	/**
	 * Time of the last back press that showed the exit toast; it starts at 0, so the first press
	 * never exits.
	 */
	private long lastBackTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Set before inflating, because the inflate call and every later SDK call here use
		// appContext.
		appContext = this;
		View contentView = View.inflate(appContext, R.layout.main_activity_native,null);
		setContentView(contentView);
		// Fills the @ViewInject fields from contentView; the listener setup below dereferences
		// those fields, so it must stay after this call.
		ViewUtils.inject(this, contentView);

		MyActivityManager.getInstance().addActivity(this);
		CrashReport.setUserId(SessionUtil.getUserId(appContext));
		
		// Each new instance starts with both tabs allowed to load and the warning data treated as
		// clean; App.foreground stays false until onResume.
		warningLoaded = true;
		summaryLoaded = true;
		App.initialized = true;
		App.warningDirty = false;
		App.foreground = false;
		
		warningLayout.setOnClickListener(this);
		summaryLayout.setOnClickListener(this);
		meLayout.setOnClickListener(this);
		msgReceiver = new NewMessageReceiver(this);
		initJPush();
		// Insertion order fixes the tab indices: showPage fetches pages by currentPage and
		// onActivityResult by index 0, so reordering these adds changes which page loads.
		pages = new ArrayList();
		warningPage = new WarningPage(appContext);
		summaryPager = new SummaryPager(appContext);
		mePage = new MeFragment(appContext);
		MeFragment.needRefresh = false;
		
		pages.add(warningPage);
		pages.add(summaryPager);
		pages.add(mePage);
		
		initPageListener();
		pagerAdapter = new PageAdapter(MainActivity_Native.this);
		viewPager.setAdapter(pagerAdapter);
		warningPage.setCallback(new WarningCallback(this));

	}
	private void initJPush() {
		// Restarts the push service if it was stopped, before the alias is set below.
		if(JPushInterface.isPushStopped(appContext))
		{
			Logger.log("net", "Jpush is resume");
			JPushInterface.resumePush(appContext);
		}
		
		// Integer.MAX_VALUE lifts the cap on how many notifications stay in the tray.
		JPushInterface.setLatestNotificationNumber(appContext, Integer.MAX_VALUE);
		String alias = Utils.getAliasId(this);
		// The alias comes from Utils.getAliasId, and AliasCallback is built with the same alias
		// string.
		JPushInterface.setAlias(appContext, alias, new AliasCallback(this,alias));

	}
	private void initPageListener()
	{
		viewPager.setOnPageChangeListener(new PageChangeListener(this));
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.ll_warning:
		{
			// A tap on the tab already shown logs nothing and does not reload.
			if (currentPage != 0)
			{
				MobclickAgent.onEvent(appContext, "warning_btn");
				warningIcon.setImageResource(R.drawable.home_buttom_warning_checked);
				summaryIcon.setImageResource(R.drawable.home_buttom_summary);
				meIcon.setImageResource(R.drawable.home_buttom_me);

				warningText.setTextColor(appContext.getResources().getColor(R.color.custome_orange));
				summaryText.setTextColor(appContext.getResources().getColor(R.color.gray_txt));
				meText.setTextColor(appContext.getResources().getColor(R.color.gray_txt));

				currentPage = 0;
				showPage();
			}
		}
			break;
		case R.id.ll_summary:
		{
			if(currentPage != 1)
			{
				MobclickAgent.onEvent(appContext,"summary_page");
				warningIcon.setImageResource(R.drawable.home_buttom_warning);
				summaryIcon.setImageResource(R.drawable.home_buttom_summary_checked);
				meIcon.setImageResource(R.drawable.home_buttom_me);

				warningText.setTextColor(appContext.getResources().getColor(R.color.gray_txt));
				summaryText.setTextColor(appContext.getResources().getColor(R.color.custome_orange));
				meText.setTextColor(appContext.getResources().getColor(R.color.gray_txt));

				currentPage = 1;
				showPage();
			}
		}
			break;
		case R.id.ll_me:
		{
			// Unlike the other two tabs, this event is logged on every tap, even when the me tab
			// is already shown.
			MobclickAgent.onEvent(appContext, "me_btn");
			if (currentPage != 2)
			{
				warningIcon.setImageResource(R.drawable.home_buttom_warning);
				summaryIcon.setImageResource(R.drawable.home_buttom_summary);
				meIcon.setImageResource(R.drawable.home_buttom_me_checked);
		
				warningText.setTextColor(appContext.getResources().getColor(R.color.gray_txt));
				summaryText.setTextColor(appContext.getResources().getColor(R.color.gray_txt));
				meText.setTextColor(appContext.getResources().getColor(R.color.custome_orange));
		
				currentPage = 2;
				showPage();
			}
		}
			break;
		default:
			break;
		}
	}

	final void showPage()
	{
		// reportPageChange must run before Navigation.currentTab is updated below, because it
		// reads currentTab as the tab being left and currentPage as the tab being entered.
		viewPager.setCurrentItem(currentPage);
		reportPageChange();
		// 加载即时信息
		if (currentPage == 0)
		{
			Navigation.currentTab = "warning";
			// A dirty flag clears warningLoaded, and only onCreate sets it true again; while it
			// stays true, every visit to tab 0 calls loadData.
			if (App.warningDirty)
			{
				warningLoaded = false;
			}
			if (warningLoaded)
			{
				PageFragment page = (PageFragment) pages.get(currentPage);
				page.loadData();
			}
		}

		// 加载统计信息
		if (currentPage == 1)
		{
			Navigation.currentTab = "summary";
			// While App.summaryDirty is false, every visit reloads. While it is true, only the
			// first load after a reset happens: the first dirty visit sees summaryLoaded true from
			// onCreate, loads and sets it false, and the next dirty visit skips loading.
			if (!App.summaryDirty)
			{
				summaryLoaded = true;
			}
			if (summaryLoaded)
			{
				PageFragment page = (PageFragment) pages.get(currentPage);
				page.loadData();
				summaryLoaded = false;
			}
		}

		// 加载个人信息
		if (currentPage == 2)
		{
			Navigation.currentTab = "me";
			// The me tab reloads on every visit, with no flag.
			PageFragment page = (PageFragment) pages.get(currentPage);
			page.loadData();
		}
	}
	
	/**
	 * Calls onPageEnd with the tab being left and onPageStart with the tab entered, the same names used in
	 * reportPageResume and reportPagePause. Nothing is emitted when the index equals the current
	 * tab. Navigation.currentTab must be non-null here.
	 */
	private void reportPageChange()
	{
		if(Navigation.currentTab.equals("summary"))
		{
			if(currentPage != 1)
			{
				MobclickAgent.onPageEnd("summarypage");
				if(currentPage == 0)
				{
					MobclickAgent.onPageStart("warningpage");
				}
				if(currentPage == 2)
				{
					MobclickAgent.onPageStart("mepage");
				}
			}
		}

		if(Navigation.currentTab.equals("warning"))
		{
			if(currentPage != 0)
			{
				MobclickAgent.onPageEnd("warningpage");
				if(currentPage == 1)
				{
					MobclickAgent.onPageStart("summarypage");
				}
				if(currentPage == 2)
				{
					MobclickAgent.onPageStart("mepage");
				}

			}
		}

		if(Navigation.currentTab.equals("me"))
		{
			if(currentPage != 2)
			{
				MobclickAgent.onPageEnd("mepage");
				if(currentPage == 0)
				{
					MobclickAgent.onPageStart("warningpage");
				}
				if(currentPage == 1)
				{
					MobclickAgent.onPageStart("summarypage");
				}
			}
		}

	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// Registered here and unregistered in onPause, so new-message broadcasts are handled only
		// while the screen is resumed; the two calls must stay paired, or unregisterReceiver
		// throws.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(API.INTENT_NEW_MESSAGE);
		registerReceiver(msgReceiver,intentFilter);
		App.resumed = true;
		
		// Starts analytics again for the tab already shown, matching the onPageEnd that onPause
		// sends.
		reportPageResume();
		MobclickAgent.onResume(this);
		emptyHook();
		//极光推送
		JPushInterface.onResume(this);
		// Set last.
		App.foreground = true;
		
	}

	private void reportPageResume()
	{
		if(Navigation.currentTab.equals("warning"))
		{
			MobclickAgent.onPageStart("warningpage");
		}
		if(Navigation.currentTab.equals("summary"))
		{
			MobclickAgent.onPageStart("summarypage");
		}
		if(Navigation.currentTab.equals("me"))
		{
			MobclickAgent.onPageStart("mepage");
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		unregisterReceiver(msgReceiver);
		App.resumed = false;
		// Cleared at the start of the pause, before the push and analytics pause calls.
		App.foreground = false;
		JPushInterface.onPause(this);
		reportPagePause();
		MobclickAgent.onPause(this);
	}
	private void reportPagePause()
	{
		if(Navigation.currentTab.equals("warning"))
		{
			MobclickAgent.onPageEnd("warningpage");
		}
		if(Navigation.currentTab.equals("summary"))
		{
			MobclickAgent.onPageEnd("summarypage");
		}
		if(Navigation.currentTab.equals("me"))
		{
			MobclickAgent.onPageEnd("mepage");
		}
	}
	
	private void emptyHook()
	{
		
	}
	
	
	public void refreshWarning(String content, String type, String hotelId, String hotelName)
	{
		Logger.log("net", "refreshWarrning");
		try
		{
			// Any exception from the warning page is printed and swallowed here.
			warningPage.refresh(content, type, hotelId, hotelName);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		handleIntent(intent);
	}
	
	private void handleIntent(Intent intent){
		// The screen is always paused before onNewIntent, so the intent is taken whatever
		// App.foreground says.
		if(intent !=null)
		{
			// content is passed on unchanged; extra is read as JSON with the string fields type
			// and VHotelID.
			String content = intent.getStringExtra("content");
			String extra = intent.getStringExtra("extra");
			Logger.log("net","toloadContent_" + content);
			Logger.log("net", "toLoadExtra" + extra);
			String type = "";
			String hotelId = "";
			String hotelName = "";
			try
			{
				JSONObject obj = new JSONObject(extra);
				// getString throws on a missing key. A missing type leaves all three values empty;
				// a missing VHotelID keeps type but leaves hotelId and hotelName empty. The
				// warning page is refreshed either way.
				type = obj.getString("type");
				hotelId = obj.getString("VHotelID");
				if (SessionUtil.getHotels(appContext) != null)
				{
					// Looks up the hotel title among the session's hotels; if several match, the
					// last one wins, and no match leaves hotelName empty.
					for (HotelItem h : SessionUtil.getHotels(appContext))
					{
						if(h.VHotelID.equals(hotelId))
						{
							hotelName = h.Title;
						}
					}	
				}
				
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			refreshWarning(content,type,hotelId,hotelName);
			
		}
	}
	
	// 两秒内连按两次返回键退出
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean hooked = false;
		
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Example: presses at 10,000 ms and 11,500 ms are 1,500 apart, so the second one ends
			// the process; a press at 12,500 ms instead is 2,500 after the first, so the toast
			// shows again and the timer restarts.
			if(System.currentTimeMillis() - lastBackTime  <= 2000 )
			{
				// System.exit ends the whole process rather than only finishing this activity.
				System.exit(0);
				
			}
			else
			{
				ToastUtil.show(this,"再按一次退出程序",1000);
				lastBackTime = System.currentTimeMillis();
			}
			
			// Back is always consumed here, so the framework's default back handling never runs;
			// other keys go to super.
			hooked = true;
		}
		
		if (hooked)
		{
			return true;
		}
		else
		{
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only resultCode 2, the value ReViewDetailsReplyActivity sets when its return button is
		// pressed, reloads the warning page at index 0; 0, 1 and any other code do nothing.
		switch (resultCode)
		{
		case 0:
			break;
		case 1:
			break;
		case 2:
			try
			{
				PageFragment page = (PageFragment) pages.get(0);
				page.loadData();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			break;
		}
	}
	
	
}
