/*
 * Shows a paged, pull-to-refresh list of news for the hotel named by the VHotelId extra, and opens
 * a tapped item's url in ReplyWebViewActivity. onCreate stops early without a usable id and leaves
 * the list unwired; otherwise it installs this activity as the list listener, sets the adapter and
 * starts a refresh. Refreshes run through a posted runnable, while onLoadMore requests the page
 * after the current one with a callback bound to this activity. refreshList redraws the rows and
 * ends both pull indicators, and leaving sets result code 2.
 */
package com.elrolia.bwmb.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.elrolia.bwmb.R;
import com.elrolia.bwmb.app.MyActivityManager;
import com.elrolia.bwmb.models.NewsItem;
import com.elrolia.bwmb.net.ApiTask;
import com.elrolia.bwmb.tools.XListView.XListView;
import com.elrolia.bwmb.tools.XListView.XListViewListener;
import com.elrolia.bwmb.util.RequestHolder;
import com.elrolia.bwmb.util.SessionUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class HotNewsActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener ,XListViewListener{
	
	@ViewInject(R.id.iv_return)
	private ImageView returnButton;
	@ViewInject(R.id.hotnews_list)
	private XListView listView;
	
	Context context;
	
	String hotelId;
	
	ArrayList items;
	
	private NewsAdapter adapter;
	
	boolean hasMore = true;
	int page = 1;
	
	private Handler handler = new HotNewsHandler(this);

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = View.inflate(this, R.layout.hotnews_activity, null);
		setContentView(view);
		ViewUtils.inject(this, view);
		context = this;
		MyActivityManager.getInstance().addActivity(this);
		returnButton.setOnClickListener(this);
		
		Intent intent = getIntent();
		if(intent !=null){
			hotelId = intent.getStringExtra("VHotelId");			
			 // A missing extra yields null. Null or the text "null" ends onCreate before any
			 // listener, adapter or request is set.
			 if (hotelId == null || hotelId.equals("null")) {
		        	return;
		        }
		}else{
			return;
		}

		items = new ArrayList();
		listView.setXListViewListener(this);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		adapter = new NewsAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		onRefresh();		
	};
	
	@Override
	public void onRefresh() {
		// The refresh is posted to the handler instead of run inline, so when called from onCreate
		// it runs only after onCreate returns.
		handler.post(new HotNewsRefreshRunnable(this));		
	}
	
	
	@Override
	public void onLoadMore(){
		//hotnews相关
		List params = new ArrayList();
		String userId = SessionUtil.getUserId(context);
		String tokenId = SessionUtil.getToken(context);
		params.add(userId);
		params.add(tokenId);	
		params.add(hotelId);
		params.add("hotnews");
		// Evaluated left to right, page + 1 is added as numbers before the string conversion, so
		// page 1 sends "2", not "11". page itself is not advanced here.
		params.add(page+1+"");
		RequestHolder.task = new ApiTask(context, "get_hotnews_list","not_progress");
		RequestHolder.task.execute(params);
		RequestHolder.task.setCallback(new HotNewsCallback(this));
	}
	
	final void refreshList() {

		adapter.notifyDataSetChanged();
	
		// Both indicators are stopped because either a pull-down refresh or a pull-up load may be
		// in progress.
		listView.stopRefresh();
		listView.stopLoadMore();

			listView.setRefreshTime("刚刚");
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_return:
			this.setResult(2);
			finish();
			break;
		}

	}
	
	@Override
	public void onBackPressed() {
		this.setResult(2);
		finish();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// Position 0 is the list's first row and maps to no item, so positions shift by one: a tap
		// at position 3 reads items index 2.
		int realPosition = position - 1;
		if( realPosition < 0) {
			return;
		}			
		String url = ((NewsItem)items.get(realPosition)).url;
		
			Intent intent = new Intent(context, ReplyWebViewActivity.class);
			intent.putExtra("url", url);
			intent.putExtra("title", "新闻正文");
			startActivity(intent);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("hotnews_page");
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("hotnews_page");
		MobclickAgent.onPause(this);
	}

}
