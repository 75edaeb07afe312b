/*
 * Opens the system's wireless settings screen. The which argument is ignored, so every dialog
 * button this listener is set on opens the settings.
 */
package com.elrolia.bwmb.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * SplashActivity's no-network dialog: "设置" opens the system's network settings.
 */
public class SettingsClickListener implements DialogInterface.OnClickListener {

	private final SplashActivity screen;

	public SettingsClickListener(SplashActivity screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		screen.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
	}
}
