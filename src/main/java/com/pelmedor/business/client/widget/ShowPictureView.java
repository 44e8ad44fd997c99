/*
 * Shows pictures, given as strings in the pic extra, in a swipeable pager with one indicator dot
 * per picture. The first dot starts red, and each page change turns the selected dot red and the
 * rest back to normal. The activity is handed to PictureAdapter as its BackCallBack, and toback
 * closes the screen.
 */
package com.pelmedor.business.client.widget;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.client.adapter.PictureAdapter;

import java.util.ArrayList;

public class ShowPictureView extends Activity implements PictureAdapter.BackCallBack {

	private PictureAdapter apAdapter;

	private ViewPager mViewPager;

	private ImageView[] img = null;

	private ArrayList<String> pic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.picpaper);
		pic = getIntent().getStringArrayListExtra("pic");
		// With a null or empty list nothing is set up: no adapter, no dots and no page listener,
		// so onPageSelected never runs against the null img array.
		if (pic != null && pic.size() > 0) {
			mViewPager = (ViewPager) findViewById(R.id.picpager);
			int size = pic.size();
			img = new ImageView[size];

			LinearLayout layout = (LinearLayout) findViewById(R.id.viewGroup);

			for (int i = 0; i < size; i++) {

				img[i] = new ImageView(this);
				if (i == 0) {
					img[i].setBackgroundResource(R.drawable.dot_red);
				} else {
					img[i].setBackgroundResource(R.drawable.indicator_normal);
				}
				img[i].setPadding(0, 0, 15, 0);

				// Each dot is 15 by 15 pixels with 2 pixels of margin on each side.
				android.widget.LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						15, 15);
				lp.setMargins(2, 0, 2, 0);
				img[i].setLayoutParams(lp);
				layout.addView(img[i]);

			}
			apAdapter = new PictureAdapter(this, pic, this);
			mViewPager.setAdapter(apAdapter);

			mViewPager
					.setOnPageChangeListener(new ViewPagerPageChangeListener());
		}

	}

	class ViewPagerPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		/**
		 * Highlights the indicator dot of the newly selected page.
		 */
		@Override
		public void onPageSelected(int position) {
			// img has one entry per picture, so pic.size() bounds it; with three pictures and
			// position 1, dot 1 turns red and dots 0 and 2 turn normal.
			for (int j = 0; j < pic.size(); j++) {
				if (position == j) {
					img[j].setBackgroundResource(R.drawable.dot_red);
				} else {
					img[j].setBackgroundResource(R.drawable.indicator_normal);
				}
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}

	}

	@Override
	public void toback() {
		finish();
	}
}
