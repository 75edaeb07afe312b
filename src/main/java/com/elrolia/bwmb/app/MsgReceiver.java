/*
 * Sorts push intents by action. Received messages and notifications go either to the front screen
 * or to the badge count, depending on App.foreground. An opened notification launches the main
 * screen, and any other action does nothing. The text and the extra JSON go along in the "content"
 * and "extra" extras.
 */
package com.elrolia.bwmb.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.elrolia.bwmb.api.API;
import com.elrolia.bwmb.ui.MainActivity;
import com.elrolia.bwmb.utils.NumberBubbleUtil;

/**
 * The push receiver. A message that arrives while the app is in front is broadcast to the screen
 * as API.INTENT_NEW_MESSAGE; otherwise it is counted on the launcher badge. Opening a notification
 * brings MainActivity up with the message.
 */
public class MsgReceiver extends BroadcastReceiver {

	/** Messages received while the app was in the background; MainActivity clears it. */
	public static int mMsgNum = 0;

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		// An intent with no extras carries nothing to pass on, so it is ignored.
		if (bundle == null) {
			return;
		}
		String content = bundle.getString(JPushInterface.EXTRA_MESSAGE);
		// A custom message carries EXTRA_MESSAGE and a notification carries EXTRA_ALERT, so the
		// alert text is the fallback.
		if (content == null) {
			content = bundle.getString(JPushInterface.EXTRA_ALERT);
		}
		String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
		String action = intent.getAction();
		if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(action)
				|| JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(action)) {
			// Both custom messages and shown notifications take this path.
			if (App.foreground) {
				Intent msgIntent = new Intent(API.INTENT_NEW_MESSAGE);
				msgIntent.putExtra("content", content);
				msgIntent.putExtra("extra", extra);
				context.sendBroadcast(msgIntent);
			} else {
				// The count only grows here. For example, three background messages give the badge
				// "3".
				mMsgNum++;
				NumberBubbleUtil.sendBadgeNumber(context, String.valueOf(mMsgNum));
			}
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(action)) {
			Intent open = new Intent(context, MainActivity.class);
			open.putExtra("content", content);
			open.putExtra("extra", extra);
			// NEW_TASK is needed because a receiver's context is not an activity. SINGLE_TOP
			// reuses a MainActivity already on top instead of stacking another one.
			open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			context.startActivity(open);
		}
	}
}
