// Stand-in for the maker's activity task: a BaseTask that shows its loading text in a progress dialog while it runs.
package com.jh.app.util;

import android.app.Activity;

import com.jh.common.dialog.ProgressDialog;

public abstract class BaseActivityTask extends BaseTask {

	private final Activity activity;
	private final String loadingText;
	private ProgressDialog dialog;

	public BaseActivityTask(Activity activity, String loadingText) {
		this.activity = activity;
		this.loadingText = loadingText;
	}

	@Override
	void run() {
		if (loadingText != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (!activity.isFinishing() && dialog == null) {
						dialog = new ProgressDialog(activity);
						dialog.setMessage(loadingText);
						dialog.show();
					}
				}
			});
		}
		super.run();
	}

	@Override
	public void success() {
		hideLoading();
	}

	@Override
	public void fail(String errorMessage) {
		super.fail(errorMessage);
		hideLoading();
	}

	public void hideLoading() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				dialog = null;
			}
		});
	}
}
