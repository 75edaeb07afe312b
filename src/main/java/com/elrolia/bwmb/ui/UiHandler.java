/*
 * A Handler bound to the constructing thread's Looper, with no handleMessage override, so any
 * message sent to it does nothing. The screen argument is not kept.
 */
package com.elrolia.bwmb.ui;

import android.os.Handler;

/**
 * MainActivity_Native's handler on the main thread. No message is sent to it: the pages' replies
 * already come back on the main thread.
 */
public class UiHandler extends Handler {

	public UiHandler(MainActivity_Native screen) {
	}
}
