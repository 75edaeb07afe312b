/*
 * Handler bound to the main looper explicitly, so it posts to the UI thread whichever thread
 * builds it.
 */
package com.elrolia.bwmb.ui;

import android.os.Handler;
import android.os.Looper;

/**
 * DailyPaperActivity's handler, on the main thread (it is made before the screen has a context).
 */
public class DailyPaperHandler extends Handler {

	public DailyPaperHandler(DailyPaperActivity screen) {
		super(Looper.getMainLooper());
	}
}
