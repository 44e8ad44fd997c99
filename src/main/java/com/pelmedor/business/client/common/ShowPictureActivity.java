/*
 * Shows a list of image URLs in a swipeable pager with a row of dot indicators.
 * startActivityWithName puts the list into the "pic" extra. onCreate reads that list and builds
 * one dot per image. It then attaches ShowPictureAdapter, and a page listener recolours the dots.
 * Tapping any page calls toback, which closes the screen. If the list is missing or empty, only
 * the layout is shown.
 */
package com.pelmedor.business.client.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jh.common.collect.BaseCollectActivity;
import com.pelmedor.business.client.activity.R;

import java.util.ArrayList;

/**
 * 点击图片进入的界面
 * 
 */
public class ShowPictureActivity extends BaseCollectActivity implements ShowPictureAdapter.BackCallBack {
	
	/**
	 * 自定义Adapter
	 */
	private ShowPictureAdapter apAdapter;

	/**
	 * ViewPager容器
	 */
	private ViewPager mViewPager;

	/**
	 * 图片集合
	 */
	private ArrayList<String> pic;

	/**
	 * Holds one dot per picture, and index i matches pager position i.
	 */
	private ImageView img[] = null;

	public static void startActivityWithName(Context mContext,ArrayList<String> pic) {
		Intent intent = new Intent();
		// A null or empty list is left out, so the receiving screen reads null and shows nothing.
		if(pic != null && pic.size() > 0){
			intent.putStringArrayListExtra("pic", pic);//图片列表
		}
		intent.setClass(mContext, ShowPictureActivity.class);
		mContext.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.picpaper);

		pic=getIntent().getStringArrayListExtra("pic");
		// Returning here leaves the pager without an adapter and with no dots.
		if(pic == null || pic.size() <= 0){
			return;
		}
		mViewPager = (ViewPager) findViewById(R.id.picpager);
		int size = pic.size();
		img = new ImageView[size];
		LinearLayout viewGroup = (LinearLayout) findViewById(R.id.viewGroup);
		// ****************************创建多个原点并指定到viewGroup布局中
		for (int i = 0; i < size; i++) {
			img[i] = new ImageView(ShowPictureActivity.this);// 创建一个原点图片
			// 默认选中的是第一张图片，此时第一个小点是选中状态，其他不是
			// 设置图片默认背景值
			if (i == 0) {
				// Page 0 is shown first, so only the first dot starts selected.
				img[i].setBackgroundResource(R.drawable.dot_red);// 指示灯红色
			} else {
				img[i].setBackgroundResource(R.drawable.indicator_normal);// 指示灯黑色
			}
			img[i].setPadding(0, 0, 15, 0);// 边距
			// The size is in pixels, so dots are 15 by 15 pixels with a 2-pixel gap on each side.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(15, 15);// 大小
			lp.setMargins(2, 0, 2, 0);// 位置
			img[i].setLayoutParams(lp);
			viewGroup.addView(img[i]);// 添加到布局里面显示
		}
		// **************************************************************
		apAdapter = new ShowPictureAdapter(this, pic,this);
		mViewPager.setAdapter(apAdapter);

		/**
		 * 添加侦听器，设置小圆点
		 */
		mViewPager.setOnPageChangeListener(new ViewPagerPageChangeListener());
	}
	
	class ViewPagerPageChangeListener implements ViewPager.OnPageChangeListener {
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		public void onPageSelected(int page) {
			// Every dot is reset on each change; for example, with 4 images on page 2, dot 2 turns
			// red and dots 0, 1 and 3 turn normal.
			for (int i = 0; i < pic.size(); i++) {
				if (page == i) {
					// 页卡为红色
					img[i].setBackgroundResource(R.drawable.dot_red);
				} else {
					// 否则为黑色
					img[i].setBackgroundResource(R.drawable.indicator_normal);
				}
			}
		}

		public void onPageScrollStateChanged(int state) {
		}
	}

	@Override
	public void toback() {
		// Called by the adapter when a page is tapped.
		finish();
	}

}
