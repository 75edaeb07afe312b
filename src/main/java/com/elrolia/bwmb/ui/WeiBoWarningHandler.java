/*
 * Handler tied to the main looper, so runnables posted through it run on the UI thread whatever
 * thread builds it.
 */
package com.elrolia.bwmb.ui;

import android.os.Handler;
import android.os.Looper;

/**
 * WeiBoWarningActivity's handler: runs the loads that the screen posts on the main thread (it
 * is made before the screen has a context).
 */
public class WeiBoWarningHandler extends Handler {

	public WeiBoWarningHandler(WeiBoWarningActivity screen) {
		super(Looper.getMainLooper());
	}
}
