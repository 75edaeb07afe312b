/*
 * Pager adapter whose page objects are the pages' own views. instantiateItem adds the view from
 * PageFragment.view() to the container and returns it, which is why isViewFromObject compares by
 * identity.
 */
package com.elrolia.bwmb.ui;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * MainActivity_Native's pages, in the order of its pages list. A page keeps its view when the
 * pager lets it go, and gets it back when shown again.
 */
public class PageAdapter extends PagerAdapter {

	private final MainActivity_Native screen;

	public PageAdapter(MainActivity_Native screen) {
		this.screen = screen;
	}

	@Override
	public int getCount() {
		return screen.pages.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// view() builds the page only on first use, so later calls get the same view back.
		View v = ((PageFragment) screen.pages.get(position)).view();
		container.addView(v);
		return v;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
