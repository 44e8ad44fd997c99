/*
 * Adds two optional extras to a ListView: a pull-down refresh header and a load-more footer, both
 * plain gray TextViews that setRefreshListener creates. A downward drag of more than 100dp that
 * starts and ends at the top reports HEAD. Reaching the last row when scrolling stops, or tapping
 * the footer, reports FOOTER. The two loading flags block repeat requests until the caller reports
 * back.
 */
package com.pelmedor.business.client.common.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 列表：可选的下拉刷新（顶部下拉后回调 HEAD）和加载更多（滚到底部的页脚回调 FOOTER，点页脚也会回调）。
 * 调用方加载完后调用 onComplateFresh，失败时调用 onErrorFresh。
 */
public class UpOrDownRefreshListView extends ListView implements AbsListView.OnScrollListener {

	public enum REFRESH_WHO {
		HEAD, FOOTER
	}

	public interface OnRefreshListener {
		void onRefresh(REFRESH_WHO who);
	}

	private OnRefreshListener listener;
	private TextView header;
	private TextView footer;
	/**
	 * Each flag is set when a request is sent and cleared only by onComplateFresh or onErrorFresh,
	 * so a caller that never reports back blocks further requests of that kind.
	 */
	private boolean headerLoading;
	private boolean footerLoading;
	/**
	 * Y of the ACTION_DOWN when the first row was showing, otherwise -1, which disables the pull
	 * check on release.
	 */
	private float downY = -1;

	public UpOrDownRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 注册回调；header、footer 分别打开下拉刷新和加载更多。 */
	public void setRefreshListener(OnRefreshListener listener, boolean header, boolean footer) {
		this.listener = listener;
		// The null checks mean repeat calls only replace the listener and never add a second
		// header or footer.
		if (header && this.header == null) {
			this.header = newTip("下拉刷新");
			this.header.setVisibility(View.GONE);
			// 外面包一层，提示隐藏时该行高度为 0
			LinearLayout box = new LinearLayout(getContext());
			box.addView(this.header, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			addHeaderView(box, null, false);
		}
		if (footer && this.footer == null) {
			this.footer = newTip("上拉加载更多");
			this.footer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					loadMore();
				}
			});
			addFooterView(this.footer, null, false);
			// The scroll listener is installed only together with the footer, replacing any scroll
			// listener set earlier.
			setOnScrollListener(this);
		}
	}

	private TextView newTip(String text) {
		TextView tv = new TextView(getContext());
		int pad = (int) (14 * getResources().getDisplayMetrics().density);
		tv.setPadding(pad, pad, pad, pad);
		tv.setGravity(Gravity.CENTER);
		tv.setTextColor(Color.GRAY);
		tv.setText(text);
		return tv;
	}

	public void onComplateFresh(REFRESH_WHO who) {
		if (who == REFRESH_WHO.HEAD && header != null) {
			headerLoading = false;
			header.setVisibility(View.GONE);
		} else if (who == REFRESH_WHO.FOOTER && footer != null) {
			footerLoading = false;
			footer.setText("上拉加载更多");
		}
	}

	public void onErrorFresh(REFRESH_WHO who) {
		if (who == REFRESH_WHO.HEAD && header != null) {
			headerLoading = false;
			header.setVisibility(View.GONE);
		} else if (who == REFRESH_WHO.FOOTER && footer != null) {
			footerLoading = false;
			footer.setText("加载失败，点击重试");
		}
	}

	private void loadMore() {
		if (footerLoading || listener == null) {
			return;
		}
		footerLoading = true;
		footer.setText("正在加载...");
		listener.onRefresh(REFRESH_WHO.FOOTER);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount includes the header and footer rows, so this fires whenever the footer row is
		// on screen as scrolling stops, even with no data rows.
		if (scrollState == SCROLL_STATE_IDLE && getCount() > 0 && getLastVisiblePosition() >= getCount() - 1) {
			loadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (header != null && listener != null && !headerLoading) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
				break;
			case MotionEvent.ACTION_UP:
				View first = getChildAt(0);
				boolean atTop = getFirstVisiblePosition() == 0 && (first == null || first.getTop() >= 0);
				// Example at density 2: the finger must move more than 200 pixels down between
				// press and release, and the first row must not be scrolled above the top edge.
				if (downY >= 0 && atTop && ev.getY() - downY > 100 * getResources().getDisplayMetrics().density) {
					headerLoading = true;
					header.setText("正在刷新...");
					header.setVisibility(View.VISIBLE);
					listener.onRefresh(REFRESH_WHO.HEAD);
				}
				downY = -1;
				break;
			}
		}
		return super.onTouchEvent(ev);
	}
}
