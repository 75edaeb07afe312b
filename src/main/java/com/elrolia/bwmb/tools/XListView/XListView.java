/*
 * Tracks a vertical drag in onTouchEvent and turns it into the header's height, held in
 * pullDistance. Releasing past threshold starts a refresh, and releasing below it snaps the header
 * shut. The footer is added once, on the first setAdapter, and a tap on it starts loading more.
 * The refreshing and loading flags keep each action from starting twice until the owner calls
 * stopRefresh or stopLoadMore.
 */
package com.elrolia.bwmb.tools.XListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elrolia.bwmb.R;

/**
 * A ListView with a pull-down header that asks its listener to refresh and a footer that asks it
 * to load more. The header is row 0 of the list.
 */
public class XListView extends ListView {

	/**
	 * Finger movement is divided by this, so the header grows slower than the drag. For example,
	 * 90 px of drag gives 50 px of header.
	 */
	private static final float PULL_RATIO = 1.8f;

	private XListViewListener listener;
	private View headerContent;
	private TextView headerHint;
	private TextView headerTime;
	private View headerArrow;
	private View headerProgress;
	private View footer;
	private TextView footerHint;
	private View footerProgress;
	private boolean refreshEnable = true;
	private boolean loadEnable = false;
	private boolean refreshing = false;
	private boolean loading = false;
	private boolean footerAdded = false;
	/**
	 * -1 means no drag is being tracked.
	 */
	private float lastY = -1;
	private int pullDistance = 0;
	private int threshold;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// 60 dp in pixels. For example, density 2.0 gives 120 px.
		threshold = (int) (60 * context.getResources().getDisplayMetrics().density);
		View header = LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
		headerContent = header.findViewById(R.id.xlistview_header_content);
		headerHint = header.findViewById(R.id.xlistview_header_hint_textview);
		headerTime = header.findViewById(R.id.xlistview_header_time);
		headerArrow = header.findViewById(R.id.xlistview_header_arrow);
		headerProgress = header.findViewById(R.id.xlistview_header_progressbar);
		// The header starts collapsed, so it takes no space until the list is pulled.
		setHeaderHeight(0);
		// Added before any adapter and not selectable, so it is row 0 and taps on it are ignored.
		addHeaderView(header, null, false);
		footer = LayoutInflater.from(context).inflate(R.layout.xlistview_footer, null);
		footerHint = footer.findViewById(R.id.xlistview_footer_hint_textview);
		footerProgress = footer.findViewById(R.id.xlistview_footer_progressbar);
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer is added only once, so calling setAdapter again does not stack footers.
		if (!footerAdded) {
			addFooterView(footer, null, false);
			footerAdded = true;
		}
		// Reapplies the current load flag, since setPullLoadEnable may have run before the footer
		// was attached.
		footer.setVisibility(loadEnable ? View.VISIBLE : View.GONE);
		super.setAdapter(adapter);
	}

	public void setXListViewListener(XListViewListener listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		refreshEnable = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		loadEnable = enable;
		footer.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setRefreshTime(String time) {
		headerTime.setText(time);
	}

	public void stopRefresh() {
		refreshing = false;
		headerArrow.setVisibility(View.VISIBLE);
		headerProgress.setVisibility(View.INVISIBLE);
		headerHint.setText(R.string.xlistview_header_hint_normal);
		// Collapsing also resets pullDistance to 0 through setHeaderHeight.
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		loading = false;
		footerProgress.setVisibility(View.INVISIBLE);
		footerHint.setText(R.string.xlistview_footer_hint_normal);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (lastY == -1) {
				lastY = ev.getRawY(); // the drag began on a row, which took its ACTION_DOWN
			}
			// dy is the movement since the last event, not since the press.
			float dy = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// Pulls only while the list is at its top, and only when the header is already open or
			// the finger moves down. Once the header is open, upward moves shrink it, down to 0.
			if (refreshEnable && !refreshing && atTop() && (pullDistance > 0 || dy > 0)) {
				// For example, pullDistance 40 and dy 18 give 40 + 10 = 50. The height never goes
				// below 0.
				setHeaderHeight(Math.max(0, pullDistance + (int) (dy / PULL_RATIO)));
				// pullDistance was just updated, so the hint reflects the new height.
				headerHint.setText(pullDistance > threshold ? R.string.xlistview_header_hint_ready
						: R.string.xlistview_header_hint_normal);
				// Consumed so the list does not scroll while the header is resizing.
				return true;
			}
			break;
		// Covers release, cancel and any other action, and ends tracking.
		default:
			lastY = -1;
			// On release, a header taller than threshold refreshes and a shorter one collapses. A
			// header left at 0 falls through to the list.
			if (pullDistance > 0 && !refreshing) {
				if (pullDistance > threshold) {
					startRefresh();
				} else {
					setHeaderHeight(0);
				}
				return true;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	/** The collapsed header, or the first row right under it, is at the top of the list. */
	private boolean atTop() {
		View first = getChildAt(0);
		// Position 1 with its top at or below the padding means the collapsed header sits just
		// above, so a pull can start.
		return getFirstVisiblePosition() == 0
				|| getFirstVisiblePosition() == 1 && first != null && first.getTop() >= getPaddingTop();
	}

	private void startRefresh() {
		refreshing = true;
		// The header is held at exactly threshold height while the refresh runs.
		setHeaderHeight(threshold);
		headerArrow.setVisibility(View.INVISIBLE);
		headerProgress.setVisibility(View.VISIBLE);
		headerHint.setText(R.string.xlistview_header_hint_loading);
		if (listener != null) {
			listener.onRefresh();
		}
	}

	private void startLoadMore() {
		// Does nothing while loading is off or a load is already running, so repeated taps do not
		// call onLoadMore twice.
		if (!loadEnable || loading) {
			return;
		}
		loading = true;
		footerProgress.setVisibility(View.VISIBLE);
		footerHint.setText(R.string.xlistview_header_hint_loading);
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	private void setHeaderHeight(int height) {
		// pullDistance always equals the header's set height, because every resize goes through
		// here.
		pullDistance = height;
		headerContent.getLayoutParams().height = height;
		headerContent.requestLayout();
	}
}
