/*
 * Turns a review reply into a ReviewDetail and gives it to ReviewWrongActivity, which lists it.
 * The constructor clears the activity's static canSubmit flag. Only a successful reply sets that
 * flag again, so a failed reply leaves Done inert. parse is also used by ShareInfoCallback for the
 * e-mail share screen.
 */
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
		// The flag is static, so clearing it here affects every ReviewWrongActivity instance and
		// not only screen.
		ReviewWrongActivity.canSubmit = false;
	}

	@Override
	public void onResult(JSONObject reply) {
		if (ApiTask.isOk(screen, reply)) {
			// The parsed detail is stored and the list built before canSubmit is raised, so Done
			// never acts on a half-filled screen.
			screen.detailData = parse(reply.optJSONObject("result"));
			screen.populateList();
			ReviewWrongActivity.canSubmit = true;
		}
	}

	/** The "send_review_share_email" reply: Header, Body, Segments (Start, End, Color), Emails. */
	static ReviewDetail parse(JSONObject result) {
		ReviewDetail detail = new ReviewDetail();
		detail.header = result.optString("Header");
		detail.body = result.optString("Body");
		JSONArray segments = result.optJSONArray("Segments");
		// A missing Segments array gives a detail with no segments rather than an error. Each
		// entry is expected to be an object.
		for (int i = 0; segments != null && i < segments.length(); i++) {
			ReviewSegment segment = new ReviewSegment();
			// Start, End and Color are kept as the reply's strings and are not parsed to numbers.
			segment.start = segments.optJSONObject(i).optString("Start");
			segment.end = segments.optJSONObject(i).optString("End");
			segment.colorCode = segments.optJSONObject(i).optString("Color");
			detail.segments.add(segment);
		}
		// A missing Emails array leaves the address list empty.
		JSONArray emails = result.optJSONArray("Emails");
		for (int i = 0; emails != null && i < emails.length(); i++) {
			detail.emailAddresses.add(emails.optString(i));
		}
		return detail;
	}
}
