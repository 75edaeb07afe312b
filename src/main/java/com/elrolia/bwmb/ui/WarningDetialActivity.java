/*
 * Shows one warning (complaint) in detail and lets the user hand it to the deal or transfer
 * screens. The WarningItem passed in the intent extra "data" is the single source for refUI, which
 * fills the header fields, the dynamic RadioItem rows and the memo list. Both buttons fetch data
 * through AsyncDataLoader, stored in the shared Utils.task, before starting the next activity for
 * a result. When a child returns result code 2, the warning is reloaded, refUI runs again, and the
 * same code is passed back to this activity's caller.
 */
package com.elrolia.bwmb.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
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
import android.widget.TextView;

import com.elrolia.bwmb.R;
import com.elrolia.bwmb.api.AsyncDataLoader;
import com.elrolia.bwmb.api.AsyncDataLoader.isLoadDataListener;
import com.elrolia.bwmb.models.DealData;
import com.elrolia.bwmb.models.DeptItem;
import com.elrolia.bwmb.models.RadioItem;
import com.elrolia.bwmb.models.WarningItem;
import com.elrolia.bwmb.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class WarningDetialActivity extends BaseActivity{
	
	/**
	 * Replaced wholesale after a reload in onActivityResult, so refUI must read every value from
	 * this field and never from cached copies.
	 */
	private WarningItem warning;
	private TextView dealBtn;
	private TextView transferBtn;
	private Button returnBtn;
	private RelativeLayout bottom;
	
	private LinearLayout addLayout;
	private LinearLayout dealLayout;
	private LinearLayout userLayout;
	
	private TextView complainTime;
	private TextView team;
	private TextView status;
	private TextView solveTime;
	private TextView satisfaction;
	
	private ListView list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, or Android throws when a feature is requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.warning_detial);
		warning = (WarningItem) getIntent().getSerializableExtra("data");
		
		dealBtn = (TextView) findViewById(R.id.deal_btn);
		transferBtn = (TextView) findViewById(R.id.transfer_btn);
		returnBtn = (Button) findViewById(R.id.return_btn);
		
		bottom = (RelativeLayout) findViewById(R.id.bottom_layout);
		// Gives the bottom bar a tenth of the screen height, e.g. 1920 px gives 192 px; if
		// Utils.ScreenHeight was never set it stays 0 and the bar collapses.
		bottom.getLayoutParams().height = Utils.ScreenHeight/10;
		
		list = (ListView) findViewById(R.id.list);
		
		returnBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		dealBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Argument order (user, hotel, token, complaint) is positional, so the loader for
				// "get_deal_data" depends on it.
				ArrayList<String> arr = new ArrayList<String>();
				arr.add(Utils.UserID);
				arr.add(Utils.HotelID);
				arr.add(Utils.Token);
				arr.add(warning.ComplaintID);
				// Overwrites the shared Utils.task, so Utils.CancelTask afterwards cancels this
				// request rather than any earlier one.
				Utils.task = new AsyncDataLoader(WarningDetialActivity.this, "get_deal_data");
				Utils.task.execute(arr);
				Utils.task.setLoadDataComplete(new isLoadDataListener() {
					@Override
					public void loadComplete(Object obj) {
						// Expects the result to be a map whose "body" entry is a DealData; any
						// other shape fails with a ClassCastException on this callback.
						DealData data = (DealData) ((HashMap<String, Object>)obj).get("body");
						Intent intent = new Intent(WarningDetialActivity.this, DealActivity.class);
						intent.putExtra("data", data);
						intent.putExtra("id", warning.ComplaintID);
						// Request code 2 marks the deal screen; onActivityResult checks only
						// resultCode, so both screens trigger the same reload.
						startActivityForResult(intent, 2);
					}
				});
			}
		});
		
		transferBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ArrayList<String> arr = new ArrayList<String>();
				arr.add(Utils.UserID);
				arr.add(Utils.HotelID);
				arr.add(Utils.Token);
				arr.add(warning.ComplaintID);
				// Same positional list as the deal request plus the warning's current department
				// as a fifth entry.
				arr.add(warning.deptID);
				Utils.task = new AsyncDataLoader(WarningDetialActivity.this, "get_team_list");
				Utils.task.execute(arr);
				Utils.task.setLoadDataComplete(new isLoadDataListener() {
					@SuppressWarnings("unchecked")
					@Override
					public void loadComplete(Object obj) {
						ArrayList<DeptItem> depts = (ArrayList<DeptItem>) ((HashMap<String, Object>)obj).get("body");
						Intent intent = new Intent(WarningDetialActivity.this, TransferActivity.class);
						intent.putExtra("data", depts);
						intent.putExtra("id", warning.ComplaintID);
						// Request code 1 marks the transfer screen.
						startActivityForResult(intent, 1);
					}
				});
			}
		});
		
		addLayout = (LinearLayout) findViewById(R.id.add_layout);
		dealLayout = (LinearLayout) findViewById(R.id.deal_layout);
		userLayout = (LinearLayout) findViewById(R.id.user_layout);
		
		complainTime = (TextView) findViewById(R.id.complain_time);
		team = (TextView) findViewById(R.id.team);
		status = (TextView) findViewById(R.id.status);
		solveTime = (TextView) findViewById(R.id.solve_time);
		satisfaction = (TextView) findViewById(R.id.satisfaction);
		
		refUI();
	}
	
	private void refUI(){
		// clear views from a previous refresh so the items are not added twice
		addLayout.removeAllViews();
		for(RadioItem item:warning.radio){
			// rId must be a decimal integer string, or Integer.valueOf throws
			// NumberFormatException and the screen fails to build.
			addLayout.addView(new DetialViewLayout(this, Integer.valueOf(item.rId), item).toView());
		}
		complainTime.setText(warning.f_createtime);
		team.setText(warning.deptName);
		// Status "0" means unhandled: the result sections stay hidden and the buttons keep their
		// current state; any other value is treated as handled.
		if(warning.status.equals("0")){
			status.setText("未处理");
			dealLayout.setVisibility(View.GONE);
			userLayout.setVisibility(View.GONE);
		}else{
			status.setText("已处理");
			dealLayout.setVisibility(View.VISIBLE);
			userLayout.setVisibility(View.VISIBLE);
			solveTime.setText(warning.f_dealtime);
			satisfaction.setText(warning.cusFeedback);
			// A handled warning can no longer be dealt with or transferred; the grey colours only
			// signal this, and setClickable(false) is what blocks taps.
			dealBtn.setClickable(false);
			transferBtn.setClickable(false);
			bottom.setBackgroundColor(getResources().getColor(R.color.grey_bg));
			dealBtn.setTextColor(getResources().getColor(R.color.grey));
			transferBtn.setTextColor(getResources().getColor(R.color.grey));
		}
		// A new adapter is set on each refresh so the list reads the memo list of the current
		// warning object.
		list.setAdapter(new CommAdapter());
	}

	/**
	 * Maps each entry of warning.memo to a memo_item row showing time, author name and text.
	 */
	class CommAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return warning.memo.size();
		}

		@Override
		public Object getItem(int arg0) {
			return warning.memo.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			CommItem item;
			// Inflates and caches the three TextViews only for a fresh row; recycled rows reuse
			// the CommItem stored in their tag, which avoids repeated findViewById calls.
			if(arg1==null){
				item = new CommItem();
				arg1 = LayoutInflater.from(WarningDetialActivity.this).inflate(R.layout.memo_item, null);
				item.time = (TextView) arg1.findViewById(R.id.time);
				item.name = (TextView) arg1.findViewById(R.id.name);
				item.content = (TextView) arg1.findViewById(R.id.content);
				arg1.setTag(item);
			}else{
				item = (CommItem) arg1.getTag();
			}
			item.time.setText(warning.memo.get(arg0).formate_time);
			item.name.setText(warning.memo.get(arg0).userName);
			item.content.setText(warning.memo.get(arg0).memo);
			return arg1;
		}
		
		/**
		 * Row view holder stored as the view tag.
		 */
		class CommItem{
			TextView time;
			TextView name;
			TextView content;
		}
		
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		try {
			// Android calls this only when the manifest declares that the activity handles the
			// change itself; exceptions here are caught and dropped.
			super.onConfigurationChanged(newConfig);
			if (this.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
			// portrait
			}
		} catch (Exception ex) {
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 2 from a child means the warning changed on the server, so its detail is
		// fetched again.
		if(resultCode==2){
			ArrayList<String> arr = new ArrayList<String>();
			arr.add(Utils.UserID);
			arr.add(Utils.HotelID);
			arr.add(Utils.Token);
			arr.add(warning.ComplaintID);
			Utils.task = new AsyncDataLoader(WarningDetialActivity.this, "get_warning_detial");
			Utils.task.execute(arr);
			Utils.task.setLoadDataComplete(new isLoadDataListener() {
				@SuppressWarnings("unchecked")
				@Override
				public void loadComplete(Object obj) {
					warning = (WarningItem) ((HashMap<String, Object>)obj).get("body");
					refUI();
				}
			});
			// Runs at once, before the reload finishes, so this activity's caller also gets code 2
			// whenever a child reported a change.
			setResult(2);
		}
	}
}
