/*
 * Adds no behaviour of its own. Both constructors only pass through to ViewPager, so layouts can
 * name this class in code or in XML.
 */
package com.elrolia.bwmb.tools;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The main screen's pager. Its pages make their views when the pager first needs them (see
 * ui.PageAdapter).
 */
public class MyLazyViewPager extends ViewPager {

	public MyLazyViewPager(Context context) {
		super(context);
	}

	public MyLazyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
