/*
 * Turns a news reply into NewsItem rows on HotNewsActivity's shared items list, then updates the
 * screen's paging state and redraws the list.
 */
package com.elrolia.bwmb.ui;

import com.elrolia.bwmb.models.NewsItem;
import com.elrolia.bwmb.net.ApiTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A page of HotNewsActivity's news: page 1 replaces the list, a later page adds to it. The page
 * count moves on, and hasMore stays raised, only when the page has rows.
 */
public class HotNewsCallback implements ApiTask.Callback {

	private final HotNewsActivity screen;

	public HotNewsCallback(HotNewsActivity screen) {
		this.screen = screen;
	}

	@Override
	public void onResult(JSONObject reply) {
		if (ApiTask.isOk(screen, reply)) {
			// page is 0 only on the first load after a refresh, so only that reply drops the old
			// rows.
			if (screen.page == 0) {
				screen.items.clear();
			}
			JSONArray arr = reply.optJSONArray("result");
			// A missing result array counts as zero rows. That sets hasMore to false and leaves
			// page where it is.
			int n = arr == null ? 0 : arr.length();
			for (int i = 0; i < n; i++) {
				JSONObject o = arr.optJSONObject(i);
				NewsItem item = new NewsItem();
				item.title = o.optString("Title");
				item.source = o.optString("Source");
				item.time = o.optString("PostTime");
				item.url = o.optString("Url");
				screen.items.add(item);
			}
			screen.hasMore = n > 0;
			if (n > 0) {
				screen.page++;
			}
		}
		// Runs after refused replies too, so the list is redrawn either way.
		screen.refreshList();
	}
}
