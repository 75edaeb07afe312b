/*
 * Adapter over the replies of ReviewWarningDetails' reviewDetailItem. A row view is inflated from
 * review_reply_item only when none is recycled, and then gets the reply's user name, time and
 * content.
 */
package com.elrolia.bwmb.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elrolia.bwmb.R;
import com.elrolia.bwmb.models.ReviewReply;

/**
 * ReviewWarningDetails' replies: who, when and what.
 */
public class ReplyAdapter extends BaseAdapter {

	private final ReviewWarningDetails screen;

	public ReplyAdapter(ReviewWarningDetails screen) {
		this.screen = screen;
	}

	@Override
	public int getCount() {
		// Reads through the screen on each call, so the count follows whichever reviewDetailItem
		// the screen holds. That item must be set before the list asks.
		return screen.reviewDetailItem.replies.size();
	}

	@Override
	public Object getItem(int position) {
		return screen.reviewDetailItem.replies.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused, and all three texts are overwritten.
		if (convertView == null) {
			convertView = LayoutInflater.from(screen).inflate(R.layout.review_reply_item, null);
		}
		ReviewReply reply = (ReviewReply) getItem(position);
		((TextView) convertView.findViewById(R.id.tv_reply_user)).setText(reply.userName);
		((TextView) convertView.findViewById(R.id.tv_reply_time)).setText(reply.time);
		((TextView) convertView.findViewById(R.id.tv_reply_content)).setText(reply.content);
		return convertView;
	}
}
