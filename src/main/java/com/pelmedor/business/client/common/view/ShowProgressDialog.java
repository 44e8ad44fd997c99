/*
 * Keeps one app-wide modal loading dialog in a static field. Showing always dismisses the previous
 * dialog first. ShowProgress uses the same package-private show and hide helpers for its own
 * separate dialog.
 */
package com.pelmedor.business.client.common.view;

import android.app.Activity;
import android.content.Context;

import com.pelmedor.business.client.view.LoadingDialog;

/**
 * 全局共用的一个模态加载框。
 */
public class ShowProgressDialog {

	private static LoadingDialog dialog;

	public static void ShowProgressOn(Context context, String title, String message, boolean cancelable) {
		dialog = show(dialog, context, message, cancelable);
	}

	public static void ShowProgressOff() {
		hide(dialog);
		dialog = null;
	}

	/** 关掉旧框后在 context 上显示新框；界面已结束时不显示，返回 null。 */
	static LoadingDialog show(LoadingDialog old, Context context, String message, boolean cancelable) {
		hide(old);
		// An Activity that is already finishing cannot host a new window, so nothing is shown and
		// the caller stores null.
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return null;
		}
		LoadingDialog d = new LoadingDialog(context, message, false);
		d.setCancelable(cancelable);
		d.show();
		return d;
	}

	static void hide(LoadingDialog d) {
		if (d != null && d.isShowing()) {
			try {
				d.dismiss();
			} catch (IllegalArgumentException e) {
				// 所在窗口已销毁
			}
		}
	}
}
