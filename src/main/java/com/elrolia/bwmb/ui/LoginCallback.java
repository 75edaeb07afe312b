/*
 * Handles the login reply: it saves the session fields and hotel list through SessionUtil, picks
 * the current hotel, stores the credentials given at construction and opens the main screen. A
 * refused reply stops before anything is stored.
 */
package com.elrolia.bwmb.ui;

import com.elrolia.bwmb.net.ApiTask;
import com.elrolia.bwmb.util.SessionUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * SplashActivity's login: stores the session (the account's first hotel is the current one) and the
 * e-mail and password for the next time, and opens the main screen. A refused login shows the
 * server's message.
 */
public class LoginCallback implements ApiTask.Callback {

	private final SplashActivity screen;
	private final String email;
	private final String password;

	public LoginCallback(SplashActivity screen, String email, String password) {
		this.screen = screen;
		this.email = email;
		this.password = password;
	}

	@Override
	public void onResult(JSONObject reply) {
		if (!ApiTask.isOk(screen, reply)) {
			return;
		}
		JSONObject r = reply.optJSONObject("result");
		JSONArray hotels = r.optJSONArray("Hotels");
		// An account without a Hotels array is stored as an empty array, so the saved hotel list
		// is "[]" rather than missing.
		if (hotels == null) {
			hotels = new JSONArray();
		}
		SessionUtil.setSession(screen, r.optString("AccountID"), r.optString("Apitoken"), r.optString("Email"), hotels.toString());
		// With no hotels, the current hotel id is the empty string.
		SessionUtil.setHotelId(screen, hotels.length() > 0 ? hotels.optJSONObject(0).optString("VHotelID") : "");
		SessionUtil.setSavedEmail(screen, email);
		SessionUtil.setSavedPassword(screen, password);
		screen.openMainActivity();
	}
}
