/*
 * Lists SummaryPager.hotels, read through the pager on every call, in txt_item rows. The image
 * marks the hotel whose VHotelID equals pager.hotelId.
 */
package com.elrolia.bwmb.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elrolia.bwmb.R;
import com.elrolia.bwmb.models.HotelItem;

/**
 * SummaryPager's hotel popup: the session's hotels, the current one marked.
 */
public class SummaryHotelAdapter extends BaseAdapter {

	private final SummaryPager pager;

	public SummaryHotelAdapter(SummaryPager pager) {
		this.pager = pager;
	}

	@Override
	public int getCount() {
		// A null hotels list counts as empty, so the adapter can be attached before any hotels are
		// loaded.
		return pager.hotels == null ? 0 : pager.hotels.size();
	}

	@Override
	public Object getItem(int position) {
		return pager.hotels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView != null ? convertView : View.inflate(pager.context, R.layout.txt_item, null);
		HotelItem hotel = (HotelItem) getItem(position);
		((TextView) v.findViewById(R.id.txt)).setText(hotel.Title);
		// INVISIBLE rather than GONE, so names stay aligned whether marked or not. equals is
		// called on VHotelID, so it must not be null.
		v.findViewById(R.id.img).setVisibility(hotel.VHotelID.equals(pager.hotelId) ? View.VISIBLE : View.INVISIBLE);
		return v;
	}
}
