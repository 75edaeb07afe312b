/*
 * Adapter for the hotel popup shared by two screens. Each constructor takes that screen's hotels
 * list, and the checked row is the one whose VHotelID equals the screen's hotelId, read again on
 * every getView.
 */
package com.elrolia.bwmb.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elrolia.bwmb.models.HotelItem;

import java.util.List;

/**
 * The hotel popup's rows of WeiBoWarningActivity and DailyPaperActivity: the session's hotels in
 * order, the screen's current hotel checked.
 */
public class HotelPopupAdapter extends BaseAdapter {

	private final Activity screen;
	/**
	 * Holds the same list object as the screen's hotels field, so the screen's changes to it show
	 * after notifyDataSetChanged.
	 */
	private final List hotels;

	public HotelPopupAdapter(WeiBoWarningActivity screen) {
		this.screen = screen;
		this.hotels = screen.hotels;
	}

	public HotelPopupAdapter(DailyPaperActivity screen) {
		this.screen = screen;
		this.hotels = screen.hotels;
	}

	private String currentHotelId() {
		// The screen is always one of the two types the constructors accept, so the cast in the
		// else branch matches.
		return screen instanceof WeiBoWarningActivity ? ((WeiBoWarningActivity) screen).hotelId
				: ((DailyPaperActivity) screen).hotelId;
	}

	@Override
	public int getCount() {
		return hotels.size();
	}

	@Override
	public Object getItem(int position) {
		return hotels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HotelItem hotel = (HotelItem) getItem(position);
		return ReviewSourceAdapter.row(screen, convertView, hotel.Title, hotel.VHotelID.equals(currentHotelId()));
	}
}
