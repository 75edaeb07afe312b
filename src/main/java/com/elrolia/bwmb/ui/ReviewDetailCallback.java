package com.elrolia.bwmb.ui;

import android.view.View;

import com.elrolia.bwmb.models.ReviewDetail2;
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
		if (!ApiTask.isOk(screen, reply)) {
			return;
		}
		JSONObject r = reply.optJSONObject("result");
		ReviewDetail2 d = new ReviewDetail2();
		d.reviewId = r.optString("ReviewID");
		d.hotelId = r.optString("VHotelID");
		d.hotelCode = r.optString("HotelCode");
		d.channelId = r.optString("ChannelID");
		d.orderId = r.optString("OrderID");
		d.parentId = r.optString("ParentID");
		d.threadId = r.optString("ThreadID");
		d.reviewUser = r.optString("ReviewUser");
		d.iconUrl = r.optString("IconUrl");
		d.title = r.optString("Title");
		d.time = r.optString("ReviewTime");
		d.score = r.optString("Score");
		d.ownFlag = r.optString("OwnFlag");
		d.content = r.optString("Content");
		d.replyPermission = r.optString("ReplyPermission");
		d.replyType = r.optString("ReplyType");
		d.replyCount = r.optString("ReplyCount");
		d.replyUrl = r.optString("ReplyUrl");
		d.reportFlag = r.optString("ReportFlag");
		JSONArray scores = r.optJSONArray("SubScores");
		for (int i = 0; scores != null && i < scores.length(); i++) {
			ReviewScore s = new ReviewScore();
			s.name = scores.optJSONObject(i).optString("Name");
			s.score = scores.optJSONObject(i).optString("Score");
			d.scores.add(s);
		}
		JSONArray replies = r.optJSONArray("Replies");
		for (int i = 0; replies != null && i < replies.length(); i++) {
			ReviewReply rr = new ReviewReply();
			rr.userName = replies.optJSONObject(i).optString("UserName");
			rr.content = replies.optJSONObject(i).optString("Content");
			rr.time = replies.optJSONObject(i).optString("ReplyTime");
			d.replies.add(rr);
		}
		screen.reviewDetailItem = d;
		screen.bindReview();
		screen.scrollView.setVisibility(View.VISIBLE);
	}
}
