/*
 * Changes only measuring. The three constructors pass straight through, so the list can be built
 * in code or from XML.
 */
package com.elrolia.bwmb.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView that is as tall as all its rows, for use inside a ScrollView: it measures with an
 * AT_MOST spec of a huge height, so it never scrolls by itself.
 */
public class FullExpandedList extends ListView {

	public FullExpandedList(Context context) {
		super(context);
	}

	public FullExpandedList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FullExpandedList(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MAX_VALUE >> 2 keeps the size within the bits a MeasureSpec has for it, since the top
		// two bits hold the mode. AT_MOST then lets the list take as much height as its rows need.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
