/*
 * One summary tab. loadData sends get_summary with the session's user, token, hotel and day count.
 * SummaryCallback hands the result back through setFigures, and showFigures writes it into the
 * inflated view. The reply and the view can arrive in either order, so createView and setFigures
 * both call showFigures, which waits until both exist.
 */
package com.elrolia.bwmb.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elrolia.bwmb.R;
import com.elrolia.bwmb.net.ApiTask;
import com.elrolia.bwmb.util.RequestHolder;
import com.elrolia.bwmb.util.SessionUtil;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The current hotel's figures over the last days (today and the days before it): reviews, bad
 * reviews, average score, weibo posts, complaints and complaints not yet dealt with.
 */
public class DaysSummaryPage extends SummaryPage {

	/**
	 * VIEWS and KEYS are parallel arrays: the same index pairs a TextView with its JSON key. They
	 * must stay the same length and order.
	 */
	private static final int[] VIEWS = { R.id.tv_summary_reviews, R.id.tv_summary_negative, R.id.tv_summary_score,
			R.id.tv_summary_posts, R.id.tv_summary_complaints, R.id.tv_summary_unhandled };
	private static final String[] KEYS = { "ReviewCount", "NegativeCount", "AverageScore", "PostCount",
			"ComplaintCount", "UnhandledCount" };

	/**
	 * The day count sent as p3.
	 */
	final int days;
	/** The figures loaded last, or null. */
	private JSONObject figures;
	private View view;

	public DaysSummaryPage(Context context, int days) {
		super(context);
		this.days = days;
	}

	@Override
	public View createView() {
		view = View.inflate(context, R.layout.summary_page, null);
		showFigures();
		return view;
	}

	/** Asks for the figures: p2 the hotel, p3 the number of days. */
	@Override
	public void loadData() {
		ArrayList args = new ArrayList();
		// p0 and p1 are the session's user id and token.
		args.add(SessionUtil.getUserId(context));
		args.add(SessionUtil.getToken(context));
		args.add(SessionUtil.getHotelId(context));
		args.add(String.valueOf(days));
		// Stored in RequestHolder.task, replacing any task kept there before.
		RequestHolder.task = new ApiTask(context, "get_summary");
		RequestHolder.task.execute(args);
		// Set after execute, which still works because the reply reaches onPostExecute later on
		// the main thread.
		RequestHolder.task.setCallback(new SummaryCallback(this));
	}

	/** Called with the loaded figures. */
	void setFigures(JSONObject result) {
		figures = result;
		showFigures();
	}

	private void showFigures() {
		// Before the view is made, or before figures arrive, this returns quietly, and the other
		// call fills the view later.
		if (view == null || figures == null) {
			return;
		}
		((TextView) view.findViewById(R.id.tv_summary_hotel)).setText(figures.optString("Title"));
		for (int i = 0; i < VIEWS.length; i++) {
			String value = figures.optString(KEYS[i]);
			((TextView) view.findViewById(VIEWS[i])).setText(value.length() == 0 ? "暂无" : value);
		}
	}
}
