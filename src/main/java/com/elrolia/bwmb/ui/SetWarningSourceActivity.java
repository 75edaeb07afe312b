package com.elrolia.bwmb.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.a.a.c_2;
import com.a.a.e.a.d;
import com.b.a.b;
import com.elrolia.bwmb.R;
import com.elrolia.bwmb.app.MyActivityManager;
import com.elrolia.bwmb.util.RequestHolder;
import com.elrolia.bwmb.util.SessionUtil;
import com.elrolia.bwmb.models.ReviewSourceItem;
import com.elrolia.bwmb.net.ApiTask;

import java.util.ArrayList;

public class SetWarningSourceActivity extends Activity implements
         View.OnClickListener, AdapterView.OnItemClickListener {
	
	@d(a=R.id.iv_return)
	private ImageView returnButton;
	@d(a=R.id.listview_content)
	ListView listView;
	private String hotelId;
	Context context;
	ArrayList items;
	ReviewSourceAdapter adapter;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(this, R.layout.set_warning_source_activity, null);
		setContentView(view);
		c_2.a(SetWarningSourceActivity.this,view);
		MyActivityManager.getInstance().addActivity(this);
		
		context = this;
		returnButton.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		Intent intent = getIntent();
		if(intent==null){
			return;
		}else{
			hotelId = intent.getStringExtra("VhoteId");
			if(hotelId!=null){
				loadReviewSources();
			}
		}
	}
	
	final void loadReviewSources(){
		ArrayList args = new ArrayList();
		
		args.add(SessionUtil.getUserId(context));
		args.add(SessionUtil.getToken(context));
		args.add(hotelId);
		args.add("reviewsource");
		
		RequestHolder.task = new ApiTask(context, "getSettingInfo");
		RequestHolder.task.execute(args);
		RequestHolder.task.setCallback(new ReviewSourceLoadCallback(SetWarningSourceActivity.this));
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		if(items!=null){
			String sourceId = ""+((ReviewSourceItem)items.get(pos)).sourceId;
			saveReviewSource("ReviewSources",sourceId,hotelId);
		}else{
			return;
		}
	}
	
	
	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.iv_return:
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
	
	public void saveReviewSource(String category,String Id,String hotelId){
		ArrayList args = new ArrayList();
		args.add(SessionUtil.getUserId(context));
		args.add(SessionUtil.getToken(context));
		args.add(hotelId);
		args.add(category);
		args.add(Id);
		
		RequestHolder.task = new ApiTask(context, "modifySetting");
		RequestHolder.task.execute(args);
		RequestHolder.task.setCallback(new ReviewSourceSaveCallback(SetWarningSourceActivity.this));
	}

	@Override
	public void onResume() {
		super.onResume();
		b.b(SetWarningSourceActivity.this);
	}

	@Override
	public void onPause() {
		super.onPause();
		b.a(SetWarningSourceActivity.this);
	}

}
