/*
 * Lets the user pick a Weibo source for one hotel and saves it. onCreate reads the hotel id from
 * the intent and, when it is present, calls loadWeiBoSources. A row tap reads that row's item as a
 * ReviewSourceItem and passes its sourceId to saveWeiBoSource. Both requests replace the shared
 * RequestHolder.task, and leaving by either route returns result code 1.
 */
package com.elrolia.bwmb.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.elrolia.bwmb.R;
import com.elrolia.bwmb.app.MyActivityManager;
import com.elrolia.bwmb.util.RequestHolder;
import com.elrolia.bwmb.util.SessionUtil;
import com.elrolia.bwmb.models.ReviewSourceItem;
import com.elrolia.bwmb.net.ApiTask;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class SetWeiBoSourceActivity extends Activity implements
        View.OnClickListener, AdapterView.OnItemClickListener {
	
	@ViewInject(R.id.iv_return)
	private ImageView returnButton;
	@ViewInject(R.id.listview_content)
	ListView listView;
	private String hotelId;
	Context context;
	/**
	 * Rows are read as ReviewSourceItem in display order. This class never assigns it, so taps are
	 * ignored while it is null.
	 */
	ArrayList items;
	
	WeiBoSourceAdapter adapter;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(this, R.layout.set_warning_source_activity, null);
		setContentView(view);
		ViewUtils.inject(SetWeiBoSourceActivity.this,view);
		MyActivityManager.getInstance().addActivity(this);
		
		context = this;
		returnButton.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		Intent intent = getIntent();
		if(intent==null){
			return;
		}else{
			// The key here is "VHotelId"; if that extra is missing, nothing is loaded.
			hotelId = intent.getStringExtra("VHotelId");
			if(hotelId!=null){
				loadWeiBoSources();
			}
		}
	}
	
	/**
	 * Fetches category "WbSources" from getSettingInfo; saveWeiBoSource writes back under the same
	 * category name.
	 */
	final void loadWeiBoSources(){
		ArrayList args = new ArrayList();
		
		args.add(SessionUtil.getUserId(context));
		args.add(SessionUtil.getToken(context));
		args.add(hotelId);
		args.add("WbSources");
		
		RequestHolder.task = new ApiTask(context, "getSettingInfo");
		RequestHolder.task.execute(args);
		RequestHolder.task.setCallback(new WeiBoSourceLoadCallback(SetWeiBoSourceActivity.this));
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		if(items!=null){
			// The sourceId is converted to text by concatenation, so a numeric id such as 12 is
			// sent as "12".
			String sourceId = ""+((ReviewSourceItem)items.get(pos)).sourceId;
			saveWeiBoSource("WbSources",sourceId,hotelId);
		}else{
			return;
		}
	}
	
	
	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.iv_return:
			// Result code 1 is set here and in onBackPressed, so the caller cannot tell the two
			// exits apart.
			setResult(1);
			finish();
			break;
		default:break; 
		}
	}
	
	@Override
	public void onBackPressed() {
		setResult(1);
		finish();
	}
	
	/**
	 * The request list is user id, token, hotel id, category, then Id, sent to modifySetting.
	 */
	public void saveWeiBoSource(String category,String Id,String hotelId){
		ArrayList args = new ArrayList();
		args.add(SessionUtil.getUserId(context));
		args.add(SessionUtil.getToken(context));
		args.add(hotelId);
		args.add(category);
		args.add(Id);
		
		RequestHolder.task = new ApiTask(context, "modifySetting");
		RequestHolder.task.execute(args);
		RequestHolder.task.setCallback(new WeiBoSourceSaveCallback(SetWeiBoSourceActivity.this));
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(SetWeiBoSourceActivity.this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(SetWeiBoSourceActivity.this);
	}

}
