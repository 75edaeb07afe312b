/*
 * Parses the reply with the same parser as ReviewWrongActivity's review text, and stores the
 * result as shareInfo on ReviewShareEmailActivity. It then has the screen draw the header before
 * making the scroll body visible. On a failed reply the body is never shown.
 */
package com.elrolia.bwmb.ui;

import android.view.View;

import com.elrolia.bwmb.net.ApiTask;

import org.json.JSONObject;

/**
 * ReviewShareEmailActivity's share text and address book: shows the header and the coloured body.
 */
public class ShareInfoCallback implements ApiTask.Callback {

	private final ReviewShareEmailActivity screen;

	public ShareInfoCallback(ReviewShareEmailActivity screen) {
		this.screen = screen;
	}

	@Override
	public void onResult(JSONObject reply) {
		if (ApiTask.isOk(screen, reply)) {
			screen.shareInfo = ReviewSegmentsCallback.parse(reply.optJSONObject("result"));
			screen.showShareHeader();
			screen.bodyScrollView.setVisibility(View.VISIBLE);
		}
	}
}
