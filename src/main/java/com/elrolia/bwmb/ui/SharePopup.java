/*
 * A full-width popup sized to its content. Its three text views all report to the same listener,
 * which tells them apart by id.
 */
package com.elrolia.bwmb.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.elrolia.bwmb.R;

/**
 * ReviewWarningDetails' share choices: the hotel's home page, e-mail, or cancel; the listener gets
 * each tap.
 */
public class SharePopup extends PopupWindow {

	public SharePopup(Context context, View.OnClickListener listener) {
		super(View.inflate(context, R.layout.review_share_popup, null), LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		View view = getContentView();
		view.findViewById(R.id.tv_share_home).setOnClickListener(listener);
		view.findViewById(R.id.tv_share_email).setOnClickListener(listener);
		view.findViewById(R.id.tv_share_cancel).setOnClickListener(listener);
		// Focus, outside touch and a background drawable are all set together so a tap outside or
		// Back dismisses the popup. On older Android, a PopupWindow without a background does not
		// dismiss on an outside touch.
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new BitmapDrawable());
	}
}
