/*
 * Closes ReviewWrongActivity with result code 3 after a successful send. setResult comes before
 * finish, so the caller receives that code in onActivityResult.
 */
package com.elrolia.bwmb.ui;

import com.elrolia.bwmb.net.ApiTask;

import org.json.JSONObject;

/**
 * ReviewWrongActivity sent the report: result 3 makes the details show the report-success dialog
 * and reload.
 */
public class SendReportCallback implements ApiTask.Callback {

	private final ReviewWrongActivity screen;

	public SendReportCallback(ReviewWrongActivity screen) {
		this.screen = screen;
	}

	@Override
	public void onResult(JSONObject reply) {
		if (ApiTask.isOk(screen, reply)) {
			screen.setResult(3);
			screen.finish();
		}
	}
}
