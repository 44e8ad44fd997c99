/*
 * Gallery that moves exactly one item per fling instead of a velocity-based distance, plus an
 * adapter that shows each picture by loading its PicturesPath into an ImageView.
 */
package com.pelmedor.business.client.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.jh.common.image.ImageLoader;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.client.vo.MyPictures;

import java.util.List;

/**
 * 商品详情顶部的图片画廊：一次快滑只翻一张。
 */
@SuppressWarnings("deprecation")
public class SlowGallery extends Gallery {

	public SlowGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Either event can be null; the fling is then left unhandled.
		if (e1 == null || e2 == null) {
			return false;
		}
		// A rightward swipe goes to the previous item and a leftward one to the next, by replaying
		// the D-pad key the Gallery already handles; velocity is ignored.
		onKeyDown(e2.getX() > e1.getX() ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT, null);
		// Returning true keeps the base fling from also running.
		return true;
	}

	/** 每张图片一个 ImageView，图片按 PicturesPath 加载。 */
	public static class TopRecommendAdapter extends BaseAdapter {

		private final Activity activity;
		private final List<MyPictures> pictures;

		public TopRecommendAdapter(Activity activity, List<MyPictures> pictures) {
			this.activity = activity;
			this.pictures = pictures;
		}

		@Override
		public int getCount() {
			// A null list shows nothing instead of throwing.
			return pictures == null ? 0 : pictures.size();
		}

		@Override
		public Object getItem(int position) {
			return pictures.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled ImageView and only creates and configures a new one when none is
			// given.
			ImageView iv = (ImageView) convertView;
			if (iv == null) {
				iv = new ImageView(activity);
				iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
				iv.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
			}
			// Loads on every bind, recycled views included; load_img_fail is the fallback image.
			ImageLoader.load(activity, iv, pictures.get(position).getPicturesPath(), R.drawable.load_img_fail);
			return iv;
		}
	}
}
