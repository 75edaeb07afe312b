/*
 * A dialog is cancelled by the back key or an outside touch. Either way the splash screen is
 * finished instead of waiting for a network.
 */
package com.elrolia.bwmb.ui;

import android.content.DialogInterface;

/**
 * SplashActivity's no-network dialog: cancelling it leaves the screen.
 */
public class CancelListener implements DialogInterface.OnCancelListener {

	private final SplashActivity screen;

	public CancelListener(SplashActivity screen) {
		this.screen = screen;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		screen.finish();
	}
}
