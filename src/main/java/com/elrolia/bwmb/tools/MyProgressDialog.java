/*
 * Wraps one non-cancelable Dialog built from the myprogressdialog layout. initDialog sets its text
 * and shows it, and colseDialog hides it.
 */
package com.elrolia.bwmb.tools;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.elrolia.bwmb.R;

/**
 * The loading dialog shown while a request runs.
 */
public class MyProgressDialog {

	private final Dialog dialog;

	public MyProgressDialog(Context context) {
		dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(R.layout.myprogressdialog);
		// The back key cannot dismiss it, so the dialog stays up until code closes it.
		dialog.setCancelable(false);
	}

	public void initDialog(String msg) {
		((TextView) dialog.findViewById(R.id.show_txt)).setText(msg);
		dialog.show();
	}

	public void colseDialog() {
		// The isShowing check makes a second close, or a close before any show, do nothing.
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
