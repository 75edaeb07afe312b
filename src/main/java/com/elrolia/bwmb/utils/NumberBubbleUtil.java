/*
 * Broadcasts the badge count intent that some launchers listen for, naming this package and
 * MainActivity as the badge's owner.
 */
package com.elrolia.bwmb.utils;

import android.content.Context;
import android.content.Intent;

/**
 * Shows a number on the app's launcher icon through the launchers' badge broadcast; an empty
 * number clears it.
 */
public class NumberBubbleUtil {

	public static final String ACTION_BADGE = "android.intent.action.BADGE_COUNT_UPDATE";

	public static void sendBadgeNumber(Context context, String number) {
		// Null or empty gives 0, which clears the badge; text that is not a whole number throws
		// NumberFormatException before anything is sent.
		int count = number == null || number.length() == 0 ? 0 : Integer.parseInt(number);
		Intent intent = new Intent(ACTION_BADGE);
		intent.putExtra("badge_count", count);
		intent.putExtra("badge_count_package_name", context.getPackageName());
		// The badge is tied to this class name whatever context sends it.
		intent.putExtra("badge_count_class_name", "com.elrolia.bwmb.ui.MainActivity");
		context.sendBroadcast(intent);
	}
}
