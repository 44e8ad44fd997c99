/*
 * Draws pageNumber dots centered in the view and highlights the index set by setPage; the count
 * and the page are set separately.
 */
package com.pelmedor.business.client.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 图片画廊下方的页码圆点，当前页的点高亮。
 */
public class IndicatorDrawable extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float radius;
	private int pageNumber;
	private int page;

	public IndicatorDrawable(Context context, AttributeSet attrs) {
		super(context, attrs);
		radius = 3 * getResources().getDisplayMetrics().density;
	}

	public void setPageNumber(int pageNumber) {
		// The count changes the wanted width, hence requestLayout; setPage only redraws.
		this.pageNumber = pageNumber;
		requestLayout();
		invalidate();
	}

	public void setPage(int page) {
		this.page = page;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = (int) (pageNumber * radius * 4) + getPaddingLeft() + getPaddingRight();
		int h = (int) (radius * 4) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (pageNumber <= 0) {
			return;
		}
		// 页数多时缩小点距，全部放进可用宽度
		float step = Math.min(radius * 4, getWidth() / (float) pageNumber);
		// The radius is held to a third of the step so dots keep a gap, e.g. width 60, 10 pages,
		// density 1: step 6, radius 2 instead of 3.
		float r = Math.min(radius, step / 3);
		float x = (getWidth() - pageNumber * step) / 2 + step / 2;
		float y = getHeight() / 2f;
		for (int i = 0; i < pageNumber; i++) {
			// page is compared as is, so a page outside 0..pageNumber-1 highlights nothing.
			paint.setColor(i == page ? 0xffe4393c : 0x99999999);
			canvas.drawCircle(x + i * step, y, r, paint);
		}
	}
}
