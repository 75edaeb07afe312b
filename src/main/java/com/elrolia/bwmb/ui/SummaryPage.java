/*
 * Base of SummaryPager's pages. Each keeps the Context it was built with for inflating and for
 * requests, and subclasses supply the view and the loading.
 */
package com.elrolia.bwmb.ui;

import android.content.Context;
import android.view.View;

/**
 * A page of SummaryPager: figures for the current hotel (SessionUtil.getHotelId).
 */
public abstract class SummaryPage {

	/**
	 * Protected and package-visible, so subclasses and same-package callbacks such as
	 * SummaryCallback can pass it on.
	 */
	protected Context context;

	public SummaryPage(Context context) {
		this.context = context;
	}

	/** A new view of the page, showing the figures loaded last. */
	public abstract View createView();

	/** Loads the figures for the current hotel. */
	public abstract void loadData();
}
