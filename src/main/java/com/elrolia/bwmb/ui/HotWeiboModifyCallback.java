/*
 * On an accepted reply to the receive-switch change, HotWeiBoWarningSetting loads its settings
 * again. A refused reply leaves the screen as it was.
 */
package com.elrolia.bwmb.ui;

import com.elrolia.bwmb.net.ApiTask;

import org.json.JSONObject;

/**
 * HotWeiBoWarningSetting stored the hot weibo receive switch: reloads so that the screen shows the stored state.
 */
public class HotWeiboModifyCallback implements ApiTask.Callback {

	private final HotWeiBoWarningSetting screen;

	public HotWeiboModifyCallback(HotWeiBoWarningSetting screen) {
		this.screen = screen;
	}

	@Override
	public void onResult(JSONObject reply) {
		if (ApiTask.isOk(screen, reply)) {
			screen.loadSetting();
		}
	}
}
