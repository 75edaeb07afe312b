/*
 * Item click listener that turns a list position into an index into warningItems and starts
 * ReviewWarningDetails with that ReviewItem as the "reviewItem" extra.
 */
package com.elrolia.bwmb.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.elrolia.bwmb.models.ReviewItem;

/**
 * A row of ReviewWarningActivity's list opens the review's details. Row 0 is the list's header, so
 * row n is review n - 1.
 */
public class ReviewItemClickListener implements AdapterView.OnItemClickListener {

	private final ReviewWarningActivity screen;

	public ReviewItemClickListener(ReviewWarningActivity screen) {
		this.screen = screen;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int index = position - 1;
		// A tap on the header (index -1) or on any position past the last item is ignored.
		if (index < 0 || index >= screen.warningItems.size()) {
			return;
		}
		Intent intent = new Intent(screen, ReviewWarningDetails.class);
		intent.putExtra("reviewItem", (ReviewItem) screen.warningItems.get(index));
		screen.startActivity(intent);
	}
}
