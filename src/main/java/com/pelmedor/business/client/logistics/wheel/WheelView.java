/*
 * Draws a vertical picker whose rows come from a WheelViewAdapter, centered on currentItem and
 * shifted by offset pixels. Touch moves go to doScroll, which turns whole rows of offset into
 * changes of currentItem and notifies listeners. On release, a tap scrolls to the tapped row, a
 * fast swipe starts a Scroller fling, and anything else snaps to the nearest row. computeScroll
 * replays Scroller positions through the same doScroll, so dragging and animation share one path.
 */
package com.pelmedor.business.client.logistics.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup.LayoutParams;
import android.widget.Scroller;

import com.pelmedor.business.client.logistics.wheel.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：上下拖动或快滑滚动，停下后对准中间一项；点上下的项滚到该项。当前项每次改变都通知
 * OnWheelChangedListener。
 */
public class WheelView extends View {

	private WheelViewAdapter adapter;
	private int currentItem;
	/**
	 * Rows shown at once; the measured height is this many row heights.
	 */
	private int visibleItems = 5;
	/** 内容相对当前项的像素偏移，向下拖为正 */
	private int offset;
	/**
	 * Cached row height, 0 until first computed and reset to 0 when the adapter changes.
	 */
	private int itemHeight;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<View> itemViews = new ArrayList<View>();
	private final Scroller scroller;
	/**
	 * The last Scroller y already applied, so each computeScroll applies only the difference.
	 */
	private int lastScrollerY;
	private VelocityTracker velocity;
	private float downY, lastY;
	private boolean moved;
	private final int touchSlop;
	private final int minFling;
	private final Paint linePaint = new Paint();
	private final Paint shadePaint = new Paint();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		ViewConfiguration conf = ViewConfiguration.get(context);
		touchSlop = conf.getScaledTouchSlop();
		minFling = conf.getScaledMinimumFlingVelocity();
		linePaint.setColor(0xffe4393c);
		linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		this.adapter = adapter;
		itemViews.clear();
		itemHeight = 0;
		offset = 0;
		// Clamps the index into the new range; with an empty adapter it becomes 0 (the max of 0
		// and -1), and listeners are not notified.
		currentItem = Math.max(0, Math.min(currentItem, count() - 1));
		requestLayout();
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		if (count() == 0) {
			return;
		}
		scroller.forceFinished(true);
		offset = 0;
		changeCurrent(Math.max(0, Math.min(index, count() - 1)));
		invalidate();
	}

	private int count() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	private void changeCurrent(int index) {
		if (index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		for (OnWheelChangedListener l : changingListeners) {
			l.onChanged(this, old, index);
		}
	}

	/**
	 * Measures row 0 once, unconstrained, and caches the result. Falls back to 40dp when there is
	 * no row or it measures 0, so later divisions by the row height never see zero.
	 */
	private int itemHeight() {
		if (itemHeight <= 0) {
			View v = count() > 0 ? adapter.getItem(0, null, null) : null;
			if (v != null) {
				v.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
						MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				itemHeight = v.getMeasuredHeight();
			}
			if (itemHeight <= 0) {
				itemHeight = (int) (40 * getResources().getDisplayMetrics().density);
			}
		}
		return itemHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = (int) (100 * getResources().getDisplayMetrics().density);
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(itemHeight() * visibleItems, heightMeasureSpec));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The fade runs from the top edge down to the selected row, and Math.max keeps the
		// gradient length at least 1 when the view is no taller than a row.
		float edge = Math.max(1, h / 2f - itemHeight() / 2f);
		shadePaint.setShader(new LinearGradient(0, 0, 0, edge, 0xddffffff, 0x00ffffff, Shader.TileMode.CLAMP));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = count();
		if (count == 0) {
			return;
		}
		int h = itemHeight();
		int w = getWidth();
		float top = getHeight() / 2f - h / 2f;
		// Draws one extra row beyond the visible half on each side, so rows sliding in are already
		// painted; with 5 visible items it covers currentItem-3 to currentItem+3.
		int half = visibleItems / 2 + 1;
		int slot = 0;
		for (int i = currentItem - half; i <= currentItem + half; i++) {
			if (i < 0 || i >= count) {
				continue;
			}
			View v = adapter.getItem(i, slot < itemViews.size() ? itemViews.get(slot) : null, null);
			if (slot < itemViews.size()) {
				itemViews.set(slot, v);
			} else {
				itemViews.add(v);
			}
			slot++;
			if (v == null) {
				continue;
			}
			if (v.getLayoutParams() == null) {
				// 项没有父视图，由滚轮给它布局参数；没有参数时，复用的项在 setText 里会出错
				v.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, h));
			}
			v.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
			v.layout(0, 0, w, h);
			canvas.save();
			canvas.translate(0, top + (i - currentItem) * h + offset);
			v.draw(canvas);
			canvas.restore();
		}
		canvas.drawLine(0, top, w, top, linePaint);
		canvas.drawLine(0, top + h, w, top + h, linePaint);
		// 上下两端渐隐
		canvas.drawRect(0, 0, w, top, shadePaint);
		canvas.save();
		// Mirrors the canvas around the vertical center so the same gradient fades the bottom
		// edge.
		canvas.scale(1, -1, 0, getHeight() / 2f);
		canvas.drawRect(0, 0, w, top, shadePaint);
		canvas.restore();
	}

	/** 内容移动 delta 像素，越过半项以上时当前项随之改变 */
	private void doScroll(int delta) {
		int count = count();
		if (count == 0) {
			return;
		}
		int h = itemHeight();
		offset += delta;
		// Example with h = 40: offset 95 gives n = 2, so currentItem drops by 2 and offset keeps
		// 15. Integer division truncates toward zero, so negative offsets behave the same way.
		int n = offset / h;
		int pos = currentItem - n;
		// At either end the move is limited to the rows available, and any leftover offset past
		// the first or last row is dropped so the wheel cannot drag beyond its ends.
		if (pos < 0) {
			n = currentItem;
			pos = 0;
		} else if (pos >= count) {
			n = currentItem - (count - 1);
			pos = count - 1;
		}
		offset -= n * h;
		if ((pos == 0 && offset > 0) || (pos == count - 1 && offset < 0)) {
			offset = 0;
		}
		changeCurrent(pos);
		invalidate();
	}

	/** 滚动到离得最近的一项 */
	private void justify() {
		int h = itemHeight();
		int dist = -offset;
		// Example with h = 40: offset 25 exceeds 20, so it scrolls 15 more to finish reaching the
		// next row; offset 10 scrolls back by 10.
		if (offset > h / 2) {
			dist = h - offset;
		} else if (offset < -h / 2) {
			dist = -h - offset;
		}
		if (dist != 0) {
			smoothScroll(dist);
		}
	}

	private void smoothScroll(int dist) {
		lastScrollerY = 0;
		scroller.startScroll(0, 0, 0, dist, 200);
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (count() == 0) {
			return false;
		}
		if (velocity == null) {
			velocity = VelocityTracker.obtain();
		}
		velocity.addMovement(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			scroller.forceFinished(true);
			downY = lastY = event.getY();
			moved = false;
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(event.getY() - downY) > touchSlop) {
				moved = true;
			}
			if (moved) {
				doScroll((int) (event.getY() - lastY));
				lastY = event.getY();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocity.computeCurrentVelocity(1000);
			float vy = velocity.getYVelocity();
			velocity.recycle();
			velocity = null;
			if (!moved && event.getAction() == MotionEvent.ACTION_UP) {
				// A tap picks the row by its distance from the center: 90 pixels below center with
				// h = 40 rounds to 2 steps, and scrolling by -80 minus offset brings that row to
				// the middle.
				int steps = Math.round((event.getY() - getHeight() / 2f) / itemHeight());
				if (steps != 0) {
					smoothScroll(-steps * itemHeight() - offset);
					break;
				}
			} else if (Math.abs(vy) > minFling) {
				lastScrollerY = 0;
				// The fling starts from 0 with very wide bounds, so only the velocity matters;
				// doScroll clamps at the ends of the list.
				scroller.fling(0, 0, 0, (int) vy, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
				invalidate();
				break;
			}
			justify();
			break;
		}
		return true;
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			doScroll(y - lastScrollerY);
			lastScrollerY = y;
			if (scroller.isFinished()) {
				justify();
			} else {
				postInvalidate();
			}
		}
	}
}
