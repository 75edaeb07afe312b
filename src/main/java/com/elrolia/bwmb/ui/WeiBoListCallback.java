/*
 * Parses one page of the posts reply into WeiboWarningItems on the screen's weiboItems, sharing
 * needReload and page with WeiBoRefreshRunnable: a reload clears the list on the first good reply,
 * and each non-empty page moves the count on.
 */
package com.elrolia.bwmb.ui;

import com.elrolia.bwmb.models.WeiboWarningItem;
import com.elrolia.bwmb.net.ApiTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A page of WeiBoWarningActivity's posts: replaces the list after a reload, else adds to it. The
 * page count moves on only when the page has rows.
 */
public class WeiBoListCallback implements ApiTask.Callback {

	private final WeiBoWarningActivity screen;

	public WeiBoListCallback(WeiBoWarningActivity screen) {
		this.screen = screen;
	}

	@Override
	public void onResult(JSONObject reply) {
		if (ApiTask.isOk(screen, reply)) {
			// The list is cleared only after a successful reply, so a failed refresh keeps the old
			// rows and leaves needReload set for the next success.
			if (screen.needReload) {
				screen.weiboItems.clear();
				screen.needReload = false;
			}
			JSONArray arr = reply.optJSONArray("result");
			// A missing result array counts as an empty page.
			int n = arr == null ? 0 : arr.length();
			for (int i = 0; i < n; i++) {
				JSONObject o = arr.optJSONObject(i);
				WeiboWarningItem item = new WeiboWarningItem();
				item.weiboId = o.optString("WeiboID");
				item.screenName = o.optString("ScreenName");
				item.iconUrl = o.optString("IconUrl");
				item.time = o.optString("PostTime");
				item.body = o.optString("Text");
				screen.weiboItems.add(item);
			}
			// After an empty page the count stays put, so the next load asks for the same page
			// again.
			if (n > 0) {
				screen.page++;
			}
		}
		// Runs on failure too, so the screen hears of every finished load, good or bad.
		screen.onLoadFinished();
	}
}
