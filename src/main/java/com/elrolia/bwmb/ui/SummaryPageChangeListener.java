/*
 * Reacts only to a settled page selection. Scroll progress and scroll state changes are ignored.
 */
package com.elrolia.bwmb.ui;

import android.support.v4.view.ViewPager;

/**
 * SummaryPager's pages: the dot and the title follow the page shown, and the page loads its figures.
 */
public class SummaryPageChangeListener implements ViewPager.OnPageChangeListener {

	private final SummaryPager pager;

	public SummaryPageChangeListener(SummaryPager pager) {
		this.pager = pager;
	}

	@Override
	public void onPageSelected(int position) {
		// The dot and the title change first, and switchPager comes last with the same position.
		pager.setCurrentDot(position);
		pager.updateTitle(position);
		pager.switchPager(position);
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
