/*
 * Feeds ReviewWrongActivity.items to a list, reading the screen's lists on every call, so
 * notifyDataSetChanged after changing them is enough. Each row's text colour comes from the tag's
 * good flag. Its background depends on whether screen.selectedItems contains the tag.
 */
package com.elrolia.bwmb.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elrolia.bwmb.R;
import com.elrolia.bwmb.models.ReviewTag;

/**
 * ReviewWrongActivity's tags: good ones in the praise colour, bad ones in the criticism colour, the
 * selected ones on a marked background.
 */
public class ReviewTagAdapter extends BaseAdapter {

	private final ReviewWrongActivity screen;

	public ReviewTagAdapter(ReviewWrongActivity screen) {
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
		// Rows are recycled, and only a missing view inflates review_tag_item.
		if (convertView == null) {
			convertView = LayoutInflater.from(screen).inflate(R.layout.review_tag_item, null);
		}
		ReviewTag tag = (ReviewTag) getItem(position);
		TextView text = (TextView) convertView.findViewById(R.id.tv_review_tag);
		text.setText(tag.text);
		// Colour and background are both set on every call, so a recycled row never keeps the look
		// of another tag.
		text.setTextColor(screen.getResources().getColor(tag.good ? R.color.comment_color_good : R.color.comment_color_bad));
		text.setBackgroundResource(screen.selectedItems.contains(tag) ? R.color.review_tag_selected : R.color.review_tag_normal);
		return convertView;
	}
}
