/*
 * Reads WarningPage.warnings through the page on every call, so a replaced list shows after
 * notifyDataSetChanged. Each row shows four of the five map keys. VHotelID is not shown, and the
 * hotel appears by its Title.
 */
package com.elrolia.bwmb.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elrolia.bwmb.R;

import java.util.HashMap;

/**
 * WarningPage's rows: type, hotel, time and content of each warning.
 */
public class WarningPageAdapter extends BaseAdapter {

	private final WarningPage page;

	public WarningPageAdapter(WarningPage page) {
		this.page = page;
	}

	@Override
	public int getCount() {
		return page.warnings.size();
	}

	@Override
	public Object getItem(int position) {
		return page.warnings.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused, and all four texts are reset, so nothing carries over from an
		// earlier warning.
		View v = convertView != null ? convertView : View.inflate(page.context, R.layout.warning_item, null);
		HashMap<String, String> w = page.warnings.get(position);
		((TextView) v.findViewById(R.id.tv_warning_type)).setText(w.get("Type"));
		((TextView) v.findViewById(R.id.tv_warning_hotel)).setText(w.get("Title"));
		((TextView) v.findViewById(R.id.tv_warning_time)).setText(w.get("Time"));
		((TextView) v.findViewById(R.id.tv_warning_content)).setText(w.get("Content"));
		return v;
	}
}
