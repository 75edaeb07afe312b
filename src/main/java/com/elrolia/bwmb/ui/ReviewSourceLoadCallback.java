/*
 * On a successful reply, replaces SetWarningSourceActivity.items with the parsed sources. It then
 * attaches a ReviewSourceAdapter the first time, or tells the existing adapter to redraw. The
 * adapter reads screen.items directly, which is why items is assigned before either branch runs.
 */
package com.elrolia.bwmb.ui;

import com.elrolia.bwmb.models.ReviewSourceItem;
import com.elrolia.bwmb.net.ApiTask;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * SetWarningSourceActivity's review sources with their selected state.
 */
public class ReviewSourceLoadCallback implements ApiTask.Callback {

	private final SetWarningSourceActivity screen;

	public ReviewSourceLoadCallback(SetWarningSourceActivity screen) {
		this.screen = screen;
	}

	@Override
	public void onResult(JSONObject reply) {
		if (!ApiTask.isOk(screen, reply)) {
			return;
		}
		screen.items = sources(reply.optJSONArray("result"));
		// The first reply creates and sets the adapter. Later replies reuse it, because it sees
		// the new list through screen.
		if (screen.adapter == null) {
			screen.adapter = new ReviewSourceAdapter(screen);
			screen.listView.setAdapter(screen.adapter);
		} else {
			screen.adapter.notifyDataSetChanged();
		}
	}

	/** The reply's [{"Id","Name","IsSelect"}] list. */
	static ArrayList<ReviewSourceItem> sources(JSONArray arr) {
		ArrayList<ReviewSourceItem> list = new ArrayList<ReviewSourceItem>();
		// A missing result array gives an empty list, which empties the screen.
		for (int i = 0; arr != null && i < arr.length(); i++) {
			JSONObject o = arr.optJSONObject(i);
			ReviewSourceItem item = new ReviewSourceItem();
			// optInt gives 0 when Id is missing or not a number.
			item.sourceId = o.optInt("Id");
			item.name = o.optString("Name");
			// A source is selected only when IsSelect reads "1". Any other value, or a missing
			// key, means unselected.
			item.selected = o.optString("IsSelect").equals("1");
			list.add(item);
		}
		return list;
	}
}
