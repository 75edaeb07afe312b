/*
 * Handler bound to the main looper, so messages and runnables posted to it run on the UI thread.
 */
package com.elrolia.bwmb.ui;

import android.os.Handler;
import android.os.Looper;

/**
 * HotNewsActivity's handler: runs the loads that the screen posts on the main thread (it
 * is made before the screen has a context).
 */
public class HotNewsHandler extends Handler {

	public HotNewsHandler(HotNewsActivity screen) {
		super(Looper.getMainLooper());
	}
}
