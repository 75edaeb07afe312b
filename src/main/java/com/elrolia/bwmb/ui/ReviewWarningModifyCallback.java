/*
 * After a successful switch change, calls loadSetting on ReviewWarningSetting so the switches are
 * read back from the server. A failed reply does nothing here.
 */
package com.elrolia.bwmb.ui;

import com.elrolia.bwmb.net.ApiTask;

import org.json.JSONObject;

/**
 * ReviewWarningSetting stored a review warning switch: reloads so that the screen shows the stored state.
 */
public class ReviewWarningModifyCallback implements ApiTask.Callback {

	private final ReviewWarningSetting screen;

	public ReviewWarningModifyCallback(ReviewWarningSetting screen) {
		this.screen = screen;
	}

	@Override
	public void onResult(JSONObject reply) {
		if (ApiTask.isOk(screen, reply)) {
			screen.loadSetting();
		}
	}
}
