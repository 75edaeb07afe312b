/*
 * Shows a one-second success toast after a successful share to the hotel's home page. Nothing else
 * on ReviewWarningDetails changes, and a failed reply does nothing here.
 */
package com.elrolia.bwmb.ui;

import com.elrolia.bwmb.net.ApiTask;
import com.elrolia.bwmb.tools.ToastUtil;

import org.json.JSONObject;

/**
 * ReviewWarningDetails shared the review to the hotel's home page.
 */
public class ShareHomeCallback implements ApiTask.Callback {

	private final ReviewWarningDetails screen;

	public ShareHomeCallback(ReviewWarningDetails screen) {
		this.screen = screen;
	}

	@Override
	public void onResult(JSONObject reply) {
		if (ApiTask.isOk(screen, reply)) {
			ToastUtil.show(screen, "分享成功", 1000);
		}
	}
}
