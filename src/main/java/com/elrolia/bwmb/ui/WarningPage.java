/*
 * Builds its list in createView, injecting the views and creating a new adapter over the warnings
 * field. loadData sends get_warnings with the user id and token. The reply goes to the callback
 * the screen set, which fills the page through setWarnings, as WarningCallback does. refresh adds
 * a pushed warning locally without a request, and showWarnings redraws through the adapter, which
 * reads warnings through the page.
 */
package com.elrolia.bwmb.ui;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elrolia.bwmb.R;
import com.elrolia.bwmb.net.ApiTask;
import com.elrolia.bwmb.util.RequestHolder;
import com.elrolia.bwmb.util.SessionUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * The main screen's warning tab: the warnings of the account's hotels, newest first, each with its
 * hotel and type; a pushed warning is put on top. Its rows open nothing.
 */
public class WarningPage extends PageFragment {

	/** Keys of a warning row. */
	static final String[] KEYS = { "Type", "VHotelID", "Title", "Content", "Time" };

	@ViewInject(R.id.lv_warning_list)
	private ListView listView;
	@ViewInject(R.id.tv_warning_empty)
	private TextView emptyView;

	/**
	 * Starts empty so the adapter can count before any reply. setWarnings replaces this list
	 * object, and refresh inserts into whichever list is current.
	 */
	ArrayList<HashMap<String, String>> warnings = new ArrayList<HashMap<String, String>>();
	private WarningPageAdapter adapter;
	private ApiTask.Callback callback;

	public WarningPage(Context context) {
		super(context);
	}

	@Override
	public View createView() {
		View v = View.inflate(context, R.layout.warning_page, null);
		// Injection fills listView and emptyView from the inflated view, so it must come before
		// either is used.
		ViewUtils.inject(this, v);
		adapter = new WarningPageAdapter(this);
		listView.setAdapter(adapter);
		// The empty view shows whenever the list has no rows.
		listView.setEmptyView(emptyView);
		return v;
	}

	@Override
	public void initData() {
		loadData();
	}

	/** Asks for the account's warnings; the reply goes to the callback that the screen set. */
	@Override
	public void loadData() {
		ArrayList args = new ArrayList();
		args.add(SessionUtil.getUserId(context));
		args.add(SessionUtil.getToken(context));
		// The task is kept in the shared RequestHolder.task, replacing any earlier one there.
		RequestHolder.task = new ApiTask(context, "get_warnings", "not_progress");
		RequestHolder.task.execute(args);
		// The callback is handed over after execute, so it must already have been set through
		// setCallback.
		RequestHolder.task.setCallback(callback);
	}

	public void setCallback(ApiTask.Callback callback) {
		this.callback = callback;
	}

	/** Shows the loaded warnings in place of the old ones. */
	void setWarnings(ArrayList<HashMap<String, String>> list) {
		warnings = list;
		showWarnings();
	}

	/** Puts a pushed warning on top, at the time it came. */
	public void refresh(String content, String type, String hotelId, String hotelName) {
		// values line up index by index with KEYS: type, hotel id, hotel name as Title, content,
		// then the arrival time. For example, a push at five past two in the afternoon gets a time
		// ending in "14:05".
		String[] values = { type, hotelId, hotelName, content, new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()) };
		HashMap<String, String> w = new HashMap<String, String>();
		for (int i = 0; i < KEYS.length; i++) {
			w.put(KEYS[i], values[i]);
		}
		warnings.add(0, w);
		showWarnings();
	}

	private void showWarnings() {
		// Before createView there is no adapter. The list still changes and shows once a view is
		// created.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
}
