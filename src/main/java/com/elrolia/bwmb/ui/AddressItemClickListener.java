/*
 * Toggles the tapped address in the screen's selectedEmails, then redraws the popup so its checks
 * follow the selection.
 */
package com.elrolia.bwmb.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * A row of ReviewShareEmailActivity's address picker: selects or unselects the address.
 */
public class AddressItemClickListener implements AdapterView.OnItemClickListener {

	private final ReviewShareEmailActivity screen;

	public AddressItemClickListener(ReviewShareEmailActivity screen) {
		this.screen = screen;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object address = parent.getItemAtPosition(position);
		// remove returns false when the address is absent, so one call both tests and removes.
		// Tapping a row twice adds the address and then removes it.
		if (!screen.selectedEmails.remove(address)) {
			screen.selectedEmails.add(address);
		}
		screen.addressPopup.adapter.notifyDataSetChanged();
	}
}
