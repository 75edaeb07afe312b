/*
 * After the server accepts a source change, reloads the sources so the marks follow what was
 * stored.
 */
package com.elrolia.bwmb.ui;

import com.elrolia.bwmb.net.ApiTask;

import org.json.JSONObject;

/**
 * SetWeiBoSourceActivity stored a weibo source: reloads so that the screen shows the stored state.
 */
public class WeiBoSourceSaveCallback implements ApiTask.Callback {

	private final SetWeiBoSourceActivity screen;

	public WeiBoSourceSaveCallback(SetWeiBoSourceActivity screen) {
		this.screen = screen;
	}

	@Override
	public void onResult(JSONObject reply) {
		if (ApiTask.isOk(screen, reply)) {
			// A failed save skips the reload, leaving the rows as they were before the tap.
			screen.loadWeiBoSources();
		}
	}
}
