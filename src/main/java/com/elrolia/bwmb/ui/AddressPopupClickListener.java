/*
 * One listener serves both buttons, told apart by view id. Every path dismisses the popup, but
 * only OK writes the address field.
 */
package com.elrolia.bwmb.ui;

import android.view.View;

import com.elrolia.bwmb.R;

/**
 * OK and cancel of ReviewShareEmailActivity's address picker. OK puts the selected addresses into
 * the address field, each followed by ",".
 */
public class AddressPopupClickListener implements View.OnClickListener {

	private final ReviewShareEmailActivity screen;

	public AddressPopupClickListener(ReviewShareEmailActivity screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_address_ok) {
			StringBuilder text = new StringBuilder();
			for (Object address : screen.selectedEmails) {
				// Every address gets a trailing comma. For example, "a@x" and "b@y" give
				// "a@x,b@y,", and an empty selection clears the field.
				text.append(address).append(',');
			}
			screen.emailAddressInput.setText(text);
			// Puts the cursor after the new text.
			screen.moveCursorToEnd();
		}
		screen.addressPopup.dismiss();
	}
}
