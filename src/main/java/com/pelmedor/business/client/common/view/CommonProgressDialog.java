/*
 * Loading dialog created without a message, whose text is set later through setMessage.
 */
package com.pelmedor.business.client.common.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.client.view.LoadingDialog;

/**
 * 带提示文字的加载对话框：LoadingDialog 加上可随时更换文字的 setMessage。
 */
public class CommonProgressDialog extends LoadingDialog {

	public CommonProgressDialog(Context context) {
		super(context, null, false);
	}

	public void setMessage(String message) {
		// Looks up the text view on each call and forces white text; a null message becomes an
		// empty string.
		TextView tv = (TextView) findViewById(R.id.id_tv_loadingmsg);
		tv.setTextColor(Color.WHITE);
		tv.setText(message == null ? "" : message);
	}
}
