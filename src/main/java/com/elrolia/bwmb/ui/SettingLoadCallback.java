/*
 * Reads the daily report and in-stay flags from the reply into SettingActivity. ribaoState is kept
 * on the screen as the raw string, and the check mark shows as checked only when that string is
 * "1".
 */
package com.elrolia.bwmb.ui;

import android.view.View;

import com.elrolia.bwmb.R;
import com.elrolia.bwmb.net.ApiTask;

import org.json.JSONObject;

/**
 * SettingActivity's settings: the daily report switch, and the in-stay row only for a hotel with
 * that service. Shows the body.
 */
public class SettingLoadCallback implements ApiTask.Callback {

	private final SettingActivity screen;

	public SettingLoadCallback(SettingActivity screen) {
		this.screen = screen;
	}

	@Override
	public void onResult(JSONObject reply) {
		if (!ApiTask.isOk(screen, reply)) {
			return;
		}
		JSONObject r = reply.optJSONObject("result");
		screen.ribaoState = r.optString("Ribao");
		screen.ribaoCheck.setImageResource(screen.ribaoState.equals("1")
				? R.drawable.setting_warning_checked : R.drawable.setting_warning_uncheck);
		// The in-stay row and its divider share one value: VISIBLE for "1", otherwise GONE, so the
		// hidden row and line leave no gap.
		int zhuzhong = r.optString("ZhuZhong").equals("1") ? View.VISIBLE : View.GONE;
		screen.zhuzhongLayout.setVisibility(zhuzhong);
		screen.zhuzhongLine.setVisibility(zhuzhong);
		// The body is shown only after both flags are applied, and never on a failed reply.
		screen.bodyLayout.setVisibility(View.VISIBLE);
	}
}
