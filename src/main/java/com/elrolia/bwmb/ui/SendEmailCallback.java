/*
 * On a successful send, shows a one-second toast and closes ReviewShareEmailActivity. A failed
 * reply leaves the screen open and does nothing here.
 */
package com.elrolia.bwmb.ui;

import com.elrolia.bwmb.net.ApiTask;
import com.elrolia.bwmb.tools.ToastUtil;

import org.json.JSONObject;

/**
 * ReviewShareEmailActivity sent the e-mail: closes the screen.
 */
public class SendEmailCallback implements ApiTask.Callback {

	private final ReviewShareEmailActivity screen;

	public SendEmailCallback(ReviewShareEmailActivity screen) {
		this.screen = screen;
	}

	@Override
	public void onResult(JSONObject reply) {
		if (ApiTask.isOk(screen, reply)) {
			ToastUtil.show(screen, "发送成功", 1000);
			screen.finish();
		}
	}
}
