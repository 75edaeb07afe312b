/*
 * Dialog button listener that ignores which dialog and button fired it and calls
 * SplashActivity.checkVersion again.
 */
package com.elrolia.bwmb.ui;

import android.content.DialogInterface;

/**
 * SplashActivity's no-network dialog: "刷新" checks the version again.
 */
public class RetryClickListener implements DialogInterface.OnClickListener {

	private final SplashActivity screen;

	public RetryClickListener(SplashActivity screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		screen.checkVersion();
	}
}
