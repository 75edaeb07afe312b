/*
 * Lists ReviewWarningDetails.reviewDetailItem.scores in a grid. The list is read through the
 * screen on every call, so a replaced reviewDetailItem shows after notifyDataSetChanged.
 */
package com.elrolia.bwmb.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elrolia.bwmb.R;
import com.elrolia.bwmb.models.ReviewScore;

/**
 * ReviewWarningDetails' sub-score grid: "name score" per cell.
 */
public class ScoreAdapter extends BaseAdapter {

	private final ReviewWarningDetails screen;

	public ScoreAdapter(ReviewWarningDetails screen) {
		this.screen = screen;
	}

	@Override
	public int getCount() {
		// reviewDetailItem must be set before the adapter is attached, because the count
		// dereferences it.
		return screen.reviewDetailItem.scores.size();
	}

	@Override
	public Object getItem(int position) {
		return screen.reviewDetailItem.scores.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(screen).inflate(R.layout.review_score_item, null);
		}
		// The cell text is name and score joined by one space. For example, Service and 4.5 give
		// "Service 4.5". Rows are recycled and the text is reset on each call.
		ReviewScore score = (ReviewScore) getItem(position);
		((TextView) convertView.findViewById(R.id.tv_review_score_item)).setText(score.name + " " + score.score);
		return convertView;
	}
}
