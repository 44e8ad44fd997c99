/*
 * Draws a 270-degree, round-capped arc whose start angle follows the drawable level, so a
 * ProgressBar cycling the level makes it spin. Size and stroke width scale with screen density.
 */
package com.pelmedor.business.client.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * 加载中的旋转圆弧。ProgressBar 作为不确定进度图时不断改变 level (0-10000)，圆弧随之转动一圈。
 */
public class LoadingDrawable extends Drawable {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF arc = new RectF();
	private final int size;

	public LoadingDrawable(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		// The intrinsic size is 32 dp, for example 64 px at density 2.
		size = (int) (32 * density);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(3 * density);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setColor(0xffe4393c);
	}

	@Override
	public void draw(Canvas canvas) {
		Rect b = getBounds();
		// The stroke width is subtracted so the stroke, centred on the path, stays inside the
		// bounds; 64 px bounds with a 6 px stroke give a 58 px circle.
		float side = Math.min(b.width(), b.height()) - paint.getStrokeWidth();
		float cx = b.exactCenterX();
		float cy = b.exactCenterY();
		arc.set(cx - side / 2, cy - side / 2, cx + side / 2, cy + side / 2);
		// Level 0..10000 maps to 0..360 degrees, so level 2500 starts at 90; the 270-degree sweep
		// leaves a quarter-circle gap.
		canvas.drawArc(arc, getLevel() * 360f / 10000f, 270f, false, paint);
	}

	@Override
	protected boolean onLevelChange(int level) {
		// Returning true after invalidating reports that the look changed, so every level step
		// redraws.
		invalidateSelf();
		return true;
	}

	@Override
	public int getIntrinsicWidth() {
		return size;
	}

	@Override
	public int getIntrinsicHeight() {
		return size;
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		paint.setColorFilter(cf);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
