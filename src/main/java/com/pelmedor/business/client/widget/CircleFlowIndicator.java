/*
 * Draws one dot per page of an attached ViewFlow and highlights the dot for the current position.
 * ViewFlow calls setViewFlow, onSwitched and onScrolled. The dot count comes from getViewsCount,
 * which can be smaller than the adapter size, so the position is wrapped by that count.
 */
package com.pelmedor.business.client.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 首页轮播的页码圆点：随 ViewFlow 翻页，点数为 ViewFlow 循环的页数。
 */
public class CircleFlowIndicator extends View implements FlowIndicator {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float radius;
	private ViewFlow viewFlow;
	private int position;

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 4 dp radius; each dot takes a step of four radii.
		radius = 4 * getResources().getDisplayMetrics().density;
	}

	@Override
	public void setViewFlow(ViewFlow view) {
		viewFlow = view;
		requestLayout();
		invalidate();
	}

	@Override
	public void onScrolled(int h, int v, int oldh, int oldv) {
		// Only redraws; the highlight moves on onSwitched, not while scrolling.
		invalidate();
	}

	@Override
	public void onSwitched(View view, int position) {
		this.position = position;
		invalidate();
	}

	private int count() {
		return viewFlow == null ? 0 : viewFlow.getViewsCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = (int) (count() * radius * 4) + getPaddingLeft() + getPaddingRight();
		int h = (int) (radius * 4) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = count();
		// One page or none draws no dots.
		if (count <= 1) {
			return;
		}
		float step = radius * 4;
		// Centers the row with the first dot half a step in, e.g. width 200, 3 dots and step 16
		// give 100 - 24 + 8 = 84.
		float x = (getWidth() - count * step) / 2 + step / 2;
		float y = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			// The modulo maps a large looping position onto a dot, e.g. position 1000 with 3 dots
			// highlights dot 1.
			paint.setColor(i == position % count ? 0xffe4393c : 0x99999999);
			canvas.drawCircle(x + i * step, y, radius, paint);
		}
	}
}
