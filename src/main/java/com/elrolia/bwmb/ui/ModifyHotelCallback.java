/*
 * On an accepted reply to a hotel change, SetWarningHotelActivity loads its hotels again. A
 * refused reply changes nothing here.
 */
package com.elrolia.bwmb.ui;

import com.elrolia.bwmb.net.ApiTask;

import org.json.JSONObject;

/**
 * SetWarningHotelActivity stored a warning hotel: reloads so that the screen shows the stored state.
 */
public class ModifyHotelCallback implements ApiTask.Callback {

	private final SetWarningHotelActivity screen;

	public ModifyHotelCallback(SetWarningHotelActivity screen) {
		this.screen = screen;
	}

	@Override
	public void onResult(JSONObject reply) {
		if (ApiTask.isOk(screen, reply)) {
			screen.loadHotels();
		}
	}
}
