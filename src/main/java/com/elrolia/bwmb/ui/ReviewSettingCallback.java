/*
 * Reads the review warning settings from a reply into a new ReviewSetting, stores it on
 * ReviewWarningSetting and has the screen redraw from it. The body is made visible only after the
 * setting is stored and the views refreshed, and never on a failed reply.
 */
package com.elrolia.bwmb.ui;

import android.view.View;

import com.elrolia.bwmb.models.ReviewSetting;
import com.elrolia.bwmb.net.ApiTask;

import org.json.JSONObject;

/**
 * ReviewWarningSetting's switches and counts. Shows the body.
 */
public class ReviewSettingCallback implements ApiTask.Callback {

	private final ReviewWarningSetting screen;

	public ReviewSettingCallback(ReviewWarningSetting screen) {
		this.screen = screen;
	}

	@Override
	public void onResult(JSONObject reply) {
		if (!ApiTask.isOk(screen, reply)) {
			return;
		}
		JSONObject r = reply.optJSONObject("result");
		// A fresh object each time, so a reload replaces the screen's setting instead of merging
		// into it. optInt gives 0 for any missing count, while ReviewWarning is kept as a string.
		ReviewSetting setting = new ReviewSetting();
		setting.receiveReview = r.optString("ReviewWarning");
		setting.badReview = r.optInt("NegReviewWarning");
		setting.lowReview = r.optInt("LowScoreWarning");
		setting.hotelCount = r.optInt("HotelCount");
		setting.sourceCount = r.optInt("SourceCount");
		setting.repropCount = r.optInt("DimensionCount");
		setting.keywordCount = r.optInt("KeywordCount");
		screen.setting = setting;
		screen.refreshSettingViews();
		screen.bodyLayout.setVisibility(View.VISIBLE);
	}
}
