/*
 * Only runs ApiTask.isOk on the reply and ignores its result. The screen is neither reloaded nor
 * changed, whether the save worked or not.
 */
package com.elrolia.bwmb.ui;

import com.elrolia.bwmb.net.ApiTask;

import org.json.JSONObject;

/**
 * ZhuzhongWarningTimeSetting stored a flag or the time; the screen already shows it.
 */
public class WarningTimeSaveCallback implements ApiTask.Callback {

	private final ZhuzhongWarningTimeSetting screen;

	public WarningTimeSaveCallback(ZhuzhongWarningTimeSetting screen) {
		this.screen = screen;
	}

	@Override
	public void onResult(JSONObject reply) {
		ApiTask.isOk(screen, reply);
	}
}
