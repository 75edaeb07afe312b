/*
 * Reads the in-stay warning setting reply into ZhuZhongSettingData, stores it on the screen,
 * redraws and reveals the body.
 */
package com.elrolia.bwmb.ui;

import android.view.View;

import com.elrolia.bwmb.models.ZhuZhongSettingData;
import com.elrolia.bwmb.net.ApiTask;

import org.json.JSONObject;

/**
 * ZhuZhongSetting's open switch, setting id and two counts. Shows the body.
 */
public class ZhuZhongSettingCallback implements ApiTask.Callback {

	private final ZhuZhongSetting screen;

	public ZhuZhongSettingCallback(ZhuZhongSetting screen) {
		this.screen = screen;
	}

	@Override
	public void onResult(JSONObject reply) {
		if (!ApiTask.isOk(screen, reply)) {
			return;
		}
		JSONObject r = reply.optJSONObject("result");
		ZhuZhongSettingData setting = new ZhuZhongSettingData();
		setting.id = r.optString("Id");
		// "WarnningOpen" is the reply's own key, read as an int.
		setting.warningOpen = r.optInt("WarnningOpen");
		// The reply's DeptCount fills responsibilityCount.
		setting.responsibilityCount = r.optInt("DeptCount");
		setting.timeCount = r.optInt("TimeCount");
		screen.zhuzhongSetting = setting;
		screen.refreshView();
		// The body is revealed only after a successful load; a failed one returns before any
		// screen state changes.
		screen.bodyLayout.setVisibility(View.VISIBLE);
	}
}
