/*
 * Parses the hotel settings reply into two HotelItem lists and replaces both lists on
 * SetWarningHotelActivity. It then either attaches a new HotelListAdapter or tells the existing
 * one that its data changed.
 */
package com.elrolia.bwmb.ui;

import com.elrolia.bwmb.models.HotelItem;
import com.elrolia.bwmb.net.ApiTask;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * SetWarningHotelActivity's own and competitor hotels with their selected state.
 */
public class HotelSettingCallback implements ApiTask.Callback {

	private final SetWarningHotelActivity screen;

	public HotelSettingCallback(SetWarningHotelActivity screen) {
		this.screen = screen;
	}

	@Override
	public void onResult(JSONObject reply) {
		if (!ApiTask.isOk(screen, reply)) {
			return;
		}
		JSONObject r = reply.optJSONObject("result");
		screen.ownHotels = hotels(r.optJSONArray("MyHotel"));
		screen.competitorHotels = hotels(r.optJSONArray("Competitor"));
		// a reload after a tap keeps the list where it is, with its heading
		if (screen.adapter == null) {
			screen.adapter = new HotelListAdapter(screen);
			screen.listView.setAdapter(screen.adapter);
			screen.updateTitle();
		} else {
			screen.adapter.notifyDataSetChanged();
		}
	}

	private static ArrayList<HotelItem> hotels(JSONArray arr) {
		ArrayList<HotelItem> list = new ArrayList<HotelItem>();
		// A missing array gives an empty list rather than null, so the adapter's size calls always
		// have a list to read.
		for (int i = 0; arr != null && i < arr.length(); i++) {
			JSONObject o = arr.optJSONObject(i);
			HotelItem h = new HotelItem();
			h.VHotelID = o.optString("VHotelID");
			h.Title = o.optString("Title");
			// Only the string "1" marks a hotel as selected. Any other value, or a missing key,
			// leaves it unselected.
			h.selected = o.optString("IsSelect").equals("1");
			list.add(h);
		}
		return list;
	}
}
