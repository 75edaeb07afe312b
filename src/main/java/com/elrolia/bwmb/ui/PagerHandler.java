/*
 * Handler for SummaryPager: a message with what 0 refreshes the hotel popup adapter once it
 * exists, and all other messages are ignored.
 */
package com.elrolia.bwmb.ui;

import android.os.Handler;
import android.os.Message;

/**
 * SummaryPager's handler: message 0 redraws the hotel popup's rows.
 */
public class PagerHandler extends Handler {

	private final SummaryPager pager;

	public PagerHandler(SummaryPager pager) {
		this.pager = pager;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0 && pager.hotelAdapter != null) {
			pager.hotelAdapter.notifyDataSetChanged();
		}
	}
}
