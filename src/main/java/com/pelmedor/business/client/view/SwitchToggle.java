/*
 * Draws a two-state switch: a background stretched over the view and a knob at the left when off
 * and at the right when on. A tap flips the state; a horizontal move past 4 dp drags the knob, and
 * the side of the midpoint it is released on decides the state. The listener fires only when a
 * user gesture changes the state, never from setToggleState.
 */
package com.pelmedor.business.client.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 滑动开关：背景图上一个滑块，关时在左、开时在右。点击或拖动滑块切换，用户切换时回调监听器。
 */
public class SwitchToggle extends View {

	private Drawable switchBackground;
	private Drawable slideButton;
	private boolean state;
	private OnToggleStateChangeListener listener;
	private float downX;
	/** 拖动中滑块的左边位置，-1 表示没在拖动 */
	private float dragLeft = -1;

	public SwitchToggle(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * requestLayout is needed because the measured size comes from the background's intrinsic
	 * size.
	 */
	public void setSwitchBackgroundID(int resId) {
		switchBackground = getResources().getDrawable(resId);
		requestLayout();
		invalidate();
	}

	public void setSlideButtonBackgroundID(int resId) {
		slideButton = getResources().getDrawable(resId);
		requestLayout();
		invalidate();
	}

	public void setToggleState(boolean state) {
		this.state = state;
		invalidate();
	}

	public void setOnToggleStateChangeListener(OnToggleStateChangeListener listener) {
		this.listener = listener;
	}

	private int dp(int v) {
		return (int) (v * getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With no background, or one without intrinsic size, it asks for 56 by 28 dp.
		int w = switchBackground != null && switchBackground.getIntrinsicWidth() > 0 ? switchBackground.getIntrinsicWidth() : dp(56);
		int h = switchBackground != null && switchBackground.getIntrinsicHeight() > 0 ? switchBackground.getIntrinsicHeight() : dp(28);
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	private int slideWidth() {
		int w = slideButton != null ? slideButton.getIntrinsicWidth() : -1;
		// Falls back to half the view width when the knob has no intrinsic width or is at least as
		// wide as the view.
		return w > 0 && w < getWidth() ? w : getWidth() / 2;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (switchBackground != null) {
			switchBackground.setBounds(0, 0, getWidth(), getHeight());
			switchBackground.draw(canvas);
		}
		if (slideButton != null) {
			int max = getWidth() - slideWidth();
			// While dragging, dragLeft wins over the state and is capped at the right end.
			int left = dragLeft >= 0 ? (int) Math.min(dragLeft, max) : (state ? max : 0);
			slideButton.setBounds(left, 0, left + slideWidth(), getHeight());
			slideButton.draw(canvas);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int max = getWidth() - slideWidth();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			// Once a drag has begun every move follows the finger; before that, moves within 4 dp
			// still count as a tap.
			if (dragLeft >= 0 || Math.abs(event.getX() - downX) > dp(4)) {
				// Centers the knob under the finger, clamped to 0..max, e.g. width 100 and knob 40
				// give max 60, and a finger at 90 gives 70, capped to 60.
				dragLeft = Math.max(0, Math.min(max, event.getX() - slideWidth() / 2f));
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
			// A drag ends on the side of the knob's position, e.g. with max 60 a left edge of 31
			// is on and 30 is off; a tap just inverts.
			boolean newState = dragLeft >= 0 ? dragLeft > max / 2f : !state;
			dragLeft = -1;
			if (newState != state) {
				state = newState;
				if (listener != null) {
					listener.onToggleStateChange(state);
				}
			}
			invalidate();
			break;
		case MotionEvent.ACTION_CANCEL:
			// Cancel drops the drag without changing the state.
			dragLeft = -1;
			invalidate();
			break;
		}
		// Always consumes the event so MOVE and UP keep arriving.
		return true;
	}
}
