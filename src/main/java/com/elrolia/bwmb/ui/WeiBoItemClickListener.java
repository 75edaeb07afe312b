/*
 * Starts WeiBoWarningDetailsActivity for a tapped post, passing the screen's hotel id and the
 * WeiboWarningItem read from the screen's weiboItems at tap time.
 */
package com.elrolia.bwmb.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.elrolia.bwmb.models.WeiboWarningItem;

/**
 * A row of WeiBoWarningActivity's list opens the post's details. Row 0 is the list's header, so
 * row n is post n - 1.
 */
public class WeiBoItemClickListener implements AdapterView.OnItemClickListener {

	private final WeiBoWarningActivity screen;

	public WeiBoItemClickListener(WeiBoWarningActivity screen) {
		this.screen = screen;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int index = position - 1;
		// Positions outside the posts are ignored: with 10 posts, position 0 gives index -1 and
		// position 11 gives index 10, and both return.
		if (index < 0 || index >= screen.weiboItems.size()) {
			return;
		}
		Intent intent = new Intent(screen, WeiBoWarningDetailsActivity.class);
		intent.putExtra("VHotelId", screen.hotelId);
		intent.putExtra("WeiboWarningItem", (WeiboWarningItem) screen.weiboItems.get(index));
		screen.startActivity(intent);
	}
}
