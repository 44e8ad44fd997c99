// Stand-in for the maker's progress dialog: Android's ProgressDialog (spinner and message).
package com.jh.common.dialog;

import android.content.Context;

public class ProgressDialog extends android.app.ProgressDialog {

	public ProgressDialog(Context context) {
		super(context);
	}
}
