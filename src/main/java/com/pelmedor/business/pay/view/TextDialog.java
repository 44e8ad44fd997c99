/*
 * Builds a message dialog in code, without a layout file: a white vertical panel holds the title,
 * the message and a row of equally wide buttons, and the first button closes the dialog.
 * Subclasses add buttons to the protected row through addButton and may replace the first button's
 * listener. setMessage changes the text after construction.
 */
package com.pelmedor.business.pay.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 单按钮的提示对话框：标题、文字和一个关闭对话框的按钮。
 */
public class TextDialog extends Dialog {

	private final TextView messageView;
	/** 按钮行，ConfirmTextDialog 在其中加第二个按钮 */
	protected final LinearLayout buttons;
	protected final Button leftButton;

	public TextDialog(Context context, int themeResId, String title, String message, String buttonText) {
		super(context, themeResId);
		// This must come before setContentView, because Android rejects window features requested
		// after content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		int pad = dp(16);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		root.setPadding(pad, pad, pad, pad);

		TextView titleView = new TextView(context);
		titleView.setTextColor(Color.BLACK);
		titleView.setTextSize(18);
		titleView.setText(title);
		root.addView(titleView);

		messageView = new TextView(context);
		messageView.setTextColor(Color.DKGRAY);
		messageView.setTextSize(16);
		messageView.setPadding(0, pad, 0, pad);
		messageView.setText(message);
		root.addView(messageView);

		buttons = new LinearLayout(context);
		buttons.setGravity(Gravity.CENTER);
		root.addView(buttons);
		leftButton = addButton(buttonText);
		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// The panel is 280 dp wide, for example 560 px at density 2, and as tall as its content.
		setContentView(root, new ViewGroup.LayoutParams(dp(280), ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Relies on buttons being assigned, which the constructor does before its first call. Each new
	 * button is appended at the right end of the row.
	 */
	protected Button addButton(String text) {
		Button b = new Button(getContext());
		b.setText(text);
		// Width 0 with weight 1 splits the row evenly: two buttons each get half, whatever the
		// length of their text.
		buttons.addView(b, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
		return b;
	}

	private int dp(int v) {
		// Converts dp to pixels and truncates: at density 1.5, dp(16) is 24 and dp(5) is 7.
		return (int) (v * getContext().getResources().getDisplayMetrics().density);
	}

	public void setMessage(String message) {
		messageView.setText(message);
	}
}
