/*
 * Lists a hotel's review dimensions with their selected marks and stores a tapped one on the
 * server. onCreate wires the views and starts loadDimensions, whose reply replaces items; a row
 * tap sends modifySetting and, on success, calls loadDimensions again so the marks follow the
 * stored state. Every request is put in RequestHolder.task, so each new one takes the place of the
 * held one.
 */
package com.elrolia.bwmb.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.elrolia.bwmb.R;
import com.elrolia.bwmb.app.MyActivityManager;
import com.elrolia.bwmb.models.ReviewSourceItem;
import com.elrolia.bwmb.net.ApiTask;
import com.elrolia.bwmb.util.RequestHolder;
import com.elrolia.bwmb.util.SessionUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The review dimensions that filter a hotel's review warnings ("VhoteId"), each with its selected
 * state; a tap stores it. Back gives result 1.
 */
public class setWarningDimensionality extends Activity implements
        View.OnClickListener, AdapterView.OnItemClickListener {

	@ViewInject(R.id.iv_return)
	private ImageView returnButton;
	@ViewInject(R.id.listview_content)
	ListView listView;
	private String hotelId;
	/**
	 * Set to this activity in onCreate before any request, since the session lookups, the adapter
	 * and the ApiTasks use it.
	 */
	Context context;
	/**
	 * Replaced wholesale by each successful load, never edited in place.
	 */
	ArrayList<ReviewSourceItem> items = new ArrayList<ReviewSourceItem>();

	/**
	 * Reads the items field on every call, so a new list assigned after a load shows once
	 * notifyDataSetChanged runs.
	 */
	private final BaseAdapter adapter = new BaseAdapter() {
		public int getCount() {
			return items.size();
		}

		public Object getItem(int position) {
			return items.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			return ReviewSourceAdapter.row(context, convertView, items.get(position).name, items.get(position).selected);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = View.inflate(this, R.layout.set_warning_source_activity, null);
		setContentView(view);
		ViewUtils.inject(this, view);
		MyActivityManager.getInstance().addActivity(this);
		// Must be set before loadDimensions, which reads it for the token, user id and ApiTask.
		context = this;
		returnButton.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		listView.setAdapter(adapter);
		Intent intent = getIntent();
		if (intent != null) {
			hotelId = intent.getStringExtra("VhoteId");
			// Without a hotel id nothing is loaded and the list stays empty.
			if (hotelId != null) {
				loadDimensions();
			}
		}
	}

	final void loadDimensions() {
		ArrayList<String> args = new ArrayList<String>();
		args.add(SessionUtil.getToken(context));
		args.add(SessionUtil.getUserId(context));
		args.add(hotelId);
		// Arguments go in the order token, user id, hotel id, setting kind.
		args.add("reviewdimension");
		// Held in RequestHolder so RequestHolder.clear can cancel it.
		RequestHolder.task = new ApiTask(context, "getSettingInfo");
		RequestHolder.task.execute(args);
		RequestHolder.task.setCallback(new ApiTask.Callback() {
			public void onResult(JSONObject reply) {
				if (ApiTask.isOk(context, reply)) {
					items = ReviewSourceLoadCallback.sources(reply.optJSONArray("result"));
					adapter.notifyDataSetChanged();
				}
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		ArrayList<String> args = new ArrayList<String>();
		args.add(SessionUtil.getToken(context));
		args.add(SessionUtil.getUserId(context));
		args.add(hotelId);
		args.add("ReviewDimensions");
		// The tapped dimension's sourceId, turned into text by the string concatenation.
		args.add("" + items.get(pos).sourceId);
		RequestHolder.task = new ApiTask(context, "modifySetting");
		RequestHolder.task.execute(args);
		RequestHolder.task.setCallback(new ApiTask.Callback() {
			public void onResult(JSONObject reply) {
				if (ApiTask.isOk(context, reply)) {
					// Reloads after a stored change so the marks show the server's state; a
					// refused change leaves the rows untouched.
					loadDimensions();
				}
			}
		});
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.iv_return) {
			// Result 1 is given for both the return button and the back key.
			setResult(1);
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		setResult(1);
		finish();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Analytics session, paired with the call in onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
