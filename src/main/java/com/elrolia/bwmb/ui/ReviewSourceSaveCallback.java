/*
 * After a successful save, asks SetWarningSourceActivity to load the sources again so the list
 * redraws from the server's state. A failed save changes nothing on screen.
 */
package com.elrolia.bwmb.ui;

import com.elrolia.bwmb.net.ApiTask;

import org.json.JSONObject;

/**
 * SetWarningSourceActivity stored a review source: reloads so that the screen shows the stored state.
 */
public class ReviewSourceSaveCallback implements ApiTask.Callback {

	private final SetWarningSourceActivity screen;

	public ReviewSourceSaveCallback(SetWarningSourceActivity screen) {
		this.screen = screen;
	}

	@Override
	public void onResult(JSONObject reply) {
		if (ApiTask.isOk(screen, reply)) {
			screen.loadReviewSources();
		}
	}
}
