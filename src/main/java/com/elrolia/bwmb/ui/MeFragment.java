/*
 * Me page of the main pager. It creates its view through xUtils injection, then on each load
 * writes the session account and one row for each session hotel.
 */
package com.elrolia.bwmb.ui;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrolia.bwmb.R;
import com.elrolia.bwmb.models.HotelItem;
import com.elrolia.bwmb.util.SessionUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * The main screen's me tab: the signed-in account and its hotels, read from the session.
 */
public class MeFragment extends PageFragment {

	/** Cleared by MainActivity_Native when it starts. */
	public static boolean needRefresh = false;

	@ViewInject(R.id.tv_me_account)
	private TextView accountView;
	@ViewInject(R.id.ll_me_hotels)
	private LinearLayout hotelsLayout;

	public MeFragment(Context context) {
		super(context);
	}

	@Override
	public View createView() {
		View v = View.inflate(context, R.layout.me_page, null);
		ViewUtils.inject(this, v);
		return v;
	}

	@Override
	public void initData() {
		loadData();
	}

	@Override
	public void loadData() {
		// loadData may run before view() has created the view. The injected fields are still null
		// then, so nothing is drawn.
		if (accountView == null) {
			return;
		}
		accountView.setText(SessionUtil.getAccount(context));
		// The old rows are removed first so that repeated loads do not list the hotels twice.
		hotelsLayout.removeAllViews();
		for (HotelItem hotel : SessionUtil.getHotels(context)) {
			View row = View.inflate(context, R.layout.txt_item_2, null);
			((TextView) row.findViewById(R.id.txt)).setText(hotel.Title);
			hotelsLayout.addView(row);
		}
	}
}
