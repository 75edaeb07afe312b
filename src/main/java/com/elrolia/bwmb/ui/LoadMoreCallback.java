/*
 * Reuses RefreshCallback's request and reply handling, but asks for the page after pageNumber and
 * does not clear the rows.
 */
package com.elrolia.bwmb.ui;

/**
 * ReviewWarningActivity's footer: loads the page after the last one shown and adds its rows.
 */
public class LoadMoreCallback extends RefreshCallback {

	public LoadMoreCallback(ReviewWarningActivity screen) {
		super(screen);
	}

	@Override
	public void run() {
		load(screen.pageNumber + 1);
	}
}
