/*
 * Copies eleven fields of the reply into a new WeiboWarningDetail and stores it on
 * WeiBoWarningDetailsActivity. The screen then binds it, and only after that is the scroll view
 * shown. A failed reply returns before anything is built, so the scroll view stays as it was.
 */
package com.elrolia.bwmb.ui;

import android.view.View;

import com.elrolia.bwmb.models.WeiboWarningDetail;
import com.elrolia.bwmb.net.ApiTask;

import org.json.JSONObject;

/**
 * WeiBoWarningDetailsActivity's post in full. Shows the body.
 */
public class WeiBoDetailCallback implements ApiTask.Callback {

	private final WeiBoWarningDetailsActivity screen;

	public WeiBoDetailCallback(WeiBoWarningDetailsActivity screen) {
		this.screen = screen;
	}

	@Override
	public void onResult(JSONObject reply) {
		if (!ApiTask.isOk(screen, reply)) {
			return;
		}
		// Reply keys differ from the field names: Fans goes to fansNum, PostTime to time, Text to
		// body, and RepostCount and RepostUrl to the transpond fields.
		JSONObject r = reply.optJSONObject("result");
		// The counts stay strings and are never parsed to numbers.
		WeiboWarningDetail detail = new WeiboWarningDetail();
		detail.iconUrl = r.optString("IconUrl");
		detail.screenName = r.optString("ScreenName");
		detail.fansNum = r.optString("Fans");
		detail.time = r.optString("PostTime");
		detail.description = r.optString("Description");
		detail.body = r.optString("Text");
		detail.picUrl = r.optString("PicUrl");
		detail.transpondSum = r.optString("RepostCount");
		detail.transpondUrl = r.optString("RepostUrl");
		detail.commentSum = r.optString("CommentCount");
		detail.commentUrl = r.optString("CommentUrl");
		screen.detail = detail;
		screen.bindDetail();
		screen.scrollView.setVisibility(View.VISIBLE);
	}
}
