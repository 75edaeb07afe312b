/*
 * Handles the three buttons of ReviewWarningDetails' SharePopup by view id. The popup is dismissed
 * first on every tap, so cancel needs no case of its own and falls into default.
 */
package com.elrolia.bwmb.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elrolia.bwmb.R;

/**
 * The share popup of ReviewWarningDetails: closes it, then shares to the hotel's home page or opens
 * the e-mail share.
 */
public class ShareClickListener implements View.OnClickListener {

	private final ReviewWarningDetails screen;

	public ShareClickListener(ReviewWarningDetails screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View v) {
		screen.sharePopup.dismiss();
		switch (v.getId()) {
		case R.id.tv_share_home:
			screen.shareReview();
			break;
		case R.id.tv_share_email:
			// The whole reviewDetailItem travels as a Serializable extra under the key
			// "ReviewDetailItem", so its class must stay Serializable.
			Intent intent = new Intent(screen, ReviewShareEmailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("ReviewDetailItem", screen.reviewDetailItem);
			intent.putExtras(bundle);
			screen.startActivity(intent);
			break;
		default:
			break;
		}
	}
}
