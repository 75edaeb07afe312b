/*
 * Parses the weibo warning settings reply into a WarningSettingInfo, stores it on the screen,
 * binds it and shows the settings area.
 */
package com.elrolia.bwmb.ui;

import android.view.View;

import com.elrolia.bwmb.models.WarningSettingInfo;
import com.elrolia.bwmb.net.ApiTask;

import org.json.JSONObject;

/**
 * WeiBoWarningSetting's receive switch, source text and keyword count. Shows the settings.
 */
public class WeiBoSettingCallback implements ApiTask.Callback {

	private final WeiBoWarningSetting screen;

	public WeiBoSettingCallback(WeiBoWarningSetting screen) {
		this.screen = screen;
	}

	@Override
	public void onResult(JSONObject reply) {
		if (!ApiTask.isOk(screen, reply)) {
			// On failure the previous setting and the area's visibility stay as they were.
			return;
		}
		JSONObject r = reply.optJSONObject("result");
		WarningSettingInfo setting = new WarningSettingInfo();
		setting.receiveFlag = r.optString("WbWarning");
		setting.sourceText = r.optString("SourceText");
		setting.keywordCount = r.optInt("KeywordCount");
		screen.setting = setting;
		screen.bindSetting();
		// Only a successful load reveals the settings area.
		screen.setArea.setVisibility(View.VISIBLE);
	}
}
