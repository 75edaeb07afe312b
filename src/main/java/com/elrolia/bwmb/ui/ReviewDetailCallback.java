/*
 * Builds a ReviewDetailItem from the review detail reply, with its sub-scores and replies. It
 * stores the item on ReviewWarningDetails, binds it to the views and only then makes the scroll
 * view visible.
 */
package com.elrolia.bwmb.ui;

import android.view.View;

import com.elrolia.bwmb.models.ReviewDetailItem;
import com.elrolia.bwmb.models.ReviewReply;
import com.elrolia.bwmb.models.ReviewScore;
import com.elrolia.bwmb.net.ApiTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * ReviewWarningDetails' review: binds it and shows the body.
 */
public class ReviewDetailCallback implements ApiTask.Callback {

	private final ReviewWarningDetails screen;

	public ReviewDetailCallback(ReviewWarningDetails screen) {
		this.screen = screen;
	}

	@Override
	public void onResult(JSONObject reply) {
		// A refused reply keeps the previous detail item and leaves the scroll view's visibility
		// as it was.
		if (!ApiTask.isOk(screen, reply)) {
			return;
		}
		JSONObject result = reply.optJSONObject("result");
		ReviewDetailItem detail = new ReviewDetailItem();
		// Every field is copied as the server's string: optString turns a missing key into an
		// empty string, and values such as Score stay text.
		detail.reviewId = result.optString("ReviewID");
		detail.hotelId = result.optString("VHotelID");
		detail.hotelCode = result.optString("HotelCode");
		detail.channelId = result.optString("ChannelID");
		detail.orderId = result.optString("OrderID");
		detail.parentId = result.optString("ParentID");
		detail.threadId = result.optString("ThreadID");
		detail.reviewUser = result.optString("ReviewUser");
		detail.iconUrl = result.optString("IconUrl");
		detail.title = result.optString("Title");
		detail.time = result.optString("ReviewTime");
		detail.score = result.optString("Score");
		detail.ownFlag = result.optString("OwnFlag");
		detail.content = result.optString("Content");
		detail.replyPermission = result.optString("ReplyPermission");
		detail.replyType = result.optString("ReplyType");
		detail.replyCount = result.optString("ReplyCount");
		detail.replyUrl = result.optString("ReplyUrl");
		detail.reportFlag = result.optString("ReportFlag");
		// A missing SubScores or Replies array leaves that list empty. The null check sits in the
		// loop condition, so the loop never starts.
		JSONArray scores = result.optJSONArray("SubScores");
		for (int i = 0; scores != null && i < scores.length(); i++) {
			ReviewScore score = new ReviewScore();
			score.name = scores.optJSONObject(i).optString("Name");
			score.score = scores.optJSONObject(i).optString("Score");
			detail.scores.add(score);
		}
		JSONArray replies = result.optJSONArray("Replies");
		for (int i = 0; replies != null && i < replies.length(); i++) {
			ReviewReply replyItem = new ReviewReply();
			// Replies keep the server's order, and ReplyAdapter shows them in that order.
			replyItem.userName = replies.optJSONObject(i).optString("UserName");
			replyItem.content = replies.optJSONObject(i).optString("Content");
			replyItem.time = replies.optJSONObject(i).optString("ReplyTime");
			detail.replies.add(replyItem);
		}
		// ReplyAdapter reads replies through screen.reviewDetailItem, so the new item must be in
		// place before binding.
		screen.reviewDetailItem = detail;
		screen.bindReview();
		screen.scrollView.setVisibility(View.VISIBLE);
	}
}
