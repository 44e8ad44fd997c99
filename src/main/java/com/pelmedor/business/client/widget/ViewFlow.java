/*
 * Pages horizontally through an adapter one full-width page at a time, keeping only the current
 * page and its neighbours as children. fill rebuilds those children around current, and a scroll
 * offset of (current - first) * width shows the current page. A drag scrolls within the children;
 * release starts a 300 ms Scroller animation toward a target page, and finishPending commits that
 * target afterwards, refills, re-centers the scroll and notifies the indicator and listener.
 */
package com.pelmedor.business.client.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 横向翻页：一次显示适配器的一页，左右滑动切换。只保留当前页和左右各一页的视图，所以适配器可以很大
 * （首页轮播用 Integer.MAX_VALUE 个位置循环）。翻页后通知 ViewSwitchListener 和 FlowIndicator。
 */
public class ViewFlow extends AdapterView<Adapter> {

	public interface ViewSwitchListener {
		void onSwitched(View view, int position);
	}

	private Adapter adapter;
	/** 当前页的位置 */
	private int current;
	/** 第 0 个子视图对应的位置 */
	private int first;
	/** 循环一圈的页数（指示器的点数），0 表示按适配器的条数 */
	private int sideBuffer;
	private FlowIndicator indicator;
	private ViewSwitchListener switchListener;
	private final Scroller scroller;
	/**
	 * Obtained on the first touch and recycled at up or cancel.
	 */
	private VelocityTracker velocity;
	private final int touchSlop;
	private final int minFling;
	private float downX, downY, lastX;
	private boolean dragging;
	/** 滑动动画结束后要切换到的位置，-1 表示没有 */
	private int pending = -1;

	private final DataSetObserver observer = new DataSetObserver() {
		// Any data change rebuilds every child with fresh adapter views.
		@Override
		public void onChanged() {
			fill(true);
		}

		@Override
		public void onInvalidated() {
			fill(true);
		}
	};

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		ViewConfiguration conf = ViewConfiguration.get(context);
		touchSlop = conf.getScaledTouchSlop();
		// Four times the platform minimum, so slow flicks settle by position instead of paging.
		minFling = conf.getScaledMinimumFlingVelocity() * 4;
	}

	@Override
	public Adapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		// A new adapter always starts at position 0 and sends no switch callback.
		current = 0;
		// Clears children before fill so no view from the previous adapter is reused.
		removeAllViewsInLayout();
		fill(true);
	}

	/** 设置循环一圈的页数（轮播的真实条数），指示器据此画点。 */
	public void setmSideBuffer(int sideBuffer) {
		// The indicator is cast to View, so any indicator passed in must be a View.
		this.sideBuffer = sideBuffer;
		if (indicator != null) {
			((View) indicator).requestLayout();
		}
	}

	/** 指示器的点数 */
	public int getViewsCount() {
		// sideBuffer 0 falls back to the adapter count.
		if (sideBuffer > 0) {
			return sideBuffer;
		}
		return adapter == null ? 0 : adapter.getCount();
	}

	public void setFlowIndicator(FlowIndicator indicator) {
		this.indicator = indicator;
		indicator.setViewFlow(this);
	}

	public void setOnViewSwitchListener(ViewSwitchListener listener) {
		switchListener = listener;
	}

	@Override
	public void setSelection(int position) {
		// Cancels any running scroll and pending target so onLayout re-centers on the new
		// position.
		scroller.forceFinished(true);
		pending = -1;
		current = position;
		fill(false);
		// Notifies even when the position did not change.
		notifySwitched();
	}

	@Override
	public View getSelectedView() {
		// Null when there are no children, as getChildAt returns null out of range.
		return getChildAt(current - first);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		requestLayout();
	}

	/** 按当前页重建左右各一页的子视图；rebind 为 false 时仍在范围内的视图原样保留。 */
	private void fill(boolean rebind) {
		// Old children keyed by adapter position, e.g. first 4 with three children gives keys 4, 5
		// and 6.
		HashMap<Integer, View> old = new HashMap<Integer, View>();
		for (int i = 0; i < getChildCount(); i++) {
			old.put(first + i, getChildAt(i));
		}
		removeAllViewsInLayout();
		int count = adapter == null ? 0 : adapter.getCount();
		if (count > 0) {
			// Clamps current into range, e.g. after the data shrinks to 3 items current 7 becomes
			// 2.
			current = Math.max(0, Math.min(current, count - 1));
			// The window is current - 1 to current + 1, cut at both ends: current 0 loads only
			// positions 0 and 1.
			first = Math.max(0, current - 1);
			int last = Math.min(count - 1, current + 1);
			List<View> spare = new ArrayList<View>();
			for (Integer p : old.keySet()) {
				// Views leaving the window, or all of them on rebind, become convertViews for
				// getView.
				if (rebind || p < first || p > last) {
					spare.add(old.get(p));
				}
			}
			for (int p = first; p <= last; p++) {
				// Without rebind a view already showing position p stays, e.g. moving from 5 to 6
				// keeps views 5 and 6 and asks the adapter only for 7.
				View v = rebind ? null : old.get(p);
				if (v == null) {
					v = adapter.getView(p, spare.isEmpty() ? null : spare.remove(0), this);
				}
				LayoutParams lp = v.getLayoutParams();
				// Appended in position order, so child i always shows position first + i.
				addViewInLayout(v, -1, lp != null ? lp : generateDefaultLayoutParams(), true);
			}
		}
		requestLayout();
		invalidate();
	}

	private void notifySwitched() {
		View view = getSelectedView();
		if (indicator != null) {
			indicator.onSwitched(view, current);
		}
		if (switchListener != null) {
			switchListener.onSwitched(view, current);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Every page is measured at the full width.
		int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int maxHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(childWidth, getChildMeasureSpec(heightMeasureSpec, 0, child.getLayoutParams().height));
			maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
		}
		int height = resolveSize(maxHeight, heightMeasureSpec);
		setMeasuredDimension(width, height);
		// 每页都占满整个 ViewFlow
		for (int i = 0; i < getChildCount(); i++) {
			// Pages shorter than the tallest are measured again at that height.
			View child = getChildAt(i);
			if (child.getMeasuredHeight() != height) {
				child.measure(childWidth, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			// Pages sit side by side, child i starting at i * width.
			getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
		}
		// Re-centers only when idle; during a drag or animation the scroll belongs to the gesture.
		if (!dragging && pending < 0 && scroller.isFinished()) {
			scrollTo((current - first) * width, 0);
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (indicator != null) {
			indicator.onScrolled(l, t, oldl, oldt);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			downY = ev.getY();
			// A touch during an animation is taken over at once.
			dragging = !scroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			startDrag(ev);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			break;
		}
		// Returning true takes the gesture away from the child pages.
		return dragging;
	}

	private void startDrag(MotionEvent ev) {
		float dx = Math.abs(ev.getX() - downX);
		// Starts a drag only for movement past the touch slop that is more horizontal than
		// vertical, then stops parents from intercepting.
		if (!dragging && dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
			dragging = true;
			lastX = ev.getX();
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// With no pages there is nothing to drag.
		if (getChildCount() == 0) {
			return false;
		}
		if (velocity == null) {
			velocity = VelocityTracker.obtain();
		}
		velocity.addMovement(ev);
		int width = getWidth();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
				// Jumps to where the animation would end, so finishPending commits its page before
				// the new gesture.
				scrollTo(scroller.getFinalX(), 0);
			}
			finishPending();
			downX = lastX = ev.getX();
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			startDrag(ev);
			if (dragging) {
				int max = (getChildCount() - 1) * width;
				// The scroll follows the finger, clamped to the loaded children, e.g. three
				// children at width 300 allow 0..600.
				int x = (int) Math.max(0, Math.min(max, getScrollX() + lastX - ev.getX()));
				scrollTo(x, 0);
				lastX = ev.getX();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocity.computeCurrentVelocity(1000);
			float v = velocity.getXVelocity();
			int last = first + getChildCount() - 1;
			int target;
			if (ev.getAction() == MotionEvent.ACTION_CANCEL) {
				target = current;
			} else if (v > minFling && current > first) {
				// Positive velocity is a rightward fling, so it goes to the previous page when one
				// is loaded.
				target = current - 1;
			} else if (v < -minFling && current < last) {
				// A leftward fling goes to the next page when one is loaded.
				target = current + 1;
			} else {
				// Otherwise snaps to the nearest page, e.g. scroll 400 at width 300 rounds to
				// child 1; Math.max avoids dividing by zero before layout.
				target = first + Math.round(getScrollX() / (float) Math.max(1, width));
			}
			dragging = false;
			velocity.recycle();
			velocity = null;
			// current stays unchanged here; finishPending applies the target after the animation.
			pending = target;
			// Animates from the current offset to the target page's offset over 300 ms.
			scroller.startScroll(getScrollX(), 0, (target - first) * width - getScrollX(), 0, 300);
			invalidate();
			break;
		}
		return true;
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			// Keeps asking for frames until the scroller finishes.
			postInvalidate();
		} else {
			// Runs on every idle draw but only acts when a target is pending.
			finishPending();
		}
	}

	/** 滑动停下后切换到目标页 */
	private void finishPending() {
		int target = pending;
		pending = -1;
		// Snapping back to the same page just clears pending, with no refill or callback.
		if (target >= 0 && target != current) {
			current = target;
			fill(false);
			// Refill shifts the page's child index, e.g. moving from 5 to 6 makes first 5, so the
			// scroll becomes one width instead of two.
			scrollTo((current - first) * getWidth(), 0);
			notifySwitched();
		}
	}
}
