/*
 * Click listener that dismisses the dialog handed to its constructor each time the button it is
 * attached to is tapped.
 */
package com.elrolia.bwmb.ui;

import android.app.Dialog;
import android.view.View;

/**
 * The report-success dialog's button of ReviewWarningDetails: closes the dialog.
 */
public class DialogDismissListener implements View.OnClickListener {

	private final Dialog dialog;

	public DialogDismissListener(ReviewWarningDetails screen, Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
