/*
 * List adapter that shows two lists of SetWarningHotelActivity as one: positions below the
 * own-hotel count map into ownHotels, the rest into competitorHotels. Each row is built by
 * ReviewSourceAdapter.row.
 */
package com.elrolia.bwmb.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elrolia.bwmb.models.HotelItem;

/**
 * SetWarningHotelActivity's rows: its own hotels, then the competitors.
 */
public class HotelListAdapter extends BaseAdapter {

	private final SetWarningHotelActivity screen;

	public HotelListAdapter(SetWarningHotelActivity screen) {
		this.screen = screen;
	}

	@Override
	public int getCount() {
		return screen.ownHotels.size() + screen.competitorHotels.size();
	}

	@Override
	public Object getItem(int position) {
		int own = screen.ownHotels.size();
		// Example: with 3 own hotels, position 4 reads competitorHotels.get(1).
		return position < own ? screen.ownHotels.get(position) : screen.competitorHotels.get(position - own);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HotelItem hotel = (HotelItem) getItem(position);
		return ReviewSourceAdapter.row(screen, convertView, hotel.Title, hotel.selected);
	}
}
