/*
 * Adapts SetWarningSourceActivity.items to a list. The adapter holds no copy: it reads the
 * screen's list on each call, so replacing items and calling notifyDataSetChanged is enough to
 * redraw. Rows come from the static row helper, which needs only a Context and so can build rows
 * for the other settings lists.
 */
package com.elrolia.bwmb.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrolia.bwmb.R;
import com.elrolia.bwmb.models.ReviewSourceItem;

/**
 * SetWarningSourceActivity's rows: each source with its selected state.
 */
public class ReviewSourceAdapter extends BaseAdapter {

	private final SetWarningSourceActivity screen;

	public ReviewSourceAdapter(SetWarningSourceActivity screen) {
		this.screen = screen;
	}

	@Override
	public int getCount() {
		// Reads the screen's current list, so items must not be null while the adapter is
		// attached.
		return screen.items.size();
	}

	@Override
	public Object getItem(int position) {
		return screen.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids are not stable across reloads.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ReviewSourceItem item = (ReviewSourceItem) getItem(position);
		return row(screen, convertView, item.name, item.selected);
	}

	/** A row of the settings' lists: the name and a checked or unchecked mark. */
	static View row(Context context, View convertView, String name, boolean selected) {
		// A recycled row is reused and only a null convertView inflates txt_item. Both the text
		// and the mark are reset on every call, so nothing from an earlier row remains.
		if (convertView == null) {
			// Inflated without a parent, so the list's layout params are not applied at inflate
			// time.
			convertView = LayoutInflater.from(context).inflate(R.layout.txt_item, null);
		}
		((TextView) convertView.findViewById(R.id.txt)).setText(name);
		((ImageView) convertView.findViewById(R.id.img)).setImageResource(selected
				? R.drawable.setting_warning_checked : R.drawable.setting_warning_uncheck);
		return convertView;
	}
}
