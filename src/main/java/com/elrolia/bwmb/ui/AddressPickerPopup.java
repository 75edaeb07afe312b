/*
 * Full-screen popup that lists addresses through an inline adapter. Each row's check is read from
 * the shared selected list whenever the row is drawn, so callers change that list and call
 * notifyDataSetChanged on adapter to redraw. The popup holds no selection state of its own, and
 * both buttons share one click listener.
 */
package com.elrolia.bwmb.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.elrolia.bwmb.R;

import java.util.List;

/**
 * ReviewShareEmailActivity's address book: each address checked when it is among the selected
 * ones; the item listener gets row taps, the click listener OK and cancel.
 */
public class AddressPickerPopup extends PopupWindow {

	/**
	 * Package-private so that the click listeners can refresh the rows.
	 */
	final BaseAdapter adapter;

	public AddressPickerPopup(final Context context, final List addresses, final List selected,
			AdapterView.OnItemClickListener itemListener, View.OnClickListener clickListener) {
		super(View.inflate(context, R.layout.review_address_popup, null), LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		View view = getContentView();
		adapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return addresses.size();
			}

			@Override
			public Object getItem(int position) {
				return addresses.get(position);
			}

			@Override
			public long getItemId(int position) {
				// The row position doubles as the id, because addresses have no id of their own.
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				String address = (String) getItem(position);
				// contains compares with equals, so an equal address string counts as selected.
				return ReviewSourceAdapter.row(context, convertView, address, selected.contains(address));
			}
		};
		ListView list = (ListView) view.findViewById(R.id.lv_address_list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(itemListener);
		view.findViewById(R.id.tv_address_ok).setOnClickListener(clickListener);
		view.findViewById(R.id.tv_address_cancel).setOnClickListener(clickListener);
		// Focusable, so the popup takes touches and the back key while it is open.
		setFocusable(true);
		// Setting a background drawable is what lets PopupWindow close on an outside touch or a
		// back press.
		setBackgroundDrawable(new BitmapDrawable());
	}
}
