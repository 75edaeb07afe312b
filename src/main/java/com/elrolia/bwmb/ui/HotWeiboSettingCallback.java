/*
 * Parses the settings reply into a WarningSetting and stores it on HotWeiBoWarningSetting. The
 * screen fills its views from it, and only then is the body made visible.
 */
package com.elrolia.bwmb.ui;

import android.view.View;

import com.elrolia.bwmb.models.WarningSetting;
import com.elrolia.bwmb.net.ApiTask;

import org.json.JSONObject;

/**
 * HotWeiBoWarningSetting's receive switch and three counts. Shows the body.
 */
public class HotWeiboSettingCallback implements ApiTask.Callback {

	private final HotWeiBoWarningSetting screen;

	public HotWeiboSettingCallback(HotWeiBoWarningSetting screen) {
		this.screen = screen;
	}

	@Override
	public void onResult(JSONObject reply) {
		// On a refused reply the setting and the body's visibility are left unchanged.
		if (!ApiTask.isOk(screen, reply)) {
			return;
		}
		JSONObject r = reply.optJSONObject("result");
		WarningSetting setting = new WarningSetting();
		// Each value stays the server's string, and optString turns a missing key into an empty
		// string.
		setting.receiveFlag = r.optString("HotWbWarning");
		setting.relaySum = r.optString("Relay");
		setting.commentSum = r.optString("Comment");
		setting.fansSum = r.optString("Fans");
		screen.setting = setting;
		screen.updateViews();
		screen.setBody.setVisibility(View.VISIBLE);
	}
}
