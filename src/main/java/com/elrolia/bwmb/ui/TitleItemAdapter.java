/*
 * One adapter serves two screens. Each constructor keeps the screen as the Context and that
 * screen's list. getView tells the row kind with instanceof HotelItem and treats any other row as
 * a DailyPaperItem, so the list must hold only these two types.
 */
package com.elrolia.bwmb.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elrolia.bwmb.R;
import com.elrolia.bwmb.models.DailyPaperItem;
import com.elrolia.bwmb.models.HotelItem;

import java.util.List;

/**
 * Two-line rows: MyHotelActivity's hotels (name, address) or DailyPaperActivity's paper lines
 * (title, value).
 */
public class TitleItemAdapter extends BaseAdapter {

	private final Context context;
	/**
	 * A raw List, because it holds either HotelItem or DailyPaperItem rows. The reference is taken
	 * once in the constructor: if the screen later assigns a new list to hotelList or items, this
	 * adapter keeps showing the old one.
	 */
	private final List rows;

	public TitleItemAdapter(MyHotelActivity screen) {
		this.context = screen;
		this.rows = screen.hotelList;
	}

	public TitleItemAdapter(DailyPaperActivity screen) {
		this.context = screen;
		this.rows = screen.items;
	}

	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public Object getItem(int position) {
		return rows.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Rows are recycled, and both texts are reset on each call, so no earlier row's text
			// remains.
			convertView = LayoutInflater.from(context).inflate(R.layout.title_item, null);
		}
		Object row = getItem(position);
		if (row instanceof HotelItem) {
			texts(convertView, ((HotelItem) row).Title, ((HotelItem) row).HotelAddress);
		} else {
			// Any row that is not a HotelItem is cast to DailyPaperItem, so a row of any other
			// type throws ClassCastException here.
			texts(convertView, ((DailyPaperItem) row).title, ((DailyPaperItem) row).value);
		}
		return convertView;
	}

	/** Sets a row's title and the line under it. */
	static void texts(View row, String title, String sub) {
		((TextView) row.findViewById(R.id.tv_item_title)).setText(title);
		((TextView) row.findViewById(R.id.tv_item_sub)).setText(sub);
	}
}
