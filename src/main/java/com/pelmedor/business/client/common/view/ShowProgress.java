/*
 * Holds a second app-wide loading dialog in a static field, reusing the show and hide helpers of
 * ShowProgressDialog.
 */
package com.pelmedor.business.client.common.view;

import android.content.Context;

import com.pelmedor.business.client.view.LoadingDialog;

/**
 * 另一个全局共用的模态加载框（与 ShowProgressDialog 各自独立）。
 */
public class ShowProgress {

	private static LoadingDialog dialog;

	public static void ShowProgressOn(Context context, String title, String message) {
		// The title is ignored, and this dialog can always be cancelled by the user.
		dialog = ShowProgressDialog.show(dialog, context, message, true);
	}

	public static void ShowProgressOff() {
		ShowProgressDialog.hide(dialog);
		dialog = null;
	}
}
