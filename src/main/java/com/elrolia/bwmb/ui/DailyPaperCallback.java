/*
 * Rebuilds the screen's items from the reply's result array, then tells the adapter. A non-200
 * reply only toasts and leaves the list as it was.
 */
package com.elrolia.bwmb.ui;

import com.elrolia.bwmb.models.DailyPaperItem;
import com.elrolia.bwmb.net.ApiTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * DailyPaperActivity's paper: its lines replace the list.
 */
public class DailyPaperCallback implements ApiTask.Callback {

	private final DailyPaperActivity screen;

	public DailyPaperCallback(DailyPaperActivity screen) {
		this.screen = screen;
	}

	@Override
	public void onResult(JSONObject reply) {
		if (!ApiTask.isOk(screen, reply)) {
			return;
		}
		// Clearing only after a successful status keeps the old lines when a request fails. A
		// missing result array leaves the list empty.
		screen.items.clear();
		JSONArray arr = reply.optJSONArray("result");
		for (int i = 0; arr != null && i < arr.length(); i++) {
			DailyPaperItem item = new DailyPaperItem();
			// Title and Content become title and value. A missing key gives "".
			item.title = arr.optJSONObject(i).optString("Title");
			item.value = arr.optJSONObject(i).optString("Content");
			screen.items.add(item);
		}
		screen.adapter.notifyDataSetChanged();
	}
}
