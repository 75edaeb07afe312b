/*
 * After a successful reply, passes the reply's result object to DaysSummaryPage.setFigures. The
 * reply is checked against the page's context.
 */
package com.elrolia.bwmb.ui;

import com.elrolia.bwmb.net.ApiTask;

import org.json.JSONObject;

/**
 * A summary page's figures.
 */
public class SummaryCallback implements ApiTask.Callback {

	private final DaysSummaryPage page;

	public SummaryCallback(DaysSummaryPage page) {
		this.page = page;
	}

	@Override
	public void onResult(JSONObject reply) {
		if (ApiTask.isOk(page.context, reply)) {
			page.setFigures(reply.optJSONObject("result"));
		}
	}
}
