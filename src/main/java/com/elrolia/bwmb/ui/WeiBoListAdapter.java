/*
 * Draws one row per entry of the screen's weiboItems, reading that list afresh on every call, so
 * the screen must call notifyDataSetChanged after changing it; icons come through the screen's
 * imageLoader.
 */
package com.elrolia.bwmb.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrolia.bwmb.R;
import com.elrolia.bwmb.models.WeiboWarningItem;

/**
 * WeiBoWarningActivity's rows: each post's author icon and name, time and text.
 */
public class WeiBoListAdapter extends BaseAdapter {

	private final WeiBoWarningActivity screen;

	public WeiBoListAdapter(WeiBoWarningActivity screen) {
		this.screen = screen;
	}

	@Override
	public int getCount() {
		return screen.weiboItems.size();
	}

	@Override
	public Object getItem(int position) {
		return screen.weiboItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated only when the list has no recycled row to reuse.
			convertView = LayoutInflater.from(screen).inflate(R.layout.weibo_warning_item, null);
		}
		WeiboWarningItem item = (WeiboWarningItem) getItem(position);
		ImageView icon = (ImageView) convertView.findViewById(R.id.iv_item_icon);
		// A recycled row still holds the previous post's icon; clearing it first keeps that icon
		// from showing until the loader sets the new one.
		icon.setImageDrawable(null);
		screen.imageLoader.display(icon, item.iconUrl);
		// Name and time go through TitleItemAdapter's row helper.
		TitleItemAdapter.texts(convertView, item.screenName, item.time);
		((TextView) convertView.findViewById(R.id.tv_item_body)).setText(item.body);
		return convertView;
	}
}
