/*
 * Holds the activity it closes. finish() removes that activity from the back stack, the same as
 * the default back key.
 */
package com.elrolia.bwmb.ui;

import android.app.Activity;
import android.view.View;

/**
 * The back button of a screen: closes it.
 */
public class BackClickListener implements View.OnClickListener {

	private final Activity screen;

	public BackClickListener(Activity screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View v) {
		screen.finish();
	}
}
