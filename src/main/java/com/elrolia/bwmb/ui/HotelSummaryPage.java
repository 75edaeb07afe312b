/*
 * Summary page fixed at 2 days. After its parent has filled in the figures it calls its listener's
 * loadHotels, and with no listener set only the figures are shown.
 */
package com.elrolia.bwmb.ui;

import android.content.Context;

import org.json.JSONObject;

/**
 * SummaryPager's first page: the current hotel's last 2 days. When its figures come it tells its
 * listener, which reads the session's hotels for the hotel popup.
 */
public class HotelSummaryPage extends DaysSummaryPage {

	private SummaryListener listener;

	public HotelSummaryPage(Context context) {
		super(context, 2);
	}

	public void setListener(SummaryListener listener) {
		this.listener = listener;
	}

	@Override
	void setFigures(JSONObject result) {
		super.setFigures(result);
		if (listener != null) {
			listener.loadHotels();
		}
	}
}
