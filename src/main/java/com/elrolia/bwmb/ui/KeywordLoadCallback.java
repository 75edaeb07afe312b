/*
 * On an accepted reply, puts the result string into SetCustomKeyWrods' keyword input, so a missing
 * result gives an empty input. A refused reply leaves the input untouched.
 */
package com.elrolia.bwmb.ui;

import com.elrolia.bwmb.net.ApiTask;

import org.json.JSONObject;

/**
 * SetCustomKeyWrods' stored keywords, put in the input.
 */
public class KeywordLoadCallback implements ApiTask.Callback {

	private final SetCustomKeyWrods screen;

	public KeywordLoadCallback(SetCustomKeyWrods screen) {
		this.screen = screen;
	}

	@Override
	public void onResult(JSONObject reply) {
		if (ApiTask.isOk(screen, reply)) {
			screen.keywordInput.setText(reply.optString("result"));
		}
	}
}
