/*
 * Bottom menu built in code with three full-width buttons. The first two carry the ids
 * btn_take_photo and btn_pick_photo and share the caller's listener, which tells them apart by
 * view id; the third only closes the popup. It is focusable, closes on outside touches and slides
 * with the AnimBottom style.
 */
package com.pelmedor.business.client.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.pelmedor.business.client.activity.R;

/**
 * 底部弹出的选图菜单：拍照（btn_take_photo）、从相册选择（btn_pick_photo）交给调用方的监听器，取消关闭菜单。
 */
public class SelectPicPopupWindow extends PopupWindow {

	public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		LinearLayout menu = new LinearLayout(context);
		menu.setOrientation(LinearLayout.VERTICAL);
		menu.setBackgroundColor(Color.WHITE);
		menu.setPadding(pad, pad, pad, pad);
		addButton(menu, R.id.btn_take_photo, "拍照", itemsOnClick);
		addButton(menu, R.id.btn_pick_photo, "从相册选择", itemsOnClick);
		// NO_ID because only the caller's listener needs ids; this one dismisses directly.
		addButton(menu, View.NO_ID, "取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(menu);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setAnimationStyle(R.style.AnimBottom);
		setBackgroundDrawable(new ColorDrawable(0xb0000000));
	}

	/**
	 * Each button spans the menu width and is as tall as its text needs.
	 */
	private static void addButton(LinearLayout menu, int id, String text, View.OnClickListener listener) {
		Button b = new Button(menu.getContext());
		b.setId(id);
		b.setText(text);
		b.setOnClickListener(listener);
		menu.addView(b, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}
}
