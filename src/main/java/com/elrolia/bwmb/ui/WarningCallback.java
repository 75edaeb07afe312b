/*
 * Turns the reply's result array into maps holding exactly WarningPage.KEYS, and replaces the
 * warning page's list with them. Page 0 of screen.pages must be the WarningPage, because the list
 * is cast to it at the end.
 */
package com.elrolia.bwmb.ui;

import com.elrolia.bwmb.net.ApiTask;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * MainActivity_Native's warning page list: the loaded warnings go to the page (tab 0).
 */
public class WarningCallback implements ApiTask.Callback {

	private final MainActivity_Native screen;

	public WarningCallback(MainActivity_Native screen) {
		this.screen = screen;
	}

	@Override
	public void onResult(JSONObject reply) {
		if (!ApiTask.isOk(screen, reply)) {
			return;
		}
		JSONArray arr = reply.optJSONArray("result");
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		// A missing array gives an empty list, which clears the page.
		for (int i = 0; arr != null && i < arr.length(); i++) {
			JSONObject o = arr.optJSONObject(i);
			HashMap<String, String> w = new HashMap<String, String>();
			for (String key : WarningPage.KEYS) {
				// optString fills any absent key, so every map holds all five keys even when the
				// entry lacks some.
				w.put(key, o.optString(key));
			}
			list.add(w);
		}
		((WarningPage) screen.pages.get(0)).setWarnings(list);
	}
}
