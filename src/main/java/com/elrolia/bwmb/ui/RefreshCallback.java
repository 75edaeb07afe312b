/*
 * Serves as both a Runnable and the ApiTask callback for ReviewWarningActivity's review list. load
 * builds the positional request and registers this object for the reply, and onResult fills
 * warningItems and moves pageNumber. LoadMoreCallback shares this logic for later pages.
 */
package com.elrolia.bwmb.ui;

import com.elrolia.bwmb.models.ReviewItem;
import com.elrolia.bwmb.net.ApiTask;
import com.elrolia.bwmb.util.RequestHolder;
import com.elrolia.bwmb.util.SessionUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * ReviewWarningActivity's reload: drops the request in flight and loads page 1, whose rows replace
 * the list. Positional arguments of "get_review_warning": user id, token, hotel id, "review", page.
 */
public class RefreshCallback implements Runnable, ApiTask.Callback {

	protected final ReviewWarningActivity screen;
	/**
	 * Page of the request this object sent last; onResult sets pageNumber from it.
	 */
	private int requested;

	public RefreshCallback(ReviewWarningActivity screen) {
		this.screen = screen;
	}

	@Override
	public void run() {
		RequestHolder.clear();
		// needReload tells onResult to clear the old rows before it adds page 1's rows, so the
		// list is replaced, not appended to.
		screen.needReload = true;
		load(1);
	}

	protected void load(int page) {
		requested = page;
		ArrayList<String> list = new ArrayList<String>();
		list.add(SessionUtil.getUserId(screen));
		list.add(SessionUtil.getToken(screen));
		list.add(screen.hotelId);
		list.add("review");
		list.add(String.valueOf(page));
		// Keeping the task in RequestHolder lets RequestHolder.clear() reach it on the next
		// refresh.
		RequestHolder.task = new ApiTask(screen, "get_review_warning", "not_progress");
		RequestHolder.task.execute(list);
		RequestHolder.task.setCallback(this);
	}

	/** The page count moves on only when the page has rows. */
	@Override
	public void onResult(JSONObject reply) {
		if (ApiTask.isOk(screen, reply)) {
			if (screen.needReload) {
				screen.warningItems.clear();
				screen.needReload = false;
			}
			JSONArray rows = reply.optJSONArray("result");
			int rowCount = rows == null ? 0 : rows.length();
			for (int i = 0; i < rowCount; i++) {
				JSONObject row = rows.optJSONObject(i);
				ReviewItem item = new ReviewItem();
				item.reviewId = row.optString("ReviewID");
				item.hotelId = row.optString("VHotelID");
				item.title = row.optString("Title");
				item.time = row.optString("ReviewTime");
				item.score = row.optString("Score");
				item.content = row.optString("Content");
				screen.warningItems.add(item);
			}
			// Example: pageNumber is 3 and load(4) returns no rows, so pageNumber stays 3 and the
			// next load asks for 4 again. An empty page 1 still sets pageNumber to 1.
			if (rowCount > 0 || requested == 1) {
				screen.pageNumber = requested;
			}
		}
		// Called after refused replies too, so the list is redrawn either way.
		screen.updateListView();
	}
}
