/*
 * Each position's view is built anew by the page's createView and added to the ViewPager's
 * container, and destroyItem removes it again. So a page scrolled away and back shows a fresh view
 * of its last figures.
 */
package com.elrolia.bwmb.ui;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.elrolia.bwmb.tools.Logger;

/**
 * Adapter over SummaryPager.pages, so that list must be filled before setAdapter.
 */
public class SummaryPageAdapter extends PagerAdapter {
	
	final SummaryPager pager;
	
	public SummaryPageAdapter(SummaryPager pager) {
		this.pager = pager;
	}

	@Override
	public int getCount() {
		// Read live from pager.pages. Pages added after setAdapter need notifyDataSetChanged.
		return pager.pages.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		SummaryPage page = ((SummaryPage)pager.pages.get(position));
		Logger.log("net",page + "position__" +position);
		// A new view is built on every instantiation. The returned item is the view itself, which
		// isViewFromObject relies on.
		View v = page.createView();
		container.addView(v);

		return v;
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object) {		
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The cast holds because instantiateItem returned the view itself as the item.
		container.removeView((View) object); 
	}
	
}
