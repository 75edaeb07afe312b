/*
 * On an accepted save reply, shows the success toast (duration argument 1000) on
 * HotWeiBoWarningSetting. Nothing is reloaded, so the screen keeps the values already shown.
 */
package com.elrolia.bwmb.ui;

import com.elrolia.bwmb.net.ApiTask;
import com.elrolia.bwmb.tools.ToastUtil;

import org.json.JSONObject;

/**
 * HotWeiBoWarningSetting stored the hot weibo counts.
 */
public class HotWeiboSaveCallback implements ApiTask.Callback {

	private final HotWeiBoWarningSetting screen;

	public HotWeiboSaveCallback(HotWeiBoWarningSetting screen) {
		this.screen = screen;
	}

	@Override
	public void onResult(JSONObject reply) {
		if (ApiTask.isOk(screen, reply)) {
			ToastUtil.show(screen, "保存成功", 1000);
		}
	}
}
