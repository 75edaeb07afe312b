/*
 * Resets the paging state shared with WeiBoListCallback and starts a fresh load through the
 * screen.
 */
package com.elrolia.bwmb.ui;

import com.elrolia.bwmb.util.RequestHolder;

/**
 * WeiBoWarningActivity's refresh: drops the request in flight and loads page 1, whose rows replace
 * the list.
 */
public class WeiBoRefreshRunnable implements Runnable {

	private final WeiBoWarningActivity screen;

	public WeiBoRefreshRunnable(WeiBoWarningActivity screen) {
		this.screen = screen;
	}

	@Override
	public void run() {
		// Cancels the older request so that an older page's reply is not appended to the list
		// being replaced.
		RequestHolder.clear();
		screen.needReload = true;
		screen.page = 0;
		screen.onLoadMore();
	}
}
