/*
 * Adapter over ReviewWarningActivity's hotelList for the hotel popup. Each row comes from
 * ReviewSourceAdapter.row and is checked when its VHotelID equals the screen's current hotelId.
 */
package com.elrolia.bwmb.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elrolia.bwmb.models.HotelItem;

/**
 * The hotel popup's rows of ReviewWarningActivity: the session's hotels in order, the current one
 * checked.
 */
public class ReviewHotelPopupAdapter extends BaseAdapter {

	private final ReviewWarningActivity screen;

	public ReviewHotelPopupAdapter(ReviewWarningActivity screen) {
		this.screen = screen;
	}

	@Override
	public int getCount() {
		return screen.hotelList.size();
	}

	@Override
	public Object getItem(int position) {
		return screen.hotelList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HotelItem hotel = (HotelItem) getItem(position);
		// hotelId is read on each getView, so after the screen changes hotel, notifyDataSetChanged
		// moves the check mark.
		return ReviewSourceAdapter.row(screen, convertView, hotel.Title, hotel.VHotelID.equals(screen.hotelId));
	}
}
