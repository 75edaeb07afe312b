/*
 * Both methods are called on the UI thread from XListView's touch and click handling. The list
 * stays in its busy state until stopRefresh or stopLoadMore is called.
 */
package com.elrolia.bwmb.tools.XListView;

/**
 * Told when the list is pulled down (refresh) and when its footer asks for more.
 */
public interface XListViewListener {
	void onRefresh();

	void onLoadMore();
}
