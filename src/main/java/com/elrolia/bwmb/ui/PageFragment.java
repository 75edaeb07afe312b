/*
 * Base for pager pages that builds each page lazily: view() creates the view and runs initData
 * only on its first call, then returns the kept view on every later call.
 */
package com.elrolia.bwmb.ui;

import android.content.Context;
import android.view.View;

/**
 * A page of the main screen's pager: it makes its view once, when the pager first shows it, and then
 * sets itself up with initData. loadData loads its data again.
 */
public abstract class PageFragment {

	protected Context context;
	private View view;

	public PageFragment(Context context) {
		this.context = context;
	}

	/** Inflates the page's view and binds its fields. */
	public abstract View createView();

	/** Sets the page up once its view exists and loads its first data. */
	public abstract void initData();

	/** Loads the page's data again: unless the page says otherwise, it is set up anew. */
	public void loadData() {
		initData();
	}

	/** The page's view, made and set up on first use. */
	final View view() {
		// This null check is what makes createView and the first initData run once; clearing view
		// would rebuild the page.
		if (view == null) {
			view = createView();
			initData();
		}
		return view;
	}
}
