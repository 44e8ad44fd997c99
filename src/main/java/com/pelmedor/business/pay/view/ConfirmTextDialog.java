/*
 * Reuses TextDialog's layout with two buttons. The left button's closing listener is replaced by
 * the caller's, and a right button is appended after it, so neither button closes the dialog
 * unless the caller's listeners call dismiss.
 */
package com.pelmedor.business.pay.view;

import android.content.Context;
import android.view.View;

/**
 * 双按钮的确认对话框：左右两个按钮的点击交给调用方。
 */
public class ConfirmTextDialog extends TextDialog {

	public ConfirmTextDialog(Context context, int themeResId, String title, String message, String leftText,
			String rightText, View.OnClickListener left, View.OnClickListener right) {
		super(context, themeResId, title, message, leftText);
		leftButton.setOnClickListener(left);
		addButton(rightText).setOnClickListener(right);
	}
}
