/*
 * Reloads ZhuZhongSetting's settings after the server accepts a change of the in-stay warning
 * switch.
 */
package com.elrolia.bwmb.ui;

import com.elrolia.bwmb.net.ApiTask;

import org.json.JSONObject;

/**
 * ZhuZhongSetting stored the in-stay warning switch: reloads so that the screen shows the stored state.
 */
public class ZhuZhongModifyCallback implements ApiTask.Callback {

	private final ZhuZhongSetting screen;

	public ZhuZhongModifyCallback(ZhuZhongSetting screen) {
		this.screen = screen;
	}

	@Override
	public void onResult(JSONObject reply) {
		if (ApiTask.isOk(screen, reply)) {
			// Skipped on failure, so the screen keeps the last loaded state.
			screen.loadSetting();
		}
	}
}
