/*
 * On an accepted save reply, shows the success toast (duration argument 1000) on
 * SetCustomKeyWrods. A refused reply shows nothing here, and the input keeps its text.
 */
package com.elrolia.bwmb.ui;

import com.elrolia.bwmb.net.ApiTask;
import com.elrolia.bwmb.tools.ToastUtil;

import org.json.JSONObject;

/**
 * SetCustomKeyWrods stored the keywords.
 */
public class ModifyKeywordCallback implements ApiTask.Callback {

	private final SetCustomKeyWrods screen;

	public ModifyKeywordCallback(SetCustomKeyWrods screen) {
		this.screen = screen;
	}

	@Override
	public void onResult(JSONObject reply) {
		if (ApiTask.isOk(screen, reply)) {
			ToastUtil.show(screen, "保存成功", 1000);
		}
	}
}
