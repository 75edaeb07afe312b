/*
 * Keeps a receiver for the "finish" action registered for each screen's whole life, from onCreate
 * to onDestroy. Any screen still open when that broadcast is sent closes itself.
 */
package com.elrolia.bwmb.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

/**
 * The complaint screens. Each closes on the "finish" broadcast that MainActivity sends before it
 * asks for a new login.
 */
public class BaseActivity extends Activity {

	private final BroadcastReceiver finishReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Subclasses must call super.onCreate, or the receiver is never registered.
		registerReceiver(finishReceiver, new IntentFilter("finish"));
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate so the destroyed activity does not keep a live
		// receiver.
		unregisterReceiver(finishReceiver);
		super.onDestroy();
	}
}
