/*
 * Builds the load-more cell as a centered row with a small spinner and gray text. setStatus
 * switches between the idle and loading looks, and the cell starts idle.
 */
package com.pelmedor.business.client.util;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelmedor.business.client.common.view.LoadingDrawable;

/**
 * 商品网格末尾的“加载更多”格子。状态 1：空闲，点击加载更多；状态 2：正在加载下一页。
 */
public class FooterView extends LinearLayout {

	private final ProgressBar progress;
	private final TextView text;

	public FooterView(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		int pad = (int) (16 * getResources().getDisplayMetrics().density);
		setPadding(pad, pad, pad, pad);
		progress = new ProgressBar(context);
		progress.setIndeterminateDrawable(new LoadingDrawable(context));
		int size = (int) (24 * getResources().getDisplayMetrics().density);
		addView(progress, new LayoutParams(size, size));
		text = new TextView(context);
		text.setTextColor(Color.GRAY);
		// Half the outer padding separates the text from the spinner; when the spinner is GONE,
		// this keeps the text slightly off center.
		text.setPadding(pad / 2, 0, 0, 0);
		addView(text);
		setStatus(1);
	}

	public void setStatus(int status) {
		// Only 2 means loading; any other value, such as 0 or 3, shows the idle text and hides the
		// spinner.
		if (status == 2) {
			progress.setVisibility(VISIBLE);
			text.setText("正在加载...");
		} else {
			progress.setVisibility(GONE);
			text.setText("点击加载更多");
		}
	}
}
