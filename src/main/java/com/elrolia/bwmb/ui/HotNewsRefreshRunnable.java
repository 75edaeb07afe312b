/*
 * Refresh action: clears the request held by RequestHolder and resets the page counter so the next
 * reply replaces the list, then asks for more rows.
 */
package com.elrolia.bwmb.ui;

import com.elrolia.bwmb.util.RequestHolder;

/**
 * HotNewsActivity's refresh: drops the request in flight and loads page 1 (page 0 + 1), whose
 * rows replace the list.
 */
public class HotNewsRefreshRunnable implements Runnable {

	private final HotNewsActivity screen;

	public HotNewsRefreshRunnable(HotNewsActivity screen) {
		this.screen = screen;
	}

	@Override
	public void run() {
		RequestHolder.clear();
		screen.page = 0;
		screen.onLoadMore();
	}
}
