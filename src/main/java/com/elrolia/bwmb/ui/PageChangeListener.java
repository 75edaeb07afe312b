/*
 * Maps pager positions 0, 1 and 2 to the warning, summary and me tab views, and passes the
 * selected one to MainActivity_Native.onClick.
 */
package com.elrolia.bwmb.ui;

import android.support.v4.view.ViewPager;

import com.elrolia.bwmb.R;

/**
 * A swipe to another page of MainActivity_Native acts as a tap on that page's tab.
 */
public class PageChangeListener implements ViewPager.OnPageChangeListener {

	private static final int[] TABS = { R.id.ll_warning, R.id.ll_summary, R.id.ll_me };

	private final MainActivity_Native screen;

	public PageChangeListener(MainActivity_Native screen) {
		this.screen = screen;
	}

	@Override
	public void onPageSelected(int position) {
		// The position must stay below TABS.length, which is 3.
		screen.onClick(screen.findViewById(TABS[position]));
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
