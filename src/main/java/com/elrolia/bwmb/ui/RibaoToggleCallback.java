/*
 * After a successful daily report toggle, calls loadSettings on SettingActivity so the switch is
 * redrawn from the server's reply. A failed reply does nothing here.
 */
package com.elrolia.bwmb.ui;

import com.elrolia.bwmb.net.ApiTask;

import org.json.JSONObject;

/**
 * SettingActivity stored the daily report switch: reloads so that the screen shows the stored state.
 */
public class RibaoToggleCallback implements ApiTask.Callback {

	private final SettingActivity screen;

	public RibaoToggleCallback(SettingActivity screen) {
		this.screen = screen;
	}

	@Override
	public void onResult(JSONObject reply) {
		if (ApiTask.isOk(screen, reply)) {
			screen.loadSettings();
		}
	}
}
