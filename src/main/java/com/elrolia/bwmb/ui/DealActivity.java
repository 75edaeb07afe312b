/*
 * Lets the user pick three linked values from a DealData intent extra and submit their ids with
 * the "id" extra. The three values are a first-level item, a second-level item drawn from the list
 * paired with that first-level item, and a deal item. tmp1, tmp2 and deal hold the current picks,
 * and initTxt copies them onto the labels. Each picker fills the shared popup list through
 * TxtAdapter, whose row clicks replace one pick. Submitting runs an AsyncDataLoader task, and the
 * activity finishes with result 2 when errorCode is "200" and 1 otherwise.
 */
package com.elrolia.bwmb.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrolia.bwmb.R;
import com.elrolia.bwmb.api.AsyncDataLoader;
import com.elrolia.bwmb.models.DealData;
import com.elrolia.bwmb.models.TempletItem;
import com.elrolia.bwmb.tools.ToastUtil;
import com.elrolia.bwmb.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class DealActivity extends BaseActivity implements OnClickListener {

	private ListView list;
	private TxtAdapter adapter;
	private Button returnBtn;
	private TextView submitBtn;
	/**
	 * True while the popup is showing; onKeyDown reads it so that back closes the popup first.
	 */
	private boolean isPop = false;
	private RelativeLayout pop;
	private ImageView xBtn;
	/**
	 * Current picks; tmp2 is null whenever the chosen first-level item has an empty second-level
	 * list.
	 */
	private TempletItem tmp1;
	private TempletItem tmp2;
	private TempletItem deal;
	private LinearLayout line;
	private TextView comm1;
	private TextView comm2;
	private TextView commDeal;
	private ImageView navi;
	private RelativeLayout dealLayout;
	private RelativeLayout layout1st;
	private RelativeLayout layout2nd;
	private DealData dataDeal;
	private String ComplaintID;
	/**
	 * Index of tmp1 within deal1st, used to pick its deal2nd sublist; it starts at 0 to match the
	 * default tmp1.
	 */
	private int selected1st = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.deal);
		dataDeal = (DealData) getIntent().getSerializableExtra("data");
		ComplaintID = getIntent().getStringExtra("id");
		list = (ListView) findViewById(R.id.list);
		returnBtn = (Button) findViewById(R.id.return_btn);
		submitBtn = (TextView) findViewById(R.id.submit_btn);
		line = (LinearLayout) findViewById(R.id.line);

		comm1 = (TextView) findViewById(R.id.comm1st);
		comm2 = (TextView) findViewById(R.id.comm2st);
		commDeal = (TextView) findViewById(R.id.deal);
		xBtn = (ImageView) findViewById(R.id.icon_x);
		navi = (ImageView) findViewById(R.id.navi);
		dealLayout = (RelativeLayout) findViewById(R.id.layout_deal);
		layout1st = (RelativeLayout) findViewById(R.id.layout1st);
		layout2nd = (RelativeLayout) findViewById(R.id.layout2nd);

		pop = (RelativeLayout) findViewById(R.id.pop_layout);
		// Insets the popup relative to screen size, e.g. a 1080x1920 screen gives 36 px on each
		// side and 480 px on top.
		pop.setPadding(Utils.ScreenWidth / 30, Utils.ScreenHeight / 4,
				Utils.ScreenWidth / 30, 0);

		// The defaults are the first entry of each list, so an empty deal1st, deal2nd or deal list
		// throws here.
		tmp1 = dataDeal.deal1st.get(0);
		if (dataDeal.deal2nd.get(0).size() > 0) {
			tmp2 = dataDeal.deal2nd.get(0).get(0);
		} else {
			tmp2 = null;
		}
		deal = dataDeal.deal.get(0);
		initTxt();
		layout1st.setOnClickListener(this);
		layout2nd.setOnClickListener(this);
		dealLayout.setOnClickListener(this);
		xBtn.setOnClickListener(this);
		returnBtn.setOnClickListener(this);
		submitBtn.setOnClickListener(this);
	}

	private void initTxt() {
		// Without a second-level pick, its row and the divider line are hidden rather than left
		// blank on screen.
		if (tmp2 != null) {
			comm1.setText(tmp1.name);
			comm2.setText(tmp2.name);
			commDeal.setText(deal.name);
			layout2nd.setVisibility(View.VISIBLE);
			line.setVisibility(View.VISIBLE);
		} else {
			comm1.setText(tmp1.name);
			comm2.setText("");
			commDeal.setText(deal.name);
			layout2nd.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		try {
			super.onConfigurationChanged(newConfig);
			if (this.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
				int orientation = this.getResources().getConfiguration().orientation;
			}
		} catch (Exception ex) {
		}
	}

	@Override
	public void onClick(View v) {
		if (v == layout1st) {
			// All three pickers share one ListView; the type argument tells a row click which pick
			// to replace.
			adapter = new TxtAdapter(dataDeal.deal1st, 1);
			list.setAdapter(adapter);
			pop.setVisibility(View.VISIBLE);
			isPop = true;
		} else if (v == xBtn) {
			pop.setVisibility(View.GONE);
			isPop = false;
		} else if (v == layout2nd) {
			// deal2nd runs parallel to deal1st. selected1st holds the chosen first-level index, so
			// only that item's second-level choices are listed.
			adapter = new TxtAdapter(dataDeal.deal2nd.get(selected1st), 2);
			list.setAdapter(adapter);
			pop.setVisibility(View.VISIBLE);
			isPop = true;
		} else if (v == dealLayout) {
			adapter = new TxtAdapter(dataDeal.deal, 3);
			list.setAdapter(adapter);
			pop.setVisibility(View.VISIBLE);
			isPop = true;
		} else if (v == submitBtn) {
			// Values are added in a fixed order: user, hotel, token, complaint id, first-level id,
			// second-level id or "0" when there is none, then deal id.
			ArrayList<String> arr = new ArrayList<String>();
			arr.add(Utils.UserID);
			arr.add(Utils.HotelID);
			arr.add(Utils.Token);
			arr.add(ComplaintID);
			arr.add(tmp1.Id);
			if (tmp2 != null) {
				arr.add(tmp2.Id);
			} else {
				arr.add("0");
			}
			arr.add(deal.Id);

			Utils.task = new AsyncDataLoader(this, "submit_deal");
			Utils.task.execute(arr);
			Utils.task
					.setLoadDataComplete(new AsyncDataLoader.isLoadDataListener() {
						@Override
						public void loadComplete(Object result) {
							// The loader result is read as a map whose errorCode is a String; the
							// activity finishes whether or not the code is "200".
							String errorCode = (String) ((HashMap<String, Object>) result)
									.get("errorCode");
							if (errorCode.equals("200")) {
								setResult(2);
								ToastUtil.show(DealActivity.this,
										"提交成功", 1000);
							} else {
								setResult(1);
								ToastUtil.show(DealActivity.this,
										"提交失败", 1000);
							}
							finish();
						}
					});
		} else if (v == returnBtn) {
			// Returning gives the same result code as a failed submit.
			setResult(1);
			finish();
		}
	}

	/**
	 * Lists the names of one TempletItem list; type 1, 2 or 3 decides whether a tapped row sets
	 * tmp1, tmp2 or deal.
	 */
	class TxtAdapter extends BaseAdapter {
		private ArrayList<TempletItem> data = null;
		private int type;

		public TxtAdapter(ArrayList<TempletItem> data, int type) {
			this.data = data;
			this.type = type;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			TxtItem mItem;
			if (convertView == null) {
				mItem = new TxtItem();
				convertView = LayoutInflater.from(DealActivity.this).inflate(
						R.layout.txt_item, null);
				mItem.img = (ImageView) convertView.findViewById(R.id.img);
				// Rows never show the image, and each row is a tenth of the screen height, e.g.
				// 192 px on a 1920 px screen.
				mItem.img.setVisibility(View.GONE);
				mItem.txt = (TextView) convertView.findViewById(R.id.txt);
				mItem.layout = (RelativeLayout) convertView
						.findViewById(R.id.body_layout);
				mItem.layout.getLayoutParams().height = Utils.ScreenHeight / 10;
				convertView.setTag(mItem);
			} else {
				// A recycled row reuses the view holder stored in its tag instead of looking its
				// children up again.
				mItem = (TxtItem) convertView.getTag();
			}

			mItem.txt.setText(data.get(position).name);
			// The click listener is set on every bind so that the captured position always matches
			// the row now shown.
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					switch (type) {
					case 1:
						tmp1 = data.get(position);
						// Changing the first-level item resets tmp2 to the first entry of its own
						// sublist, or null, so the second pick always belongs to tmp1.
						selected1st = position;
						if (dataDeal.deal2nd.get(position).size() == 0) {
							tmp2 = null;
						} else
							tmp2 = dataDeal.deal2nd.get(position).get(0);
						break;
					case 2:
						tmp2 = data.get(position);
						break;
					case 3:
						deal = data.get(position);
						break;
					}
					// The labels are refreshed before the popup closes, so the new pick is already
					// shown.
					initTxt();
					pop.setVisibility(View.GONE);
					isPop = false;
				}
			});
			return convertView;
		}

		class TxtItem {
			RelativeLayout layout;
			ImageView img;
			TextView txt;
		}

	}

	/**
	 * While the popup is open, back only closes it and consumes the key; otherwise the default
	 * handling applies.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isPop) {
				pop.setVisibility(View.GONE);
				isPop = false;
				return true;
			} else {
				return super.onKeyDown(keyCode, event);
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
