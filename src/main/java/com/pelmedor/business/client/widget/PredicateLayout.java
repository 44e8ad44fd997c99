/*
 * Flows children left to right and wraps to a new line when the next child would pass the right
 * padding edge. One routine, place, serves both passes: during measure it measures children and
 * finds the total height and widest line, during layout it positions them by the same rules, so
 * both passes agree on line breaks.
 */
package com.pelmedor.business.client.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 从左到右排列子视图，一行放不下时换到下一行（商品属性标签）。
 */
public class PredicateLayout extends ViewGroup {

	/**
	 * Gap both between children on a line and between lines, 8 dp.
	 */
	private final int spacing;
	/** 上次计算出的最宽一行（含内边距） */
	private int widestLine;

	public PredicateLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		spacing = (int) (8 * getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			// With no width limit nothing ever wraps.
			width = Integer.MAX_VALUE;
		}
		int bottom = place(width, false);
		// Wraps its content unless the width is exact, e.g. a widest line of 150 within 300 gives
		// 150.
		int w = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY ? width : Math.min(width, widestLine);
		setMeasuredDimension(w, resolveSize(bottom + getPaddingBottom(), heightMeasureSpec));
	}

	/** 计算（layout 为 true 时同时摆放）每个子视图的位置，返回最后一行的底边。 */
	private int place(int width, boolean layout) {
		// Also resets widestLine, so each call recomputes it from scratch.
		int left = getPaddingLeft();
		int right = width - getPaddingRight();
		int x = left;
		int y = getPaddingTop();
		int lineHeight = 0;
		widestLine = getPaddingLeft() + getPaddingRight();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			if (!layout) {
				// Each child is offered at most the inner width and any height.
				child.measure(MeasureSpec.makeMeasureSpec(Math.max(0, right - left), MeasureSpec.AT_MOST),
						MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			}
			int cw = child.getMeasuredWidth();
			int ch = child.getMeasuredHeight();
			// Wraps only when the line already holds something, so an over-wide child gets its own
			// line instead of leaving an empty one above it.
			if (x > left && x + cw > right) {
				x = left;
				y += lineHeight + spacing;
				lineHeight = 0;
			}
			if (layout) {
				child.layout(x, y, x + cw, y + ch);
			}
			widestLine = Math.max(widestLine, x + cw + getPaddingRight());
			x += cw + spacing;
			lineHeight = Math.max(lineHeight, ch);
		}
		return y + lineHeight;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Positions with the final width, reusing the sizes children got during measure.
		place(r - l, true);
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}
}
