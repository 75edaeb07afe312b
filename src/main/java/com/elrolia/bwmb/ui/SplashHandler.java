/*
 * Routes SplashActivity's delayed messages by their what code, and ignores any other code.
 * VersionCheckCallback removes message 3 as soon as the check answers. Because of that, the login
 * form comes from here only when the reply is late.
 */
package com.elrolia.bwmb.ui;

import android.os.Handler;
import android.os.Message;

/**
 * SplashActivity's timers: message 2 (after the splash) checks the version; message 3 shows the
 * login form when the check has not answered in time.
 */
public class SplashHandler extends Handler {

	private final SplashActivity screen;

	public SplashHandler(SplashActivity screen) {
		this.screen = screen;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 2) {
			screen.checkVersion();
		} else if (msg.what == 3) {
			screen.showLoginForm();
		}
	}
}
