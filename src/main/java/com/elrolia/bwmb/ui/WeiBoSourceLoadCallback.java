/*
 * Replaces the screen's items with the sources parsed from a successful reply and refreshes the
 * list.
 */
package com.elrolia.bwmb.ui;

import com.elrolia.bwmb.net.ApiTask;

import org.json.JSONObject;

/**
 * SetWeiBoSourceActivity's weibo sources with their selected state.
 */
public class WeiBoSourceLoadCallback implements ApiTask.Callback {

	private final SetWeiBoSourceActivity screen;

	public WeiBoSourceLoadCallback(SetWeiBoSourceActivity screen) {
		this.screen = screen;
	}

	@Override
	public void onResult(JSONObject reply) {
		if (!ApiTask.isOk(screen, reply)) {
			return;
		}
		screen.items = ReviewSourceLoadCallback.sources(reply.optJSONArray("result"));
		// The first reply creates and attaches the adapter; later ones only notify it, which works
		// because the adapter reads screen.items afresh.
		if (screen.adapter == null) {
			screen.adapter = new WeiBoSourceAdapter(screen);
			screen.listView.setAdapter(screen.adapter);
		} else {
			screen.adapter.notifyDataSetChanged();
		}
	}
}
