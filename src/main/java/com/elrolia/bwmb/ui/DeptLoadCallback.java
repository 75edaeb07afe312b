/*
 * Turns the reply's result array into DeptItem objects and swaps them in as the screen's items. It
 * then either builds the adapter on the first load or refreshes it on later loads. A failed status
 * only toasts.
 */
package com.elrolia.bwmb.ui;

import com.elrolia.bwmb.models.DeptItem;
import com.elrolia.bwmb.net.ApiTask;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * SetWarningResponsibility's departments with their selected state.
 */
public class DeptLoadCallback implements ApiTask.Callback {

	private final SetWarningResponsibility screen;

	public DeptLoadCallback(SetWarningResponsibility screen) {
		this.screen = screen;
	}

	@Override
	public void onResult(JSONObject reply) {
		if (!ApiTask.isOk(screen, reply)) {
			return;
		}
		JSONArray arr = reply.optJSONArray("result");
		// A fresh list is built, so the old one is replaced rather than changed in place.
		ArrayList<DeptItem> items = new ArrayList<DeptItem>();
		for (int i = 0; arr != null && i < arr.length(); i++) {
			JSONObject o = arr.optJSONObject(i);
			DeptItem dept = new DeptItem();
			dept.Id = o.optString("DeptID");
			dept.name = o.optString("DeptName");
			// Only the exact text "1" marks a department selected. "0", a missing key or any other
			// value gives false.
			dept.selected = o.optString("IsSelect").equals("1");
			items.add(dept);
		}
		screen.items = items;
		// The first successful load creates the adapter and attaches it to the list. Later loads
		// only notify it, after items has been replaced.
		if (screen.adapter == null) {
			screen.adapter = new ResponsibilityAdapter(screen);
			screen.listView.setAdapter(screen.adapter);
		} else {
			screen.adapter.notifyDataSetChanged();
		}
	}
}
