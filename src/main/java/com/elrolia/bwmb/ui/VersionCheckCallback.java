/*
 * The same object serves as the reply callback and as the dialog's button listener, carrying url
 * and forced from onResult to onClick.
 */
package com.elrolia.bwmb.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.elrolia.bwmb.api.DataManager;
import com.elrolia.bwmb.net.ApiTask;
import com.elrolia.bwmb.utils.Utils;

import org.json.JSONObject;

/**
 * SplashActivity's version check. The reply gives the newest version, the oldest one still served
 * and the download address. Up to date, the login form shows; below the newest, an update is
 * offered that can be declined for the login form; below the oldest, the other choice is to leave.
 */
public class VersionCheckCallback implements ApiTask.Callback, DialogInterface.OnClickListener {

	private final SplashActivity screen;
	private String url;
	private boolean forced;

	public VersionCheckCallback(SplashActivity screen) {
		this.screen = screen;
	}

	@Override
	public void onResult(JSONObject reply) {
		// The reply cancels the splash timeout first, so the login form is not shown twice: once
		// by this reply and again by message 3.
		screen.handler.removeMessages(3);
		// A failed check does not block the user, and the login form shows as if the app were up
		// to date.
		if (!ApiTask.isOk(screen, reply)) {
			screen.showLoginForm();
			return;
		}
		JSONObject r = reply.optJSONObject("result");
		url = r.optString("url");
		// Forced when the app is below MinVersion. For example, AppVersion 1.2 against MinVersion
		// 1.3 compares -1, so the exit choice replaces cancel.
		forced = compare(Utils.AppVersion, r.optString("MinVersion")) < 0;
		// Not forced and at or above Version skips the dialog. For example, 2.0.0 against 2.0
		// compares 0, because the missing third part counts as 0.
		if (!forced && compare(Utils.AppVersion, r.optString("Version")) >= 0) {
			screen.showLoginForm();
			return;
		}
		// Not cancelable, so Back cannot close the dialog without a choice.
		new AlertDialog.Builder(screen).setTitle("发现新版本").setCancelable(false).setMessage("确定下载更新吗？")
				.setPositiveButton("确定", this).setNegativeButton(forced ? "退出" : "取消", this).show();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			// Opens the stored url. Neither the login form nor finish follows this choice.
			DataManager.getInstance(screen).openView(url);
		} else if (forced) {
			screen.finish();
		} else {
			screen.showLoginForm();
		}
	}

	/** Compares dotted versions part by part as numbers ("1.0.10" is after "1.0.9"); a missing part is 0. */
	static int compare(String a, String b) {
		String[] aParts = a.split("\\."), bParts = b.split("\\.");
		for (int i = 0; i < Math.max(aParts.length, bParts.length); i++) {
			// The parts "1.0.10" and "1.0.9" match on 1 and 0, then 10 - 9 gives 1, so a is newer.
			// Callers use only the sign of the result.
			int d = number(aParts, i) - number(bParts, i);
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	private static int number(String[] parts, int i) {
		try {
			// A part past the array's end counts as 0, as does one that is not a number. "1.0b"
			// therefore equals "1.0", and an empty version string compares as 0.
			return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
