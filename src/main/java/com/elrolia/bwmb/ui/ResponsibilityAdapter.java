/*
 * Adapter over SetWarningResponsibility's items list of departments. Each row is built by
 * ReviewSourceAdapter.row from the department name and its selected flag, the same row form the
 * hotel lists use.
 */
package com.elrolia.bwmb.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elrolia.bwmb.models.DeptItem;

/**
 * SetWarningResponsibility's rows: each department with its selected state.
 */
public class ResponsibilityAdapter extends BaseAdapter {

	private final SetWarningResponsibility screen;

	public ResponsibilityAdapter(SetWarningResponsibility screen) {
		this.screen = screen;
	}

	@Override
	public int getCount() {
		// The size is read from the screen each time, so changes to the screen's list show after
		// notifyDataSetChanged.
		return screen.items.size();
	}

	@Override
	public Object getItem(int position) {
		return screen.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DeptItem item = (DeptItem) getItem(position);
		return ReviewSourceAdapter.row(screen, convertView, item.name, item.selected);
	}
}
