/*
 * On an accepted reply, shows the success toast and closes ReViewDetailsReplyActivity. A refused
 * reply keeps the screen open and shows no toast here.
 */
package com.elrolia.bwmb.ui;

import com.elrolia.bwmb.net.ApiTask;
import com.elrolia.bwmb.tools.ToastUtil;

import org.json.JSONObject;

/**
 * ReViewDetailsReplyActivity sent the reply: result 1 makes the details reload and show it.
 */
public class ReviewReplyCallback implements ApiTask.Callback {

	private final ReViewDetailsReplyActivity screen;

	public ReviewReplyCallback(ReViewDetailsReplyActivity screen) {
		this.screen = screen;
	}

	@Override
	public void onResult(JSONObject reply) {
		if (ApiTask.isOk(screen, reply)) {
			ToastUtil.show(screen, "回复成功", 1000);
			screen.setResult(1);
			screen.finish();
		}
	}
}
