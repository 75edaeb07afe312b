/*
 * Adapter over HotNewsActivity's shared items list. Rows use the title_item layout, filled by
 * TitleItemAdapter.texts with the title and a second line of source and time joined by two spaces.
 */
package com.elrolia.bwmb.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elrolia.bwmb.R;
import com.elrolia.bwmb.models.NewsItem;

/**
 * HotNewsActivity's rows: each item's title, and its source and time under it.
 */
public class NewsAdapter extends BaseAdapter {

	private final HotNewsActivity screen;

	public NewsAdapter(HotNewsActivity screen) {
		this.screen = screen;
	}

	@Override
	public int getCount() {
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
		// A recycled row is reused as it is, and only its texts are replaced.
		if (convertView == null) {
			convertView = LayoutInflater.from(screen).inflate(R.layout.title_item, null);
		}
		NewsItem item = (NewsItem) getItem(position);
		TitleItemAdapter.texts(convertView, item.title, item.source + "  " + item.time);
		return convertView;
	}
}
