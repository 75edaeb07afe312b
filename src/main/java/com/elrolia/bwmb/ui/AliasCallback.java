/*
 * Logs every alias result and retries once on any nonzero code. Code 0 is success. Because the
 * retry passes a null callback, it cannot reach this class again, so failures never loop.
 */
package com.elrolia.bwmb.ui;

import java.util.Set;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.elrolia.bwmb.tools.Logger;

/**
 * MainActivity_Native's push alias: on a failure it is sent once more, without a callback, as the
 * web shell does.
 */
public class AliasCallback implements TagAliasCallback {

	private final MainActivity_Native screen;
	private final String alias;

	public AliasCallback(MainActivity_Native screen, String alias) {
		this.screen = screen;
		this.alias = alias;
	}

	@Override
	public void gotResult(int code, String result, Set<String> tags) {
		Logger.log("net", "alias " + alias + ": " + code);
		if (code != 0) {
			JPushInterface.setAlias(screen, alias, null);
		}
	}
}
