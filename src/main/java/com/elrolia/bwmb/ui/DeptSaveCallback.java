/*
 * Handles the reply to a department save: when ApiTask.isOk accepts it, SetWarningResponsibility
 * loads its departments again, and a refused reply changes nothing here.
 */
package com.elrolia.bwmb.ui;

import com.elrolia.bwmb.net.ApiTask;

import org.json.JSONObject;

/**
 * SetWarningResponsibility stored a responsible department: reloads so that the screen shows the stored state.
 */
public class DeptSaveCallback implements ApiTask.Callback {

	private final SetWarningResponsibility screen;

	public DeptSaveCallback(SetWarningResponsibility screen) {
		this.screen = screen;
	}

	@Override
	public void onResult(JSONObject reply) {
		if (ApiTask.isOk(screen, reply)) {
			screen.loadDepartments();
		}
	}
}
