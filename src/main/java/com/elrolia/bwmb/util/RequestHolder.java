/*
 * Shares one request slot across screens; assigning a new task forgets the old one without
 * cancelling it, while clear() cancels the held one.
 */
package com.elrolia.bwmb.util;

import com.elrolia.bwmb.net.ApiTask;

/**
 * Holds the latest native request of the screens.
 */
public class RequestHolder {

	public static ApiTask task = null;

	/** Cancels the held request and forgets it. */
	public static void clear() {
		if (task != null) {
			task.cancel(true);
			task = null;
		}
	}
}
