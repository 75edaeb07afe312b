/*
 * Builds one row per entry of the screen's items through the row builder shared with
 * ReviewSourceAdapter.
 */
package com.elrolia.bwmb.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elrolia.bwmb.models.ReviewSourceItem;

/**
 * SetWeiBoSourceActivity's rows: each weibo source with its selected state.
 */
public class WeiBoSourceAdapter extends BaseAdapter {

	private final SetWeiBoSourceActivity screen;

	public WeiBoSourceAdapter(SetWeiBoSourceActivity screen) {
		this.screen = screen;
	}

	@Override
	public int getCount() {
		// Reads screen.items on each call, so the new list that WeiBoSourceLoadCallback assigns is
		// picked up once notifyDataSetChanged runs.
		return screen.items.size();
	}

	@Override
	public Object getItem(int position) {
		return screen.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ReviewSourceItem item = (ReviewSourceItem) getItem(position);
		// Drawing is left to ReviewSourceAdapter.row, given the source's name and selected flag.
		return ReviewSourceAdapter.row(screen, convertView, item.name, item.selected);
	}
}
