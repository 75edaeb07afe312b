/*
 * Adapter over ReviewWarningActivity's warningItems. A row view is inflated from
 * review_warning_item only when none is recycled, and then gets the review's title, time, score
 * and content.
 */
package com.elrolia.bwmb.ui;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elrolia.bwmb.R;
import com.elrolia.bwmb.models.ReviewItem;

/**
 * ReviewWarningActivity's rows: title, time, score (when there is one) and text of each review.
 */
public class ReviewListAdapter extends BaseAdapter {

	private final ReviewWarningActivity screen;

	public ReviewListAdapter(ReviewWarningActivity screen) {
		this.screen = screen;
	}

	@Override
	public int getCount() {
		return screen.warningItems.size();
	}

	@Override
	public Object getItem(int position) {
		return screen.warningItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled view is reused, and every text in it is overwritten.
			convertView = LayoutInflater.from(screen).inflate(R.layout.review_warning_item, null);
		}
		// An empty or null score gives an empty score field instead of a bare "评分 " label. For
		// example, score "4.5" shows "评分 4.5".
		ReviewItem item = (ReviewItem) getItem(position);
		((TextView) convertView.findViewById(R.id.tv_review_item_title)).setText(item.title);
		((TextView) convertView.findViewById(R.id.tv_review_item_time)).setText(item.time);
		((TextView) convertView.findViewById(R.id.tv_review_item_score)).setText(
				TextUtils.isEmpty(item.score) ? "" : "评分 " + item.score);
		((TextView) convertView.findViewById(R.id.tv_review_item_content)).setText(item.content);
		return convertView;
	}
}
