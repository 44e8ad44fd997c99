/*
 * Puts tip texts above and below its first child and turns vertical drags at the child's ends into
 * refresh or load-more callbacks. Touches go to the child until a move beyond the touch slop
 * begins at the top (header) or the bottom (footer). From then on this view takes the gesture and
 * grows the tip by half the drag distance. On release past the trigger height it enters REFRESHING
 * and calls the listener. It then ignores drags until the caller's Complete calls have hidden the
 * tips.
 */
package com.pelmedor.business.client.common.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 包住一个列表或网格：在顶部下拉松开后回调 onHeaderRefresh（重新加载），在底部上拉松开后回调
 * onFooterRefresh（加载下一页）；调用方加载完后调用对应的 Complete 方法收起提示。
 */
public class PullToRefreshViewBtp extends LinearLayout {

	/**
	 * Flow: IDLE to PULL_HEADER or PULL_FOOTER, then on release to REFRESHING or back to IDLE;
	 * REFRESHING returns to IDLE through hideTip.
	 */
	private static final int IDLE = 0, PULL_HEADER = 1, PULL_FOOTER = 2, REFRESHING = 3;

	private TextView header;
	private TextView footer;
	private View target;
	private OnHeaderRefreshListener headerListener;
	private OnFooterRefreshListener footerListener;
	private boolean noRefresh;
	private int state = IDLE;
	/**
	 * Y position the current pull is measured from; it is reset when the pull starts so the touch
	 * slop is not counted.
	 */
	private float downY;
	/**
	 * Half the finger travel in the pull direction, in px, and never negative.
	 */
	private int pull;
	private final int touchSlop;
	private final int trigger;

	public PullToRefreshViewBtp(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// The trigger is 50 dp, for example 100 px at density 2, and is also the tip's resting
		// height.
		trigger = (int) (50 * getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Only the first child is treated as the scrolled view; it must be inflated inside this
		// layout so its params are LinearLayout params.
		target = getChildAt(0);
		if (target != null) {
			// 列表占去页头页脚以外的高度
			LayoutParams lp = (LayoutParams) target.getLayoutParams();
			// Height 0 with weight 1 lets the child fill whatever the tips leave.
			lp.height = 0;
			lp.weight = 1;
		}
		header = newTip();
		footer = newTip();
		// The header goes before the child and the footer after it.
		addView(header, 0);
		addView(footer);
	}

	private TextView newTip() {
		TextView tv = new TextView(getContext());
		tv.setGravity(Gravity.CENTER);
		tv.setTextColor(Color.GRAY);
		tv.setVisibility(View.GONE);
		tv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, trigger));
		return tv;
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		headerListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		footerListener = listener;
	}

	/** true 时不能下拉刷新（上拉加载不受影响）。 */
	public void setNoRefresh(boolean noRefresh) {
		this.noRefresh = noRefresh;
	}

	public void onHeaderRefreshComplete() {
		hideTip(header);
	}

	public void onFooterRefreshComplete() {
		hideTip(footer);
	}

	private void hideTip(TextView tip) {
		// Allows Complete calls before inflation has finished.
		if (tip == null) {
			return;
		}
		tip.setVisibility(View.GONE);
		// Returns to IDLE only once neither tip is visible.
		if (state == REFRESHING && header.getVisibility() == View.GONE && footer.getVisibility() == View.GONE) {
			state = IDLE;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return startPull(ev);
	}

	/** 记下按下位置；滑动超过阈值且列表已到顶（或底）时进入下拉（或上拉）状态。 */
	private boolean startPull(MotionEvent ev) {
		// No new pull starts while one is in progress or a refresh is running.
		if (state != IDLE || target == null) {
			return false;
		}
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			float dy = ev.getY() - downY;
			// A header pull needs a downward drag past the slop, refreshing allowed, a header
			// listener and the child at its top; a footer pull mirrors this, without the noRefresh
			// check.
			if (dy > touchSlop && !noRefresh && headerListener != null && atTop()) {
				state = PULL_HEADER;
			} else if (dy < -touchSlop && footerListener != null && atBottom()) {
				state = PULL_FOOTER;
			}
			if (state != IDLE) {
				// Measuring restarts here so the tip grows from zero rather than from the slop
				// distance.
				downY = ev.getY();
				// Returning true takes the rest of the gesture away from the child.
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (state == IDLE) {
			// 列表没有接住的触摸（如空列表）也能下拉
			startPull(ev);
			// Returns true so the later events of this gesture keep coming here.
			return true;
		}
		if (state == REFRESHING) {
			// Drags during a refresh are ignored.
			return false;
		}
		TextView tip = state == PULL_HEADER ? header : footer;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - downY;
			// A 150 px drag gives pull 75, below a 100 px trigger, so the tip reads
			// pull-to-refresh; a 220 px drag gives 110 and reads release-to-refresh.
			pull = (int) Math.max(0, (state == PULL_HEADER ? dy : -dy) / 2);
			// The tip height is clamped to 1..2×trigger px, so at most 200 px when the trigger is
			// 100.
			tip.getLayoutParams().height = Math.max(1, Math.min(pull, trigger * 2));
			tip.setVisibility(View.VISIBLE);
			if (state == PULL_HEADER) {
				tip.setText(pull >= trigger ? "松开刷新" : "下拉刷新");
			} else {
				tip.setText(pull >= trigger ? "松开加载更多" : "上拉加载更多");
			}
			tip.requestLayout();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Only a finger lift past the trigger starts the refresh; a cancel never does.
			boolean go = pull >= trigger && ev.getAction() == MotionEvent.ACTION_UP;
			int was = state;
			pull = 0;
			// The tip goes back to trigger height so the loading text shows at a fixed size.
			tip.getLayoutParams().height = trigger;
			if (!go) {
				state = IDLE;
				tip.setVisibility(View.GONE);
				break;
			}
			// State is set before the listener runs, so a Complete call made inside the listener
			// can return to IDLE.
			state = REFRESHING;
			if (was == PULL_HEADER) {
				tip.setText("正在刷新...");
				headerListener.onHeaderRefresh(this);
			} else {
				tip.setText("正在加载...");
				footerListener.onFooterRefresh(this);
			}
			break;
		}
		return true;
	}

	private boolean atTop() {
		if (!(target instanceof AdapterView)) {
			// Children that are not lists count as at the top when not scrolled.
			return target.getScrollY() <= 0;
		}
		AdapterView<?> list = (AdapterView<?>) target;
		View first = list.getChildAt(0);
		// An empty list with no child views counts as at the top; otherwise the first item must be
		// position 0 with its top not under the padding.
		return first == null || (list.getFirstVisiblePosition() == 0 && first.getTop() >= list.getPaddingTop());
	}

	private boolean atBottom() {
		if (!(target instanceof AdapterView)) {
			// Load-more works only for AdapterView children.
			return false;
		}
		AdapterView<?> list = (AdapterView<?>) target;
		int count = list.getCount();
		View last = list.getChildAt(list.getChildCount() - 1);
		// Requires a non-empty adapter, the last item visible, and its bottom inside the padded
		// height.
		return count > 0 && last != null && list.getLastVisiblePosition() >= count - 1
				&& last.getBottom() <= list.getHeight() - list.getPaddingBottom();
	}

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshViewBtp view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshViewBtp view);
	}
}
