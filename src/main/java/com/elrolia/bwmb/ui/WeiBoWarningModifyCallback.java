/*
 * Reloads WeiBoWarningSetting's settings after the server accepts a change of the receive switch.
 */
package com.elrolia.bwmb.ui;

import com.elrolia.bwmb.net.ApiTask;

import org.json.JSONObject;

/**
 * WeiBoWarningSetting stored the weibo receive switch: reloads so that the screen shows the stored state.
 */
public class WeiBoWarningModifyCallback implements ApiTask.Callback {

	private final WeiBoWarningSetting screen;

	public WeiBoWarningModifyCallback(WeiBoWarningSetting screen) {
		this.screen = screen;
	}

	@Override
	public void onResult(JSONObject reply) {
		if (ApiTask.isOk(screen, reply)) {
			// Skipped on failure, so the screen keeps showing the last loaded state.
			screen.loadSetting();
		}
	}
}
