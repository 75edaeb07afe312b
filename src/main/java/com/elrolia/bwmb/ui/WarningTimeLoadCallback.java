/*
 * Copies the reply's four fields, as strings, into a new ZhuzhongWarningTimeData and stores it on
 * ZhuzhongWarningTimeSetting. The screen then redraws with refreshView(false) before the body is
 * shown. A failed reply changes nothing.
 */
package com.elrolia.bwmb.ui;

import android.view.View;

import com.elrolia.bwmb.models.ZhuzhongWarningTimeData;
import com.elrolia.bwmb.net.ApiTask;

import org.json.JSONObject;

/**
 * ZhuzhongWarningTimeSetting's three flags and the time. Shows the body.
 */
public class WarningTimeLoadCallback implements ApiTask.Callback {

	private final ZhuzhongWarningTimeSetting screen;

	public WarningTimeLoadCallback(ZhuzhongWarningTimeSetting screen) {
		this.screen = screen;
	}

	@Override
	public void onResult(JSONObject reply) {
		if (!ApiTask.isOk(screen, reply)) {
			return;
		}
		JSONObject r = reply.optJSONObject("result");
		ZhuzhongWarningTimeData setting = new ZhuzhongWarningTimeData();
		setting.immeReceive = r.optString("ImmeReceive");
		setting.timeoutReceive = r.optString("TimeoutReceive");
		setting.secReceive = r.optString("SecReceive");
		// The key TimeOutTime is spelled with a capital O, unlike TimeoutReceive, and JSON keys
		// are case-sensitive.
		setting.timeoutTime = r.optString("TimeOutTime");
		screen.zhuzhongSetting = setting;
		screen.refreshView(false);
		screen.bodyLayout.setVisibility(View.VISIBLE);
	}
}
