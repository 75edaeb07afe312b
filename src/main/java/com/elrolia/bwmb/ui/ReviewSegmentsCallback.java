package com.elrolia.bwmb.ui;

import com.elrolia.bwmb.models.ReviewDetail;
import com.elrolia.bwmb.models.ReviewSegment;
import com.elrolia.bwmb.net.ApiTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * ReviewWrongActivity's review text: lists its segments as tags and lets Done send. Done stays
 * inert from the request until this reply.
 */
public class ReviewSegmentsCallback implements ApiTask.Callback {

	private final ReviewWrongActivity screen;

	public ReviewSegmentsCallback(ReviewWrongActivity screen) {
		this.screen = screen;
		ReviewWrongActivity.canSubmit = false;
	}

	@Override
	public void onResult(JSONObject reply) {
		if (ApiTask.isOk(screen, reply)) {
			screen.detailData = parse(reply.optJSONObject("result"));
			screen.populateList();
			ReviewWrongActivity.canSubmit = true;
		}
	}

	/** The "send_review_share_email" reply: Header, Body, Segments (Start, End, Color), Emails. */
	static ReviewDetail parse(JSONObject r) {
		ReviewDetail d = new ReviewDetail();
		d.header = r.optString("Header");
		d.body = r.optString("Body");
		JSONArray segments = r.optJSONArray("Segments");
		for (int i = 0; segments != null && i < segments.length(); i++) {
			ReviewSegment s = new ReviewSegment();
			s.start = segments.optJSONObject(i).optString("Start");
			s.end = segments.optJSONObject(i).optString("End");
			s.colorCode = segments.optJSONObject(i).optString("Color");
			d.segments.add(s);
		}
		JSONArray emails = r.optJSONArray("Emails");
		for (int i = 0; emails != null && i < emails.length(); i++) {
			d.emailAddresses.add(emails.optString(i));
		}
		return d;
	}
}
